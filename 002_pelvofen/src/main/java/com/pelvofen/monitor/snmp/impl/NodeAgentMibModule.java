/*
 * Builds SNMP managed objects from a shared XML configuration document and loads the notification
 * and security settings of an SNMP agent. The constructor walks the MIBTree element of the
 * document supplied by SnmpJmxMapping and turns each child into an MBean-backed table or scalar,
 * which registerMOs and unregisterMOs hand to an MOServer. loadNotificationEntry reads
 * notification targets and entries from the same document on first use. loadSecurityConfig runs a
 * SAX handler over SNMPSecurity.xml on the classpath, and that handler fills the securityConfig
 * field directly. Both loaders lock the module instance and do real work only on their first
 * successful call, so getNotificationMap and getTargetAddressList return null until
 * loadNotificationEntry has run, while getSecurityConfig starts its own load.
 */
package com.pelvofen.monitor.snmp.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.springframework.core.io.ClassPathResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Acts as an snmp4j MOGroup: the managed objects are built once in the constructor, and the same
 * lists are registered and unregistered under whatever context the server passes in.
 */
public class NodeAgentMibModule implements MOGroup {

	
        private final Logger logger = LoggerFactory.getLogger(this.getClass());
        
	/**
	 * Element and attribute names matched against the configuration document and the security XML;
	 * the matching is case-sensitive, so "OID" and "ObjectName" must appear in the files exactly
	 * as written here.
	 */
	public static final String NOTIFICATIONS_TAG = "notifications";
	
	public static final String NOTIFICATION_TAG = "notification";
	
	public static final String TARGETS_TAG = "targets";
	
	public static final String TARGET_TAG = "target";
	
	public static final String TYPE_TAG = "type";
	
	public static final String VERSION_TAG = "version";
	
	public static final String ENABLED_TAG = "enabled";
	
	public static final String OID_TAG = "OID";
	
	public static final String OBJECTNAME_TAG = "ObjectName";
	
	public static final String TIMEOUT_TAG = "timeout";
	
	public static final String RETRY_TAG = "retry";
	
	public static final String SECURITY_CONFIG_TAG = "securityconfig";
	
	public static final String SECURITIES_TAG = "securities";
	
	public static final String SECURITY_TAG = "security";
	
	public static final String COMMUNITY_TAG = "community";
	
	public static final String NAME_TAG = "name";
	
	public static final String COMMUNITY_NAME_TAG = "communityname";
	
	public static final String SECURITY_NAME_TAG = "securityname";
	
	public static final String DEFAULT_CONTEXT_TAG = "defaultcontext";
	
	public static final String GROUP_TAG = "group";
	
	public static final String USER_TAG = "user";
	
	public static final String GROUPS_TAG = "groups";
	
	public static final String SECURITY_MODEL_TAG = "securitymodel";
	
	public static final String SECURITY_LEVEL_TAG = "securitylevel";
	
	public static final String READ_VIEW_TAG = "readview";
	
	public static final String WRITE_VIEW_TAG = "writeview";
	
	public static final String NOTIFY_VIEW_TAG = "notifyview";
	
	public static final String VIEWS_TAG = "views";
	
	public static final String VIEW_TAG = "view";
	
	public static final String AUTH_ALGO_TAG = "authAlgo";
	
	public static final String AUTH_PASS_TAG = "authPass";
	
	public static final String PRIV_ALGO_TAG = "privAlgo";
	
	public static final String PRIV_PASS_TAG = "privPass";
	
	public static final String EXCLUDED_TAG = "excluded";
	
        /**
         * Loaded through ClassPathResource, so the file must sit at the root of the classpath and
         * not on a filesystem path.
         */
        public static final String SECURITY_CONFIG_FILE = "SNMPSecurity.xml";
	
	/**
	 * One notification receiver; targetAddr holds the element text, and setTargetPort and
	 * getTargetPort expect it to contain a '/' before the port.
	 */
	public class TargetInfo
	{
		String targetAddr;
		int timeout;
		int retry;
		
		TargetInfo()
		{
			// Used when the target element has no timeout attribute; processTargetAddress
			// overwrites it only when the attribute is present.
			timeout = 200;
			retry = 0;
		}
	}
	
	public class CommunityInfo
	{
		String name;
		String communityName;
		String securityName;
		String defaultContext;
	}
	
	/**
	 * A group name listed under a security or user element; securityName stays empty unless a
	 * later standalone group with the same name supplies one through reprocessSecurityGroup.
	 */
	public class SecurityGroup
	{
		String groupName;
		String securityName;
		
		SecurityGroup()
		{
			securityName = "";
		}
	}
	
	/**
	 * Credentials of one user; privAlgo and privPass stay null when the user element has no
	 * privAlgo or privPass child, which tells such a user apart from one with an empty value.
	 */
	public class UserInfo
	{
		String name;
		String authAlgo;
		String authPass;
		String privAlgo;
		String privPass;
		
		UserInfo()
		{
			privAlgo = null;
			privPass = null;
		}
	}
	
	/**
	 * One security element; version comes from its single attribute, and secGroups collects every
	 * group named inside it, including those nested under its user element.
	 */
	public class SecurityInfo
	{
		int version;
		UserInfo userInfo;
		List<SecurityGroup> secGroups;
		
		SecurityInfo()
		{
			version = 0;
			userInfo = null;
			secGroups = new ArrayList<SecurityGroup>();
		}
	}
	
	/**
	 * A standalone group definition; securityName starts as an empty string so the end of the
	 * group element can test its length without a null check.
	 */
	public class GroupInfo
	{
		String name;
		/**
		 * A non-empty value here makes endElement copy it onto every earlier SecurityGroup with
		 * the same name.
		 */
		String securityName = "";
		int securityModel;
		int securityLevel;
		String readView;
		String writeView;
		String notifyView;
	}
	
	/**
	 * A named view; each OID child goes to includeOID or excludeOID depending on its excluded
	 * attribute.
	 */
	public class ViewInfo
	{
		String name;
		List<String> includeOID;
		List<String> excludeOID;
		
		ViewInfo()
		{
			includeOID = new ArrayList<String>();
			excludeOID = new ArrayList<String>();
		}
	}
	
	/**
	 * Root of the parsed security settings; communityInfo holds only the last community element
	 * seen, while the lists keep every security, group and view element in document order.
	 */
	public class SecurityConfig
	{
		CommunityInfo communityInfo;
		List<SecurityInfo> securityInfos;
		List<GroupInfo> groupInfos;
		List<ViewInfo> viewInfos;
		
		SecurityConfig()
		{
			securityInfos = new ArrayList<SecurityInfo>();
			groupInfos = new ArrayList<GroupInfo>();
			viewInfos = new ArrayList<ViewInfo>();
		}
	}
	
	//Sax handler for security configuration XML files
	private class SecurityConfigHandler extends DefaultHandler
	{
		/**
		 * Object currently being filled; element end handlers cast it by type, so the same tag
		 * (name, group, securityname) lands in different fields depending on what is open.
		 */
		private Object currentObj = null;
		/**
		 * Holds the enclosing SecurityInfo while a user element is open, so that user's group
		 * children and the finished UserInfo can be attached to it.
		 */
		private Object parentObj = null;
		/**
		 * Decides which list the next OID text goes to; it is reset to true at every OID start so
		 * a missing attribute means included.
		 */
		private boolean included = true;
		/**
		 * Collects text between tags; endElement replaces it after every closing tag, so each
		 * value read is the text since the previous closing tag, trimmed.
		 */
		private StringBuffer currentStrBuf = new StringBuffer();
		
	    /**
	     * Creates the object for container elements; leaf elements are handled only in endElement,
	     * when their text is complete.
	     */
	    @Override
		public void startElement(String uri,
				                 String localName,
				                 String qName,
				                 Attributes attributes) throws SAXException
		{
	         // Falls back to the qualified name because a parser that is not namespace-aware
	         // reports an empty local name.
	         String elemName = localName;
	         if ("".equals(elemName))
	             elemName = qName;
	    	
			if (elemName.equals(COMMUNITY_TAG))
			{
				// A new community replaces any object left open, so a community must not be nested
				// inside another container.
				currentObj = new CommunityInfo();
			}
			else if (elemName.equals(SECURITY_TAG))
			{
				// The asserts run only with assertions enabled; without them a missing or extra
				// attribute is not detected and the first attribute is read as the version, e.g.
				// version="3" gives 3.
				currentObj = new SecurityInfo();
				assert(attributes != null);
    			assert(attributes.getLength() == 1);
    			String aName = attributes.getLocalName(0);
    			if ("".equals(aName)) 
    				aName = attributes.getQName(0);
    			assert(aName.equals(VERSION_TAG));
    			((SecurityInfo)currentObj).version = Integer.parseInt(attributes.getValue(0));    					
			}
			else if (elemName.equals(USER_TAG))
			{
				// The SecurityInfo is parked in parentObj so the user's own fields can be filled
				// through currentObj; USER_TAG's end handler swaps them back.
				parentObj = currentObj;
				currentObj = new UserInfo();
				
			}
			else if (elemName.equals(GROUP_TAG))
			{
				// Inside a security or user element currentObj is already set, so the group there
				// is only a name reference; a GroupInfo is created only when no container is open.
				if (currentObj == null)
					currentObj = new GroupInfo();
			}
			else if (elemName.equals(VIEW_TAG))
			{
				currentObj = new ViewInfo();
			}
			else if (elemName.equals(OID_TAG))
			{
				// The excluded attribute is read from position 0 only, so it has to be the OID
				// element's first attribute, e.g. excluded="true" sets included to false and the
				// OID goes to excludeOID.
				included = true;
				if (attributes != null)
				{
	     			String aName = attributes.getLocalName(0);
	    			if ("".equals(aName)) 
	    				aName = attributes.getQName(0);
	    			if (aName != null)
	    			{
	    				if (EXCLUDED_TAG.equals(aName))
	    					included = !Boolean.parseBoolean(attributes.getValue(0));
	    			}
				}
			}
		}
	    
	    /**
	     * Stores leaf text into the open object and moves finished containers into securityConfig,
	     * then clears the text buffer.
	     */
	    @Override
		 public void endElement(String uri,
	                   			String localName,
	                   			String qName) throws SAXException
	    {
	         String elemName = localName;
	         if ("".equals(elemName))
	             elemName = qName;

	         if (elemName.equals(COMMUNITY_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof CommunityInfo);
	        	 // Overwrites any earlier community, so only the last community element in the
	        	 // file is kept.
	        	 securityConfig.communityInfo = (CommunityInfo)currentObj;
	        	 currentObj = null;
	         }
	         else if (elemName.equals(GROUP_TAG))
	         {
	        	 assert(currentObj != null);
	        	 // Group inside a security element: the trimmed text is the group name.
	        	 if ( currentObj instanceof SecurityInfo )
	        	 {
	        		 SecurityGroup secGroup = new SecurityGroup();
	        		 secGroup.groupName = getCurrentStr();
	        		 ((SecurityInfo)currentObj).secGroups.add(secGroup);
	        	 }
	        	 else if (currentObj instanceof UserInfo)
	        	 {
	        		 // Group inside a user element: the name is added to the user's parent
	        		 // SecurityInfo, not to the UserInfo.
	        		 SecurityGroup secGroup = new SecurityGroup();
	        		 secGroup.groupName = getCurrentStr();
	        		 ((SecurityInfo)parentObj).secGroups.add(secGroup);
	        	 }
	        	 else if (currentObj instanceof GroupInfo)
	        	 {
	        		
	        		// reprocessSecurityGroup searches only the security entries already parsed, so
	        		// groups must come after the security elements that name them for the security
	        		// name to reach them.
	        		if (((GroupInfo)currentObj).securityName.length() > 0)
	 				   reprocessSecurityGroup(((GroupInfo)currentObj).name, ((GroupInfo)currentObj).securityName);
	        		securityConfig.groupInfos.add((GroupInfo)currentObj);
	        		currentObj = null;
	        	 }
	         }
	         else if (elemName.equals(USER_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(parentObj != null);
	        	 assert(currentObj instanceof UserInfo);
	        	 assert(parentObj instanceof SecurityInfo);
	        	 ((SecurityInfo)parentObj).userInfo = (UserInfo)currentObj;
	        	 // Restores the SecurityInfo as the open object so later children of the security
	        	 // element still apply to it.
	        	 currentObj = parentObj;
	        	 parentObj = null;
	         }
	         else if (elemName.equals(SECURITY_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof SecurityInfo);
	        	 securityConfig.securityInfos.add((SecurityInfo)currentObj);
	        	 currentObj = null;
	         }
	         else if (elemName.equals(VIEW_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof ViewInfo);
	        	 securityConfig.viewInfos.add((ViewInfo)currentObj);
	        	 currentObj = null;
	         }
	         else if (elemName.equals(NAME_TAG))
	         {
	        	 // The name element is shared by four containers; if currentObj is a SecurityInfo
	        	 // the text is silently dropped.
	        	 assert(currentObj != null);
	        	 if (currentObj instanceof CommunityInfo)
	        		 ((CommunityInfo)currentObj).name = getCurrentStr();
	        	 else if (currentObj instanceof UserInfo)
	        		 ((UserInfo)currentObj).name = getCurrentStr();
	        	 else if (currentObj instanceof GroupInfo)
	        		 ((GroupInfo)currentObj).name = getCurrentStr();
	        	 else if (currentObj instanceof ViewInfo)
	        		 ((ViewInfo)currentObj).name = getCurrentStr();
	         }
	         else if (elemName.equals(COMMUNITY_NAME_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof CommunityInfo);
	        	 ((CommunityInfo)currentObj).communityName = getCurrentStr();
	         }
	         else if (elemName.equals(SECURITY_NAME_TAG))
	         {
	        	 assert(currentObj != null);
	        	 // securityname inside a user element is ignored because neither branch matches
	        	 // UserInfo.
	        	 if (currentObj instanceof CommunityInfo)
	        		 ((CommunityInfo)currentObj).securityName = getCurrentStr();
	        	 else if (currentObj instanceof GroupInfo)
	        		 ((GroupInfo)currentObj).securityName = getCurrentStr();
	         }
	         else if (elemName.equals(DEFAULT_CONTEXT_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof CommunityInfo);
	        	 ((CommunityInfo)currentObj).defaultContext = getCurrentStr();
	         }
	         else if (elemName.equals(AUTH_ALGO_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof UserInfo);
	        	 ((UserInfo)currentObj).authAlgo = getCurrentStr();
	         }
	         else if (elemName.equals(AUTH_PASS_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof UserInfo);
	        	 ((UserInfo)currentObj).authPass = getCurrentStr();
	         }
	         else if (elemName.equals(PRIV_ALGO_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof UserInfo);
	        	 ((UserInfo)currentObj).privAlgo = getCurrentStr();
	         }
	         else if (elemName.equals(PRIV_PASS_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof UserInfo);
	        	 ((UserInfo)currentObj).privPass = getCurrentStr();
	         }
	         else if (elemName.equals(SECURITY_MODEL_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof GroupInfo);
	        	 // Integer.parseInt throws NumberFormatException on non-numeric text, which ends
	        	 // the parse and reaches the catch in loadSecurityConfig.
	        	 String secModelStr = getCurrentStr();
	        	 ((GroupInfo)currentObj).securityModel = Integer.parseInt(secModelStr);
	         }
	         else if (elemName.equals(SECURITY_LEVEL_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof GroupInfo);
	        	 ((GroupInfo)currentObj).securityLevel = Integer.parseInt(getCurrentStr());
	         }
	         else if (elemName.equals(READ_VIEW_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof GroupInfo);
	        	 ((GroupInfo)currentObj).readView = getCurrentStr();
	         }
	         else if (elemName.equals(WRITE_VIEW_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof GroupInfo);
	        	 ((GroupInfo)currentObj).writeView = getCurrentStr();
	         }
	         else if (elemName.equals(NOTIFY_VIEW_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof GroupInfo);
	        	 ((GroupInfo)currentObj).notifyView = getCurrentStr();
	         }
	         else if (elemName.equals(OID_TAG))
	         {
	        	 assert(currentObj != null);
	        	 assert(currentObj instanceof ViewInfo);
	        	 // included was set by this OID element's start tag, so each OID element decides
	        	 // its own list.
	        	 if (included)
	        		 ((ViewInfo)currentObj).includeOID.add(getCurrentStr());
	        	 else
	        		 ((ViewInfo)currentObj).excludeOID.add(getCurrentStr());
	         }
	         // Clearing here instead of in startElement means whitespace before a leaf's start tag
	         // is also collected, which the trim in getCurrentStr removes.
	         currentStrBuf = new StringBuffer();
	    }
	    
	    @Override
	    public void characters(char[] ch,
	    					   int start,
	    					   int length) throws SAXException 
	    {
	    	// SAX may deliver one text node in several chunks, so chunks are appended rather than
	    	// replacing the buffer.
	    	currentStrBuf.append(ch, start, length);
   	    }	 
	    
	    protected String getCurrentStr()
	    {
	    	return currentStrBuf.toString().trim();
	    }
		
	}
	
	/**
	 * Filled by SecurityConfigHandler during parsing; null means not loaded yet or the last parse
	 * failed.
	 */
	private SecurityConfig securityConfig = null;
	
	private MBeanServer mBeanServer;
	/**
	 * Built by loadConfigInfo; registerMOs and unregisterMOs iterate these lists, so they must be
	 * non-null before either is called.
	 */
	private ArrayList<MBeanScalar> scalarList = null;
	private ArrayList<DefaultMOTable> tableList = null;
	/**
	 * Keyed by the ObjectName attribute of each notification entry; null until
	 * loadNotificationEntry runs.
	 */
	private HashMap<String, NotificationEntry> notificationMap = null;
	private ArrayList<TargetInfo> targetAddrList = null;
	/**
	 * Taken from the version attribute of the first enabled notification element.
	 */
	private String notificationVersion;


	/**
	 * Builds every table and scalar immediately, so a missing or malformed configuration document
	 * shows up when the module is constructed.
	 */
	public NodeAgentMibModule(MBeanServer mBeanServer)
	{
		this.mBeanServer = mBeanServer;
		loadConfigInfo();
	}
	
	/**
	 * Scalars are registered before tables; a DuplicateRegistrationException stops the loop and
	 * leaves the objects already registered in this call in place.
	 */
	public void registerMOs(MOServer server,
            				OctetString context) throws DuplicateRegistrationException 
	{
		Iterator<MBeanScalar> itScalar = scalarList.iterator();
		while ( itScalar.hasNext() )
		{
			server.register(itScalar.next(), context);
		}
		
    	Iterator<DefaultMOTable> itTable = tableList.iterator();
    	while (itTable.hasNext())
    	{
    		server.register(itTable.next(), context);
    	}
  }
    
  /**
   * Unregisters the same objects registerMOs added, using the same context.
   */
  public void unregisterMOs(MOServer server,
            				OctetString context) 
  {
	  Iterator<MBeanScalar> itScalar = scalarList.iterator();
	  while ( itScalar.hasNext() )
	  {
		  server.unregister(itScalar.next(), context);
	  }
		
      Iterator<DefaultMOTable> itTable = tableList.iterator();
      while (itTable.hasNext())
      {
          server.unregister(itTable.next(), context);
      }
  }
    
  /**
   * Reads the MIBTree element and sorts its element children by their type attribute into tables
   * and scalars.
   */
  protected void loadConfigInfo()
  {
	  // tableList acts as the loaded flag; it is set before any parsing, so even a failed load is
	  // not retried.
	  if ( tableList != null)
		  return; //loaded already
	  
	  tableList = new ArrayList<DefaultMOTable>();
	  scalarList = new ArrayList<MBeanScalar>();
	  
	  String tagname = "MIBTree";
	  
	  Document doc = SnmpJmxMapping.getInstance().getCfgDocument();
	  // Only dumps the document when trace logging is on; it must run before the MIBTree lookup
	  // only for ordering of the log output.
	  walkDocument(doc);		
	
	  NodeList nlist = doc.getElementsByTagName(tagname);
	  // Zero or several MIBTree elements both leave the lists empty, so the module registers
	  // nothing.
	  if (nlist.getLength() != 1)
	  {
		  logger.error("Config file missing enty for MIBTree");
		  return;
	  }
	
	  Node mibTreeNode = nlist.item(0);
	  NodeList managedObjList = mibTreeNode.getChildNodes();
	  int count = managedObjList.getLength();
	  for (int i = 0; i < count; ++i)
	  {
		  Node managedObjNode = managedObjList.item(i);
		  // Whitespace between elements shows up as "#text" nodes, which have no attributes and
		  // are skipped.
		  if (managedObjNode.getNodeName().equals("#text"))
		    	continue;
		  Node attrNode = managedObjNode.getAttributes().getNamedItem("type"); 
		  String type = attrNode.getTextContent();
		  // TABLE gives a table, NOTIFICATIONS is read by loadNotificationEntry instead, and any
		  // other value (for example a scalar type) becomes a scalar.
		  if ( type.equals("TABLE") )
		  {
		  	   addTableEntry(managedObjNode);
		  }
		  else if (type.equals("NOTIFICATIONS"))
		  {
			   //do nothing - handled elsewhere
		  }
		  else
			   addScalerEntry(managedObjNode, type);
	  }
   }
	
   /**
    * Uses the first element child of the TABLE node as the table entry; further children are
    * ignored.
    */
   protected void addTableEntry(Node node)
   {
	    NodeList nodeList = node.getChildNodes();
	    int count = nodeList.getLength();
	    if (count < 1)
	    {
	    	logger.error("TABLE should have one and only one TABLEENTRY child in configuration");
	    	return;
	    }
	    Node entryNode = null;
	    for (int i=0; i < count; ++i)
	    {
	    	if (nodeList.item(i).getNodeName().equals("#text"))
	    		continue;
	    	entryNode = nodeList.item(i);
	    	break;
	    }
	    
	    // The table's OID comes from the entry element, not from the TABLE element itself.
	    Node attrNode = entryNode.getAttributes().getNamedItem("OID");
	    if (attrNode == null)
	    {
	    	logger.error("TABLEENTRY in configuration should have attribute OID");
	    	return;
	    }
		String oidStr = attrNode.getTextContent();
		
		// MBeanTableFactory builds the table from the OID and the MBean server; columns and rows
		// are its concern.
		DefaultMOTable table = new MBeanTableFactory().createMBeanTable(
	    		  new OID(oidStr),
	    		  mBeanServer);
		addMBeanTable(table);
	    	
	}
    
    /**
     * Public so tables can be added from outside the configuration file before registerMOs is
     * called.
     */
    public void addMBeanTable(DefaultMOTable table) {
    	tableList.add(table);
    }
    
    /**
     * Reads ACCESS and OID from the element; both attributes are required here, and the type
     * argument is not used.
     */
    protected void addScalerEntry(Node node, String type)
    {
    	Node attrNode = node.getAttributes().getNamedItem("ACCESS");
    	String access = attrNode.getTextContent();
    	attrNode = node.getAttributes().getNamedItem("OID");
    	String oidStr = attrNode.getTextContent();
    	// Each scalar starts with an Integer32 value and is tied to the MBean server given to the
    	// constructor.
    	MBeanScalar scalar =
    	  new MBeanScalar(mBeanServer,
    			  		  new OID(oidStr),
    			  		  SnmpAdapterUtil.createAccess(access),
                          new Integer32());
    	scalarList.add(scalar);
    }
    
    /**
     * Debug dump of the whole configuration document at trace level; normalize merges adjacent
     * text nodes in the shared document.
     */
    protected void walkDocument(Document doc)
    {
    	if ( !logger.isTraceEnabled())
    		return;
		doc.normalize();

		Element topNode = doc.getDocumentElement();
		NodeList list = topNode.getChildNodes();
		int count = list.getLength();
		for (int i = 0; i < count; ++i)
		{
			walkNode(list.item(i));
		}
    }
    
    /**
     * Logs one element with its attributes and recurses into its children, skipping text nodes, so
     * the trace output mirrors the XML nesting.
     */
    protected void walkNode(Node node) 
    {
    	if(node.getNodeName().equals("#text"))
        	return;
         logger.trace("<" + node.getNodeName());
         NamedNodeMap map = node.getAttributes();
         // Non-element nodes such as comments return null attributes, which count as zero here.
         int count = (map == null) ? 0 : map.getLength();
         for (int i = 0; i < count; ++i) {
        	 logger.trace(" " + map.item(i).getNodeName() + "=\"" +
              map.item(i).getNodeValue() + "\"");
         }
         logger.trace(">\n");
         NodeList list = node.getChildNodes();
         count = list.getLength();
         for (int i = 0; i < count; ++i) {
        	 walkNode(list.item(i));
         }
         logger.trace("</" + node.getNodeName() + ">\n");
     }
    
    /**
     * Synchronized on the instance, the same lock loadSecurityConfig uses, so the two loaders
     * never run at once.
     */
    synchronized void loadNotificationEntry()
    {
    	// notificationMap is assigned before parsing, so a second call returns at once even if the
    	// first found no enabled notification.
    	if ( notificationMap != null)
    		return; //notification already loaded
    	
    	notificationMap = new HashMap<String, NotificationEntry>();
    	targetAddrList = new ArrayList<TargetInfo>();
    	Document doc = SnmpJmxMapping.getInstance().getCfgDocument();
    	NodeList nlist = doc.getElementsByTagName(NOTIFICATIONS_TAG);
    	// Replaces nlist with the children of the first notifications element; if there is none,
    	// nlist stays the empty list of notifications elements and nothing is loaded.
    	for ( int i=0; i < nlist.getLength(); ++i )
    	{
    		Node node = nlist.item(i);
    		if ( node.getNodeName().equals("#text"))
    		  	continue;
    		nlist = node.getChildNodes();
    		break;
    	}
    	
    	//nlist now contains all notification entries, including "#text"
    	for ( int i=0; i < nlist.getLength(); ++i )
    	{
    		Node node = nlist.item(i);
    		if ( node.getNodeName().equals("#text"))
    			continue;
    		if ( node.getNodeName().equals(NOTIFICATION_TAG))
    		{
    			Node attrNode = node.getAttributes().getNamedItem(ENABLED_TAG);
    			String enabled = attrNode.getTextContent();
    			// Only the exact string "true" enables a notification element; any other value, or
    			// a different case, skips it.
    			if ( enabled.equals("true"))
    			{
    				//only one set of notification tags and process only
    				//the first if multiple instances
    				attrNode = node.getAttributes().getNamedItem(VERSION_TAG);
    				notificationVersion = attrNode.getTextContent();
    				processNotificationEntries(node);
    				break;
    			}
    		}
    	}
    }
    
    /**
     * A targets child supplies the receivers, and every other element child is treated as one
     * notification definition.
     */
    protected void processNotificationEntries(Node notifNode)
    {
       NodeList nlist = notifNode.getChildNodes();
       
       for ( int i=0; i < nlist.getLength(); ++i )
       {
    	   Node node = nlist.item(i);
    	   if ( node.getNodeName().equals("#text"))
    		  	continue;
    	   if (node.getNodeName().equals(TARGETS_TAG))
    	   {
    		   NodeList targetslist = node.getChildNodes();
    		   processTargetAddress(targetslist);
    	   }
    	   else
    		   processNotificationEntry(node);
       }
    }
    	
    	
   /**
    * Requires type, OID and ObjectName attributes; a missing one is logged and the entry is
    * skipped without touching the map.
    */
   protected void processNotificationEntry(Node node)
   {
	    Node attrNode = node.getAttributes().getNamedItem(TYPE_TAG);
	    if (attrNode == null)
	    {
	    	logger.error("Missing type attribute for Notification configuration");
	    	return;
	    }
	    
	    String type = attrNode.getTextContent();
	    
		attrNode = node.getAttributes().getNamedItem(OID_TAG);
	    if (attrNode == null)
	    {
	    	logger.error("Missing OID attribute for Notification configuration");
	    	return;
	    }
	    String oidstr = attrNode.getTextContent();
	    
	    attrNode =  node.getAttributes().getNamedItem(OBJECTNAME_TAG);
        if (attrNode == null)
	    {
        	logger.error("Missing ObjectName attribute for Notification configuration");
	    	return;
	    }
	    
	    String objNameStr = attrNode.getTextContent();
	    String tagName = node.getNodeName();
	    
	    // The element's own name becomes the entry's tag, which getTagList later joins.
	    NotificationEntry entry = new NotificationEntry(tagName, oidstr, type);
	    // A second entry with the same ObjectName replaces the first in the map.
	    notificationMap.put(objNameStr, entry);
	    
		processObjects(entry, node);
    }
    
    protected void processObjects(NotificationEntry entry, Node node)
    {
    	NodeList nlist = node.getChildNodes();
    	for ( int i=0; i < nlist.getLength(); ++i )
     	{
     		Node chnode = nlist.item(i);
     		if ( chnode.getNodeName().equals("#text"))
     		  	continue;
     		processObject(entry, chnode);
     	}
    }
    
    /**
     * Each child element of a notification becomes a variable binding built from its OID, its
     * element name and its type attribute.
     */
    protected void processObject(NotificationEntry entry, Node node)
    {
	    Node attrNode = node.getAttributes().getNamedItem(OID_TAG);
	    if (attrNode == null)
	    {
	    	logger.error("Missing OID attribute for Notification's object configuration");
	    	return;
	    }
	    String oidStr = attrNode.getTextContent();
	    
	    attrNode = node.getAttributes().getNamedItem(TYPE_TAG);
	    if (attrNode == null)
	    {
	    	logger.error("Missing type attribute for Notification's object configuration");
	    	return;
	    }
	    String type = attrNode.getTextContent();
	    String name = node.getNodeName();
	    entry.addBinding(oidStr, name, type);
    }
    
   /**
    * Only target elements are read; their full text content, untrimmed, becomes the address, and
    * timeout and retry are overridden only when present.
    */
   protected void processTargetAddress(NodeList targetslist)
   {
	    for ( int i=0; i < targetslist.getLength(); ++i )
	    {
	    	Node node = targetslist.item(i);
	    	if ( node.getNodeName().equals("#text"))
	    		continue;
	    	if (node.getNodeName().equals(TARGET_TAG))
	    	{
	    		TargetInfo targetinfo = new TargetInfo();
	    		targetinfo.targetAddr = node.getTextContent();
	    		
	    		NamedNodeMap nnmap =  node.getAttributes();
	    		if (nnmap != null)
	    		{
	    			Node attrNode = nnmap.getNamedItem(TIMEOUT_TAG);
	    			if (attrNode != null)
	    				targetinfo.timeout = Integer.parseInt(attrNode.getTextContent());
	    			attrNode = nnmap.getNamedItem(RETRY_TAG);
	    			if (attrNode != null)
	    				targetinfo.retry = Integer.parseInt(attrNode.getTextContent());
	    		}
	    		
	    		targetAddrList.add(targetinfo);
	    	}
	   }
   }
   
   
    public HashMap<String, NotificationEntry> getNotificationMap()
    {
    	return notificationMap;
    }
    
    public ArrayList<TargetInfo> getTargetAddressList()
    {
    	return targetAddrList;
    }
    
    /**
     * Joins the tags of all notification entries with tabs, in HashMap order, so the order is not
     * the document order; loadNotificationEntry must have run first.
     */
    String getTagList()
    {
    	StringBuffer taglist = new StringBuffer();
    	Set<String> keyset = notificationMap.keySet();
    	Iterator<String> iter = keyset.iterator();
    	while ( iter.hasNext() )
    	{
    		NotificationEntry entry = notificationMap.get(iter.next());
    		if ( taglist.length() > 0 )
    			taglist.append('\t');
    		taglist.append(entry.getTag());
    	}
    	return taglist.toString();
    }
    
    String getNotificationVersion()
    {
    	return notificationVersion;
    }
    
    /**
     * Runs the SAX parse once; later calls return at once while securityConfig is non-null.
     */
    void loadSecurityConfig()
    { 	
    	synchronized(this)
    	{
    		if ( securityConfig == null)
    		{
    			// Assigned before parsing because the handler writes straight into this field; if
    			// parsing fails the field is cleared, so a later call parses again.
    			securityConfig = new SecurityConfig();
    			
    			try
    			{
		    		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		    		// do not resolve external entities
		    		saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    		saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    		SAXParser saxParser = saxParserFactory.newSAXParser();
		    		
		    		ClassPathResource clsPthRes = new ClassPathResource(SECURITY_CONFIG_FILE);
	    		
		    		// The handler is an inner class and writes into this instance's securityConfig
		    		// field as it parses.
		    		saxParser.parse(clsPthRes.getInputStream(),
		    				new SecurityConfigHandler());
    			}
    			catch (Exception ex)
    			{
    				logger.error("Error parsing " + SECURITY_CONFIG_FILE + ": \n" + ex.getMessage());
    				// Cleared so the next call parses again; the RuntimeException carries only the
    				// message text of the original exception.
    				securityConfig = null;
    				throw new RuntimeException(ex.getMessage());
    			}
    		}
    	}
    }
    
    /**
     * Loads on demand; returns the shared object, so changes made by a caller are seen by every
     * other caller.
     */
    SecurityConfig getSecurityConfig()
    {
    	loadSecurityConfig();
    	return securityConfig;
    }
	
    /**
     * Copies securityName onto every SecurityGroup, in every security entry parsed so far, whose
     * name equals groupName exactly.
     */
    protected void reprocessSecurityGroup(String groupName, String securityName)
	{
		Iterator<SecurityInfo> iterSec = securityConfig.securityInfos.iterator();
		while ( iterSec.hasNext() )
		{
			Iterator<SecurityGroup> iterSecGroups = iterSec.next().secGroups.iterator();
			while ( iterSecGroups.hasNext() )
			{
				SecurityGroup secGroup = iterSecGroups.next();
				if ( secGroup.groupName.equals(groupName))
					secGroup.securityName = securityName;
			}
		}
	}
	
    public void replaceTargetPort(String host, int port)
    {
    	for ( TargetInfo targetAddr : targetAddrList)
    	{
    		String targetAddrStr = targetAddr.targetAddr;
    		if ( targetAddrStr.startsWith(host))
    		{
    			setTargetPort(targetAddr, port);
    		}
    	}
    }
    
    /**
     * Sets the same port on every target; targets without a '/' are only logged.
     */
    public void replaceAllTargetPort(int port)
    {
    	for (TargetInfo targetAddr : targetAddrList)
    	{
    		setTargetPort(targetAddr, port);
    	}
    }
    
    protected void setTargetPort(TargetInfo targetAddr, int port)
    {
    	int pos = targetAddr.targetAddr.indexOf('/');
		if (pos != -1)
		{
		   targetAddr.targetAddr = targetAddr.targetAddr.substring(0, pos + 1) +
		                   		  port;
		}
		else
			logger.error("Invalid format of target address string: {}", targetAddr.targetAddr);
    }
    
    public int getTargetPort(String host)
    {
    	if (targetAddrList == null)
    		return 0;
    	int port = 0;
    	for ( TargetInfo targetAddr : targetAddrList)
    	{
    		String targetAddrStr = targetAddr.targetAddr;
    		if ( !targetAddrStr.startsWith(host))
    			continue;
    		int pos = targetAddrStr.lastIndexOf('/');
    		if (pos != -1)
    		{
    			String portStr = targetAddrStr.substring(pos + 1);
    			port = Integer.parseInt(portStr);
    		}
    		break;
    	}
    	return port;
  }

}

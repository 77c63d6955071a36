package com.pelvofen.monitor.snmp.impl;

import com.pelvofen.monitor.MonitorRuntimeException;
import com.pelvofen.monitor.snmp.SnmpAdapterMBean;
import com.pelvofen.monitor.snmp.SnmpJmxNotification;
import com.pelvofen.monitor.snmp.converter.TypeConverter;
import com.pelvofen.monitor.util.JmxUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenMBeanAttributeInfoSupport;
import javax.management.openmbean.OpenMBeanConstructorInfoSupport;
import javax.management.openmbean.OpenMBeanInfoSupport;
import javax.management.openmbean.OpenMBeanOperationInfoSupport;
import javax.management.openmbean.OpenMBeanParameterInfo;
import javax.management.openmbean.OpenMBeanParameterInfoSupport;
import javax.management.openmbean.SimpleType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.snmp.RowStatus;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.TransportDomains;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * An SNMP agent that is also a JMX dynamic MBean. It turns SnmpJmxNotification events into SNMP
 * notifications built from the configured MBean attributes.
 */
public class SnmpAdapter extends BaseAgent implements SnmpAdapterMBean,
    NotificationListener, DynamicMBean {
  /**
   * The alias of the target host when we want to to send traps to all target hosts.
   */
  private static final String ALL_TARGET_HOST = "alltargethost";
  /**
   * logger is used to log errors and debug information.
   */
  private Logger logger = LoggerFactory.getLogger(getClass());
  /**
   * ombInfo holds the MBeanInfo metadata retrieved by calling getMBeanInfo
   */
  private OpenMBeanInfoSupport ombInfo;
  /**
   * address is the SNMP listened address.
   */
  private String address = "0.0.0.0/1161";
  /**
   * mib is used to create notification targets.
   */
  private NodeAgentMibModule mib = null;
  /**
   * The object name of the SNMP MBean.
   */
  private final ObjectName objectName;
  /**
   * targetHostPortMap is used to store the port of the target host temporarily before the MIB module is created.
   */
  private Map<String, Integer> targetHostPortMap = new HashMap<String, Integer>();
  private MBeanServer mBeanServer;

  /**
   * Constructs a SnmpAdapter Dynamic MBean ready to be hosted into an MBeanServer.
   * @param mBeanServer MBeanServer where the notification target MBeans are hosted
   */
  public SnmpAdapter(MBeanServer mBeanServer) {
    super(null);
    // Each instance gets a freshly created local engine ID. Engine boots are always reported as 0
    // (see getEngineBoots).
    agent = new CommandProcessor(new OctetString(MPv3.createLocalEngineID()));
    try {
      buildMBeanInfo();
    } catch(OpenDataException ex) {
      // Wrapped unchecked so the constructor does not declare OpenDataException.
      throw new MonitorRuntimeException("Error in building MBeanInfo for SnmpAdapter:", ex);
    }
    this.mBeanServer = mBeanServer;
    // The name is fixed, so one MBeanServer can register only one adapter under it.
    objectName = JmxUtil.newObjectName("GoldenGateMonitor:type=SNMP,name=Adapter");
  }

  /**
   * Gets the Adapter address.
   * @return Adapter Address
   */
  public String getAddress() {
    return address;
  }

  /**
   * Sets the adapter address
   * @param address Adapter address to be set
   */
  public void setAddress(String address) {
    // Read only in initTransportMappings, so a new address takes effect the next time the
    // transports are built. Null selects BaseAgent's default mappings.
    this.address = address;
  }

  /**
   * Starts the SNMP Agent Adapter: initializes the agent, registers the "public" context,
   * finishes the initialization and runs the agent.
   */
  public void start() {

    // The steps follow BaseAgent's order: init, then finishInit, then run. The "public" context is
    // the one used for managed objects and notifications.
    try {
      init();
    } catch(IOException ex) {
      throw new MonitorRuntimeException("init failed:", ex);
    }
    addShutdownHook();
    getServer().addContext(new OctetString("public"));
    finishInit();
    run();
  }

  /**
   * Stop the SNMP agent and unregister the SNMP MIBs.
   */
  @Override
  public void stop() {
    super.stop();
    // The agent is stopped first, then its MIBs are unregistered.
    unregisterSnmpMIBs();
  }

  /**
   * Get the status of the SNMP Agent Adapter
   * @return The state of the adapter
   */
  public int getStatus() {
    return this.getAgentState();
  }

  /*
    *
    * Implementation of javax.management.DynamicMBean interface
    *
    */
  /**
   * <p>Get the value of a specific attribute of the Dynamic MBean supported by
   * SnmpAdaptor. The only attribute is "address".</p>
   *
   * @param attrName The name of the attribute.
   *
   * @return The value of the attribute retrieved.
   *
   * @throws AttributeNotFoundException if the specified attribute does not
   * exist of the SnmpAdaptor.
   * @throws MBeanException Wraps an exception thrown by the MBean's getter.
   * @throws ReflectionException Wraps a ReflectionException.
   */
  public Object getAttribute(String attrName)
      throws AttributeNotFoundException, MBeanException, ReflectionException {
    if (attrName == null) {
      throw new RuntimeOperationsException(new IllegalArgumentException(
          "Attribute name cannot be null"), "Cannot call getAttribute " +
          "with null attribute name");
    }
    // "address" is the only readable attribute.
    if (attrName.equals("address")){
      return this.getAddress();
    }
    throw new AttributeNotFoundException("Cannot find " + attrName +
        " attribute ");
  }

  /**
   * <p>Set an attribute of the DynamicMBean SnmpAdaptor.</p>
   *
   * <p>Only the "address" attribute can be set; any other name throws an AttributeNotFound exception.</p>
   *
   * @param attribute The attribute object which contains the specified attribute name and it's value.
   * @throws AttributeNotFoundException Cannot find the specified attribute in the SnmpAdaptor.
   * @throws InvalidAttributeValueException Invalid value for specified attribute in the SnmpAdaptor.
   * @throws MBeanException Wraps an exception thrown by the MBean's setter.
   * @throws ReflectionException Wraps an ReflectionException.
   */
  public void setAttribute(Attribute attribute)
      throws AttributeNotFoundException, InvalidAttributeValueException,
      MBeanException, ReflectionException {
    String attrName = attribute.getName();
    if (attrName == null) {
      throw new RuntimeOperationsException(new IllegalArgumentException(
          "Attribute name cannot be null"), "Cannot call getAttribute " +
          "with null attribute name");
    }
    if (attrName.equals("address")){
      // A non-String value throws ClassCastException. Null makes initTransportMappings fall back
      // to the default mappings.
      setAddress((String)attribute.getValue());
      return;
    }
    throw new AttributeNotFoundException("No attribute can be set in this MBean");
  }

  /**
   * <p>Get the values of several attributes of the DynamicMBean
   * SnmpAdaptor.</p>
   *
   * @param attributeNames A list of the attributes to be retrieved.
   *
   * @return The list of attributes retrieved.
   */
  public AttributeList getAttributes(String[] attributeNames) {
    if (attributeNames == null) {
      throw new RuntimeOperationsException(new IllegalArgumentException(
          "attributeNames[] cannot be null"), "Cannot call getAttributes " +
          "with null attribute names");
    }
    AttributeList resultList = new AttributeList();
    if (attributeNames.length == 0) {
      return resultList;
    }
    for (int i= 0; i <attributeNames.length; i++){
      // A failing attribute is logged and left out, so the result can be shorter than the request.
      try {
        Object value = getAttribute(attributeNames[i]);
        resultList.add(new Attribute(attributeNames[i], value));
      } catch (Exception ex) {
          logger.error("Failed in getAttributes", ex);
      }
    }
    return resultList;
  }

  /**
   * <p>Sets the values of several attributes of the DynamicMBean
   * SnmpAdaptor. Current implementation sets nothing.</p>
   *
   * @param attributes A list of attributes: The identification of the attributes to be set and  the values they are to be set to.
   * @return An empty list.
   */
  public AttributeList setAttributes(AttributeList attributes) {
    // Input is ignored, and nothing is ever set through this call.
    return new AttributeList();
  }

  /**
   * <p>Invokes a operation on the DynamicMBean SnmpAdaptor.</p><br>
   * <p>The following operations are supported: <br>
   * <li>void start(): Starts the adaptor.</li>
   * <li>void stop(): Stops the adaptor.</li>
   * <li>int getStatus(): Get the current status of this adaptor.</li>
   * <li>void sendNotification(ObjectName): Sends the notification of the given MBean.</li>
   * @param operationName The name of the operation to be invoked.
   * @param params An array containing the parameters to be set when the operation is invoked
   * @param signature An array containing the signature of the operation.
   * @return The object returned by the operation.
   * @throws MBeanException Wraps an exception thrown by the MBean's invoked method.
   * @throws ReflectionException Wraps an ReflectionException.
   */
  public Object invoke(String operationName, Object[] params,
                       String[] signature)
      throws MBeanException, ReflectionException {
    if (operationName == null) {
      throw new RuntimeOperationsException(new IllegalArgumentException(
          "Operation name cannot be null"), "Cannot call invoke " +
          "with null operation name");
    }
    if ( "start".equals(operationName) )
    {
      // start and stop both answer with the agent state reached after the call.
      this.start();
      return this.getStatus();
    }
    if ( "stop".equals(operationName) )
    {
      this.stop();
      return this.getStatus();
    }
    if ( "getStatus".equals(operationName) )
    {
      return this.getStatus();
    }
    if ( "sendNotification".equals(operationName))
    {
      // Exactly one ObjectName argument is accepted.
      if (params.length == 1 && params[0] instanceof ObjectName){
        this.sendNotification((ObjectName)params[0]);
      }else{
        throw new RuntimeOperationsException(new IllegalArgumentException(
          "sendNotification have one parameter of type ObjectName"), "Cannot call invoke " +
          "with incorrect parameter");
      }
      return null;
    }
    throw new ReflectionException( new NoSuchMethodException(operationName),
                                   "Cannot find the operation " +
                                   operationName);
  }

  /**
   * Build all the metadata in MBeanInfo for SNMPAdaptor MBean
   * @throws OpenDataException This exception might be thrown in creating the open types of MBeanInfo
   */
  protected void buildMBeanInfo() throws OpenDataException {
    // Each array is sized to the entries filled below. Adding an attribute or operation means
    // enlarging it.
    OpenMBeanAttributeInfoSupport[] attributes = new OpenMBeanAttributeInfoSupport[1];
    OpenMBeanConstructorInfoSupport[] constructors = new OpenMBeanConstructorInfoSupport[1];
    OpenMBeanOperationInfoSupport[] operations= new OpenMBeanOperationInfoSupport[4];
    MBeanNotificationInfo[] notifications = new MBeanNotificationInfo[0];

    attributes[0] = new OpenMBeanAttributeInfoSupport(
        "address",
        "address of SNAMP agent",
        SimpleType.STRING,
        true,
        true,
        false);

    constructors[0] = new OpenMBeanConstructorInfoSupport(
        "SNMPAdaptor",
        "Constructs a SNMPAdaptor MBean instance",
        new OpenMBeanParameterInfoSupport[0]);

    OpenMBeanParameterInfo[] paramsVoid = new OpenMBeanParameterInfoSupport[1];
    paramsVoid[0] = new OpenMBeanParameterInfoSupport(
      "voidParams",
      "The void params",
      SimpleType.VOID);

    OpenMBeanParameterInfo[] paramsObjName = new OpenMBeanParameterInfoSupport[1];
    paramsObjName[0] = new OpenMBeanParameterInfoSupport(
      "ObjectName",
      "ObjectName params",
      SimpleType.OBJECTNAME);

    operations[0] = new OpenMBeanOperationInfoSupport(
      "start",
      "Start the SNMP agent ",
      paramsVoid,
      SimpleType.VOID,
      MBeanOperationInfo.ACTION);

    operations[1] = new OpenMBeanOperationInfoSupport(
      "stop",
      "Stop the SNMP agent ",
      paramsVoid,
      SimpleType.VOID,
      MBeanOperationInfo.ACTION);

    operations[2] = new OpenMBeanOperationInfoSupport(
      "getStatus",
      "get the SNMP agent status",
      paramsVoid,
      SimpleType.INTEGER,
      MBeanOperationInfo.INFO);
    operations[3] = new OpenMBeanOperationInfoSupport(
      "sendNotification",
      "send the SNMP notification to all target address",
      paramsObjName,
      SimpleType.VOID,
      MBeanOperationInfo.ACTION);



    ombInfo = new OpenMBeanInfoSupport(
        getClass().getName(),
        "SNMPAdaptor Open MBean",
        attributes,
        constructors,
        operations,
        notifications);
  }

  protected void addCommunities(SnmpCommunityMIB communityMIB) {
    // The MIB module is created by whichever BaseAgent callback runs first, and later callbacks
    // reuse it.
    if (mib == null){
      mib = new NodeAgentMibModule(mBeanServer);
    }
    NodeAgentMibModule.CommunityInfo commInfo = mib.getSecurityConfig().communityInfo;

    Variable[] com2sec = new Variable[] {
        new OctetString(commInfo.communityName),             // community name
        new OctetString(commInfo.securityName),      // security name
        getAgent().getContextEngineID(), // local engine ID
        new OctetString(commInfo.defaultContext),  //context name
        new OctetString(),                               // transport tag
        new Integer32(StorageType.nonVolatile),          // storage type
        new Integer32(RowStatus.active)                  // row status
        };
    // The row index is the community entry name, encoded with an implied length.
    MOTableRow row = communityMIB.getSnmpCommunityEntry().createRow(
        new OctetString(commInfo.name).toSubIndex(true), com2sec);
    communityMIB.getSnmpCommunityEntry().addRow(row);
  }

  protected void addNotificationTargets(SnmpTargetMIB targetMIB,
                                        SnmpNotificationMIB notificationMIB) {
    targetMIB.addDefaultTDomains();
    if (mib == null){
      mib = new NodeAgentMibModule(mBeanServer);
    }
    // Entries are loaded before port overrides are applied, so the overrides act on the loaded
    // targets. An all-hosts override wins, and per-host overrides are then ignored.
    mib.loadNotificationEntry();
    if (targetHostPortMap.containsKey(ALL_TARGET_HOST)){
      mib.replaceAllTargetPort(targetHostPortMap.get(ALL_TARGET_HOST));
    }else{
      for (Map.Entry<String, Integer> entry : targetHostPortMap.entrySet()){
        mib.replaceTargetPort(entry.getKey(), entry.getValue());
      }
    }

    ArrayList<NodeAgentMibModule.TargetInfo> targetAddrList = mib.getTargetAddressList();
    // With no targets, no target params or notify entries are added.
    if (targetAddrList.size() == 0) {
      return;
    }
    for(int i = 0; i < targetAddrList.size(); i++) {
      NodeAgentMibModule.TargetInfo targetinfo = targetAddrList.get(i);
    // Every target uses the tag list and a params name equal to the notification version. This
    // matches the params row added below.
    targetMIB.addTargetAddress(
        new OctetString("notification"),
        TransportDomains.transportDomainUdpIpv4,
        new OctetString(new UdpAddress(targetinfo.targetAddr).getValue()),
        targetinfo.timeout, targetinfo.retry,
        new OctetString(mib.getTagList()),
        new OctetString(mib.getNotificationVersion()),
        StorageType.permanent);
    }
    // Version "1" selects SNMPv1. Any other value selects SNMPv2c, with community "public" and no
    // auth or privacy.
    targetMIB.addTargetParams(
        new OctetString(mib.getNotificationVersion()),
        mib.getNotificationVersion().equals("1") ? MessageProcessingModel.MPv1 : MessageProcessingModel.MPv2c,
        mib.getNotificationVersion().equals("1") ? SecurityModel.SECURITY_MODEL_SNMPv1: SecurityModel.SECURITY_MODEL_SNMPv2c,
        new OctetString("public"),
        SecurityLevel.NOAUTH_NOPRIV,
        StorageType.permanent);
    Set<String> keyset = mib.getNotificationMap().keySet();
    Iterator<String> iter = keyset.iterator();
    String objNameStr = "";
    while (iter.hasNext()){
      objNameStr = iter.next();
      NotificationEntry entry = mib.getNotificationMap().get(objNameStr);
      // One notify entry is added per configured MBean, keyed by its OID string, and always as a
      // trap.
      notificationMIB.addNotifyEntry(
        new OctetString(entry.getOidStr()),
        new OctetString(entry.getTag()) ,
        SnmpNotificationMIB.SnmpNotifyTypeEnum.trap,
        StorageType.permanent);
    }
  }

  protected void addUsmUser(USM usm) {
    if (mib == null){
      mib = new NodeAgentMibModule(mBeanServer);
    }
    NodeAgentMibModule.SecurityConfig secConfig = mib.getSecurityConfig();
    NodeAgentMibModule.UserInfo userInfo = null;
    Iterator<NodeAgentMibModule.SecurityInfo> iterSecinfo = secConfig.securityInfos.iterator();
    while(iterSecinfo.hasNext()){
      NodeAgentMibModule.SecurityInfo secInfo = iterSecinfo.next();
      // Only SNMPv3 security entries produce USM users.
      if (secInfo.version != SnmpConstants.version3){
        continue;
      }
      userInfo = secInfo.userInfo;
      //sanity check
      assert(userInfo != null);
      OID authAlgo = null;
      OID privAlgo = null;
      OctetString privPass = null;
      // An unrecognized or null privacy name leaves privAlgo null.
      if (userInfo.privAlgo != null){
        if (userInfo.privAlgo.equals("DES")){
          privAlgo = PrivDES.ID;
        }else if (userInfo.privAlgo.equals("AES128")){
          privAlgo = PrivAES128.ID;
        }else if (userInfo.privAlgo.equals("AES192")){
          privAlgo = PrivAES192.ID;
        }else if (userInfo.privAlgo.equals("AES256")){
          privAlgo = PrivAES256.ID;
        }
      }
       // authAlgo must be non-null here. A name other than SHA or MD5 leaves the algorithm null.
       if (userInfo.authAlgo.equals("SHA")){
         authAlgo = AuthSHA.ID;
       }else if (userInfo.authAlgo.equals("MD5")){
         authAlgo = AuthMD5.ID;
       }
       if (userInfo.privPass != null){
         privPass = new OctetString(userInfo.privPass);
       }

       if (!"".equals(userInfo.name) && !"".equals(userInfo.authPass) &&
           !"".equals(privPass)){
         UsmUser user = new UsmUser(new OctetString(userInfo.name),
                                 authAlgo,
                                 new OctetString(userInfo.authPass),
                                 privAlgo, privPass);
         // The user is keyed by security name under the local engine ID.
         usm.addUser(user.getSecurityName(), usm.getLocalEngineID(), user);
       }
    }

  }

  protected void addViews(VacmMIB vacm) {
    // mib must already exist. It is created by addCommunities, addNotificationTargets or
    // addUsmUser, not here.
    NodeAgentMibModule.SecurityConfig secConfig = mib.getSecurityConfig();

    Iterator<NodeAgentMibModule.SecurityInfo> iterSecinfo = secConfig.securityInfos.iterator();
    while(iterSecinfo.hasNext()){
      NodeAgentMibModule.SecurityInfo secInfo = iterSecinfo.next();
      Iterator<NodeAgentMibModule.SecurityGroup> iterSecGroup = secInfo.secGroups.iterator();
      while(iterSecGroup.hasNext()){
        NodeAgentMibModule.SecurityGroup secGroup = iterSecGroup.next();
        // v1 and v2c groups map a community security name. v3 groups map the USM user name.
        if (secInfo.version != SnmpConstants.version3){
          vacm.addGroup(secInfo.version, new OctetString(secGroup.securityName) ,
                        new OctetString(secGroup.groupName), StorageType.nonVolatile);
        }else{
          vacm.addGroup(secInfo.version, new OctetString(secInfo.userInfo.name) ,
                        new OctetString(secGroup.groupName), StorageType.nonVolatile);
        }
      }
    }

    Iterator<NodeAgentMibModule.GroupInfo> iterGroup = secConfig.groupInfos.iterator();
    while(iterGroup.hasNext()){
      NodeAgentMibModule.GroupInfo groupInfo = iterGroup.next();
      // Access entries match the context name exactly.
      vacm.addAccess(new OctetString(groupInfo.name), new OctetString(groupInfo.securityName) ,
                     groupInfo.securityModel, groupInfo.securityLevel,
                     VacmMIB.vacmExactMatch,
                     new OctetString(groupInfo.readView),
                     new OctetString(groupInfo.writeView),
                     new OctetString(groupInfo.notifyView),
                     StorageType.nonVolatile);
    }

    Iterator<NodeAgentMibModule.ViewInfo> iterViews = secConfig.viewInfos.iterator();
    while(iterViews.hasNext()){
      NodeAgentMibModule.ViewInfo viewInfo = iterViews.next();
      Iterator<String> iterIncludes = viewInfo.includeOID.iterator();
      while(iterIncludes.hasNext()){
        vacm.addViewTreeFamily(new OctetString(viewInfo.name),
                               new OID(iterIncludes.next()), new OctetString(),
                               VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
      }
      Iterator<String> iterExcludes = viewInfo.excludeOID.iterator();
      while(iterExcludes.hasNext()){
        // Excluded subtrees are added after included ones under the same view name.
        vacm.addViewTreeFamily(new OctetString(viewInfo.name),
                               new OID(iterExcludes.next()), new OctetString(),
                               VacmMIB.vacmViewExcluded, StorageType.nonVolatile);
      }
    }

  }

  protected void registerManagedObjects() {
    try {
      mib.registerMOs(getServer(), new OctetString("public"));
    } catch(DuplicateRegistrationException ex) {
      // A duplicate registration is logged and not rethrown, so startup continues.
      logger.error("Error register MOs", ex);
    }
  }

  @Override
  public void init() throws IOException {
    super.init();
    // Replaces BaseAgent's originator. This must follow super.init, which creates the session and
    // MIBs passed here.
    notificationOriginator = new AgentNotificationOriginatorImpl(session, vacmMIB,
        snmpv2MIB.getSysUpTime(), snmpTargetMIB, snmpNotificationMIB);
  }

  protected void unregisterManagedObjects() {
    mib.unregisterMOs(getServer(), new OctetString("public"));
  }

  @Override
  protected void initTransportMappings() throws IOException {
    // A null address falls back to BaseAgent's transport setup.
    if (address != null) {
      logger.debug("Using udpAddress {}", address);
      transportMappings = new TransportMapping[1];
      transportMappings[0] = new DefaultUdpTransportMapping(new UdpAddress(address));
    }else{
      super.initTransportMappings();
      logger.debug("Using udpAddress {}", transportMappings[0].getListenAddress());
    }
  }

  public MBeanInfo getMBeanInfo() {
    return ombInfo;
  }

  /**
   * Sends the notification configured for the given MBean, falling back to the
   * "type=...,name=*" and then the "domain:*" generic names.
   */
  public void sendNotification(ObjectName mbeanObjName)   {
    // Lookup order: the exact name, then "domain:type=T,name=*", then "domain:*". For
    // D:type=T,name=N the tries are D:type=T,name=N, D:type=T,name=*, D:*.
    String senderObjName = mbeanObjName.toString();
    if (!mib.getNotificationMap().containsKey(senderObjName)) {
      senderObjName = getNameGenerics(mbeanObjName);
      if (!mib.getNotificationMap().containsKey(senderObjName)) {
        senderObjName = getTypeGenerics(mbeanObjName);
      }
      if (!mib.getNotificationMap().containsKey(senderObjName)) {
        logger.error("No notification exist for MBean " +
                                 mbeanObjName.toString());
        return;
      }
    }

    NotificationEntry entry = mib.getNotificationMap().get(senderObjName);
    AttributeBinding[] abindings = entry.getBindings();
    VariableBinding[] vbindings = new VariableBinding[abindings.length];
    String attrName = "";
    try {
      for (int i = 0; i < vbindings.length; i++) {
        vbindings[i] = new VariableBinding(abindings[i].getOid());
        attrName = abindings[i].getName();
        // Values are read live at send time. Any failure, including a null value (getClass
        // throws), aborts the whole notification, and nothing is sent.
        Object objVal = mBeanServer.getAttribute(mbeanObjName, attrName);
        vbindings[i].setVariable(TypeConverter.convertToVariable(objVal,
            objVal.getClass().getName()));
      }
    }
    catch (Exception ex) {
        logger.error("Caught exception in getMBeanServer().getAttribute with MBean Objectname " + mbeanObjName + " and attribute " + attrName);
    return;
    }
    // Sent in the "public" context with the entry's OID as the notification ID.
    getNotificationOriginator().notify(new OctetString("public"), new OID(entry.getOidStr()), vbindings);
  }

  protected String getNameGenerics(ObjectName origObjName) {
    String origType = JmxUtil.getType(origObjName.toString());
    return new StringBuilder().append(origObjName.getDomain()).append(":")
        .append("type=").append(origType).append(",name=*")
        .toString();
  }

  protected String getTypeGenerics(ObjectName origObjName) {
    return origObjName.getDomain() + ":*";
  }

  public void handleNotification(SnmpJmxNotification notification, Object handback) {
    ObjectName objName = notification.getEventCarrierMBeanName();
    String type = notification.getType();
    logger.debug("Notification type: " + type);
    sendNotification(objName);
  }

  public void handleNotification(Notification notification, Object handback) {
    // Other notification classes are only logged.
    if (notification instanceof SnmpJmxNotification)
      handleNotification((SnmpJmxNotification) notification,handback);
    else
      logger.debug("Event not interested by SnmpAdapter " + notification.getSource().toString());
  }

  public ObjectName getObjectName() {
    return objectName;
  }
  public void replaceTargetPort(String host, int port){
    // Before the MIB module exists, the port is stored and applied in addNotificationTargets.
    // Afterwards it is applied directly.
    if (mib != null){
      mib.replaceTargetPort(host, port);
    }else{
      targetHostPortMap.put(host, port);
    }
  }

  public void replaceAllTargetPort(int port){
    if (mib != null){
      mib.replaceAllTargetPort(port);
    }else{
      targetHostPortMap.put(ALL_TARGET_HOST, port);
    }
  }

  /**
   * Engine boots are neither stored nor restored; setEngineBoots discards its value.
   */
  protected int getEngineBoots() {
    // always return 0 assuming no use of engineBoots
    return 0;
  }

  protected void setEngineBoots(int engineBoots) {
    // engine boots are not persisted
  }

  public void saveConfig(){

  }

}

/*
 * Serves an SNMP table whose rows are MBeans in an MBeanServer, with its shape read from the
 * SnmpJmxMapping configuration document. getConfigInfo runs from the constructor and finds the
 * entry element. It turns child elements marked as index into MBeanTableSubIndex objects and the
 * others into MOColumns, then reverses the sub-index list and builds the MOTableIndex and the
 * column array. Row lookups and counts go to an MBeanWalker built from that index and sub-index
 * list, and rows are handed out as MBeanTableRow views. healthStatus records any configuration
 * error; once it is false, counts are zero and firstIndex, lastIndex and containsRow report
 * nothing.
 */
package com.pelvofen.monitor.snmp.impl;

import java.util.ArrayList;
import java.util.Iterator;

import javax.management.MBeanServer;

import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOMutableColumn;
import org.snmp4j.agent.mo.MOMutableTableModel;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.MOTableRowFactory;
import org.snmp4j.agent.mo.MOTableRowFilter;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.agent.mo.snmp.DateAndTime;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MBeanTableModel implements MOMutableTableModel, MBeanTableModelInf {
    private static final LogAdapter logger =
            LogFactory.getLogger(MBeanTableModel.class);
    /**
     * Values accepted in a column's ACCESS attribute; createColumn maps any other string to
     * notify-only access.
     */
    public static final String READONLY = "read-only";
    public static final String READWRITE = "read-write";
    public static final String READCREATE = "read-create";
    public static final String WRITE = "write";
    /**
     * Values accepted in a column's type attribute; createColumn rejects any other type.
     */
    public static final String DateAndTime= "DateAndTime";
    public static final String DisplayString= "DisplayString";
    public static final String OctetString= "OCTET STRING";
    public static final String INTEGER = "INTEGER";
    public static final String TruthValue = "TruthValue";

    /*
     * If readonly is false, then the content of the table will always
     * be up-to-date. If it is true, then there is no way to tell the
     * content will be outdated, e.g., when new MBeans are added. If
     * we want to dynamically monitor the change, we cannot read data
     * from SNMPAdapter every time. We need to do it when the table
     * is freshed.
     * 
    */
    private boolean readonly = false; 
    private boolean init_stat = true; // if readonly == true, 
                                      // it helps synchronize with table.
   
    class MBeanColumn {
        String attrName;
        MOColumn column;
        int oid;
        String type;
    }

    protected MBeanServer mBeanServer = null;
    protected OID entryOID = null;
    protected String domainName = null;
    protected String attrname = null;
    protected MOColumn[] columns = null;
    /**
     * Index columns come first, numbered from 1, followed by the configured columns in document
     * order.
     */
    protected ArrayList<MBeanColumn> columnList = new ArrayList<MBeanColumn>();
    protected MOTableIndex indexDef = null;
    /**
     * Filled in document order while parsing and reversed once at the end of getConfigInfo; after
     * that, the order stays reversed.
     */
    protected ArrayList<MBeanTableSubIndex> subIndexList = new ArrayList<MBeanTableSubIndex>();
    /**
     * Cleared by any configuration error and never set back to true.
     */
    protected boolean healthStatus = true;
    /**
     * Row count cached by calcNoRows.
     */
    protected int noRows = 0;

    public MBeanTableModel(MBeanServer mBeanServer, OID entryOID) {
        this.mBeanServer = mBeanServer;
        this.entryOID = entryOID;
        getConfigInfo();
    }

    /**
     * readonly is assigned only after the delegated constructor has run getConfigInfo, and
     * therefore after its first row count.
     */
    public MBeanTableModel(MBeanServer mBeanServer, OID entryOID, boolean readonly) {
        this(mBeanServer, entryOID);
        this.readonly = readonly;
    }

    public ArrayList<MBeanColumn> getColumnList() {
        return this.columnList;
    }

    public MOTableIndex getTableIndex() {
        return this.indexDef;
    }

    public ArrayList<MBeanTableSubIndex> getSubIndexList() {
        return this.subIndexList;
    }

    protected void getConfigInfo() {
        // domainName doubles as the done flag. It is set before the child elements are parsed, so
        // they are parsed at most once. A failure before that point lets the next getColumns or
        // getIndex call try again.
        if (this.domainName != null) return;

        // Looks up the element named "OID" plus the entry OID, e.g. OID1.3.6.1.4, which must occur
        // exactly once and carry type TABLEENTRY.
        String tagname = "OID"+this.entryOID;
        Document doc = 
            SnmpJmxMapping.getInstance().getCfgDocument();
        NodeList nlist = doc.getElementsByTagName(tagname);
        if (nlist.getLength() != 1) {
            logger.error("Config file missing enty for "+this.entryOID);
            this.healthStatus = false;
            return;
        }
        Node elemNode = nlist.item(0);
        Node typeattrNode = 
            elemNode.getAttributes().getNamedItem("type");
        String type = typeattrNode.getTextContent();
        if (!"TABLEENTRY".equals(type)) {
            logger.error("Wrong config for TABLEENTRY: "+this.entryOID);
            this.healthStatus = false;
            return;
        }
        Node attrattrNode = 
            elemNode.getAttributes().getNamedItem("attr");
        if (attrattrNode == null) {
            logger.error("Missing attr for TABLEENTRY "+this.entryOID);
            this.healthStatus = false;
            return;
        }
        this.attrname = attrattrNode.getTextContent();
        Node mbeanTypeNode = 
            elemNode.getAttributes().getNamedItem("MBeanType");
        if (mbeanTypeNode == null) {
            logger.error("Missing MBeanType for TABLEENTRY "+this.entryOID);
            this.healthStatus = false;
            return;            
        }
        String mbeanclassName = mbeanTypeNode.getTextContent();
        int pos = mbeanclassName.lastIndexOf('.');
        // Keeps the text after the last dot of MBeanType: "x.y.Queue" gives "Queue".
        this.domainName = mbeanclassName.substring(pos+1);

        // Child nodes are handled in document order, and that order matters. Index elements must
        // come before the first column element to get index columns of their own, see
        // processColumn.
        NodeList tableEntriesList = elemNode.getChildNodes();
        int count = tableEntriesList.getLength(); 
        for (int i = 0; i < count; i++) {
            Node entry = tableEntriesList.item(i);
            processEntryNode(entry);
        }

        count = this.subIndexList.size();
        // Reversal puts the outermost parent MBean first: parsed [A from the entry element, B from
        // its parent] become [B, A]. processIndexColumns gave B column 1 and A column 2, so the
        // two orders match.
        subIndexList = reverseIndex(subIndexList);
        MOTableSubIndex[] subIndexes = new MOTableSubIndex[count];
        for (int i = 0; i < count; i++) {
            subIndexes[i] = this.subIndexList.get(i);
        }

        this.indexDef = new MOTableIndex(subIndexes);

        columns = new MOColumn[this.columnList.size()];
        for (int i = 0; i < this.columnList.size(); i++) {
            columns[i] = this.columnList.get(i).column;
        }
        
        // Counts rows only once the index is built, since the walker needs indexDef and
        // subIndexList.
        calcNoRows();
    }

    protected void processEntryNode(Node node) {
        // Skips the nodes between elements that are no elements (whitespace text, comments).
        if (node.getNodeType() != Node.ELEMENT_NODE) return;
        // An index flag of "true", matched case-insensitively, takes precedence over the type
        // attribute.
        Node attrNode = 
            node.getAttributes().getNamedItem("index");
        if (attrNode != null) {
            String type = attrNode.getTextContent();
            if ("true".equalsIgnoreCase(type)) {
                processIndex(node);
                return;
            }
        }
        Node typeattrNode = 
            node.getAttributes().getNamedItem("type");
        if (typeattrNode == null) {
            logger.error("type is missing for "+node.getNodeName());
            this.healthStatus = false;
            return;
        }
        String type = typeattrNode.getTextContent();
        // Elements typed TABLE add nothing here; getParentMBeanNode steps over them when it
        // climbs.
        if (type.equals("TABLE")) return;
        processColumn(node); 
    }

    /**
     * Adds one sub-index for an index element. It takes the domain, the nesting flag and either
     * attr or MBeanName from a parent MBean element, one level further out for each sub-index
     * already parsed.
     */
    protected void processIndex(Node node) {
        Node attrNode = 
            node.getAttributes().getNamedItem("type");
        if (attrNode == null) {
            logger.error("Index setting is missing type for "+
                         this.entryOID);
            this.healthStatus = false;
            return;
        }
        String type = attrNode.getTextContent();
        // The level is the number of sub-indexes parsed so far. The first index uses the entry
        // element itself, and the second uses the next OID element above it.
        Node parent = getParentMBeanNode(node, this.subIndexList.size());
        if (parent == null) return;
        attrNode = parent.getAttributes().getNamedItem("MBeanType");
        if (attrNode == null) {
            logger.error("Missing MBeanType for "+
                         parent.getNodeName());
            this.healthStatus = false;
            return;
        }
        String pattrname = attrNode.getTextContent();
        int pos = pattrname.lastIndexOf('.');
        String pdomainName = pattrname.substring(pos+1);

        // optional "nested" flag on the parent MBean node
        attrNode = parent.getAttributes().getNamedItem("nested");
        boolean nested = false;
        if (attrNode != null) {
            // pattrname only holds the nested text here; just the exact, case-sensitive "true"
            // sets the flag.
            pattrname = attrNode.getTextContent();
            if (pattrname.equals("true")) {
                nested = true;
            }
        }
        
        attrNode = parent.getAttributes().getNamedItem("attr");
        String mbeanName = null;
        // Reset so that a parent with only MBeanName leaves the attribute name null and sets the
        // MBean name on the sub-index instead.
        pattrname = null;
        if (attrNode == null) {
            attrNode = parent.getAttributes().getNamedItem("MBeanName");
            if (attrNode == null) {
                logger.error("Missing attr for "+
                             parent.getNodeName());
                this.healthStatus = false;
                return;
            }
            mbeanName = attrNode.getTextContent();
        } else {
            pattrname = attrNode.getTextContent();
        }
        MBeanTableSubIndex subind = null;
        // Any type other than "sequence" yields an ObjectName sub-index.
        if ("sequence".equals(type)) {
            subind = 
                    new MBeanTableSubIndex(pdomainName,
                                                pattrname,
                                                MBeanTableSubIndex.MBeanTableSubIndexType.sequence,
                                                nested,
                                                2);// INTEGER
        } else {
            // string index with size range [0,128]
            subind = 
                    new MBeanTableSubIndex(pdomainName,
                                                pattrname,
                                                MBeanTableSubIndex.MBeanTableSubIndexType.ObjectName,
                                                nested, 4, 0, 128);
        }
        if (mbeanName != null) subind.setMBeanName(mbeanName);
        this.subIndexList.add(subind);
    }

    // this function can only work when every level of subindex is
    // a child MBean of its parent.
    protected Node getParentMBeanNode(Node node, int level) {
        // Climbs one step per level, starting from the node's parent. A TABLE ancestor is stepped
        // over with one extra climb that is not counted, and the node reached after it is not
        // checked. Any type other than OID or TABLE ends the climb with null. For level 1, index →
        // entry → TABLE → OID returns that OID element.
        Node parent = node.getParentNode();
        
        for (int cur = 0; cur < level; ) {
            parent = parent.getParentNode();
            cur++;

            Node attrNode = 
                parent.getAttributes().getNamedItem("type");
            if (attrNode == null) {
                logger.error("type does not exist for Node: "+
                             parent.getNodeName());
                this.healthStatus = false;
                return null;
            }

            String type = attrNode.getTextContent();
            if (type.equals("TABLE")) {
                parent = parent.getParentNode();
                continue;
            }
            if (!type.equals("OID")) {
                logger.error("type "+type+" for Node: "+parent.getNodeName()+
                             " is not recognizable");
                this.healthStatus = false;
                return null;
            }
        }
        return parent;
    }

    /**
     * Set by the first column element, so the index columns are created once, ahead of every
     * configured column.
     */
    private boolean indexColumnProcesses = false;
    protected void processColumn(Node node) {
        if (false == indexColumnProcesses) {
            processIndexColumns();
            indexColumnProcesses = true;
        }

        MBeanColumn col = new MBeanColumn();

        String name = node.getNodeName();
        int pos = name.lastIndexOf('.');
        String lastindexstr = name.substring(pos+1);
        // The column sub-identifier is the text after the last dot of the element name:
        // "OID1.3.6.1.4.5" gives 5. A non-numeric tail throws NumberFormatException.
        col.oid = Integer.parseInt(lastindexstr);

        Node typeattrNode = 
            node.getAttributes().getNamedItem("type");
        if (typeattrNode == null) {
            logger.error("type is missing for "+name);
            this.healthStatus = false;
            return;
        }
        col.type = typeattrNode.getTextContent();

        Node attrattrNode = 
            node.getAttributes().getNamedItem("attr");
        if (attrattrNode == null) {
            logger.error("attr is missing for "+name);
            this.healthStatus = false;
            return;
        }
        col.attrName = attrattrNode.getTextContent();

        Node accessNode = 
            node.getAttributes().getNamedItem("ACCESS");
        if (accessNode == null) {
            logger.error("ACCESS is missing for "+name);
            this.healthStatus = false;
            return;
        }
        
        String accessStr = accessNode.getTextContent();
        // An element with a missing attribute is logged and left out. Column numbers come from
        // element names, so later columns keep their own sub-identifiers.
        createColumn(col, accessStr);
    }

    protected void createColumn(MBeanColumn col, String accessStr) {
        MOFactory moFactory = DefaultMOFactory.getInstance();
        // ACCESS strings are compared exactly, so any other string, including a difference only in
        // case, ends up as notify access.
        int accessInt = 0;
        if (READONLY.equals(accessStr))
            accessInt = MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY;
        else if (READWRITE.equals(accessStr))
            accessInt =  MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE;
        else if (READCREATE.equals(accessStr))
            accessInt = MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE;
        else if (WRITE.equals(accessStr))
            accessInt = MOAccessImpl.ACCESSIBLE_FOR_WRITE;
        else accessInt = MOAccessImpl.ACCESSIBLE_FOR_NOTIFY;

        MOAccess access = moFactory.createAccess(accessInt);
        // Only read-create and read-write columns get a mutable column with a default value.
        // Read-only, write and notify access use the factory's plain column.
        if (col.type.equals(DateAndTime)) {
            if (accessInt == MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE ||
                accessInt == MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE) {
                // A writable DateAndTime column uses SNMP4J's DateAndTime column with no default
                // value; other access levels store TimeTicks.
                col.column = new DateAndTime(col.oid, access, null);
            } else {
                col.column = 
                        moFactory.createColumn(col.oid, SMIConstants.SYNTAX_TIMETICKS, access);
            }
        } else if (col.type.equals(DisplayString) ||
                   col.type.equals(OctetString)) {
            if (accessInt == MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE ||
                accessInt == MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE) {
                col.column = 
                     new MOMutableColumn(col.oid, 
                                         SMIConstants.SYNTAX_OCTET_STRING,
                                         access, new OctetString(""));
            } else {
                col.column = 
                        moFactory.createColumn(col.oid, SMIConstants.SYNTAX_OCTET_STRING, access);
            }
        } else if (col.type.equals(INTEGER)) {
            if (accessInt == MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE ||
                accessInt == MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE) {
                col.column = 
                        new MOMutableColumn(col.oid, SMIConstants.SYNTAX_INTEGER, 
                                            access, new Integer32(0));
            } else {
                col.column = 
                        moFactory.createColumn(col.oid, SMIConstants.SYNTAX_INTEGER, access);
            }
        } else if (col.type.equals(TruthValue)) {
            if (accessInt == MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE ||
                accessInt == MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE) {
                col.column = 
                        new MOMutableColumn(col.oid, SMIConstants.SYNTAX_INTEGER, 
                                            access, new Integer32(2));
            } else {
                col.column = 
                        moFactory.createColumn(col.oid, SMIConstants.SYNTAX_INTEGER, access);
            }
        } else {
            // An unsupported type keeps the column out of columnList and marks the model
            // unhealthy.
            logger.error("Unsupported type "+col.type+" for "+col.attrName);
            this.healthStatus = false;
            return;
        }
        this.columnList.add(col);
    }

    protected void processIndexColumns() {
        int indexSize = this.subIndexList.size();
        // Walks the still unreversed list from its end: with sub-indexes [A, B], B becomes column
        // 1 and A column 2, matching the order after reverseIndex.
        for (int i = indexSize-1; i >= 0; i--) {
            processIndexColumn(this.subIndexList.get(i), indexSize-i);
        }
    }

    protected void processIndexColumn(MBeanTableSubIndex si, int colnum) {
        MBeanColumn col = new MBeanColumn();
        int accessInt = MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY;
        MOFactory moFactory = DefaultMOFactory.getInstance();
        MOAccess access = moFactory.createAccess(accessInt);
        col.oid = colnum;
        
        // Index columns are read-only and typed by the sub-index kind: INTEGER for sequence,
        // DisplayString for ObjectName.
        if (si.getType() == MBeanTableSubIndex.MBeanTableSubIndexType.sequence) {
            col.type = INTEGER;
            col.column = new MOMutableColumn(col.oid, 
                                             SMIConstants.SYNTAX_INTEGER, 
                                             access, new Integer32(0));
        } else {
            col.type = DisplayString;
            col.column = new MOMutableColumn(col.oid, 
                                             SMIConstants.SYNTAX_OCTET_STRING, 
                                             access, new OctetString(""));
        }
        this.columnList.add(col);
    }
    
    public MOColumn[] getColumns() {
        getConfigInfo(); // make sure everything ready
        return columns;
    }
    
    public MOTableIndex getIndex() {
        getConfigInfo(); // make sure everything ready
        return indexDef;
    }
    
    public MOTableRow addRow(MOTableRow aRow) {
        if (!this.healthStatus || this.noRows == 0) return null;
        return null;
    }
    
    public void clear() {
        if (this.readonly || !this.healthStatus || this.noRows == 0) return;
    };
    
    public void clear(MOTableRowFilter filter) {
        if (this.readonly || !this.healthStatus || this.noRows == 0) return;
    };
    
    public MOTableRow removeRow(OID rowKey) {
        if (this.readonly || !this.healthStatus || this.noRows == 0) return null;
        return null;
    };
    
    public void setRowFactory(MOTableRowFactory rowFactory) {
    };
    
    /**
     * Asks a fresh MBeanWalker for the object behind the index, and a null result means no row.
     * The cached noRows is used as is, without a recount.
     */
    public boolean containsRow(OID index) {
        Object m_row = null;
        if (!this.healthStatus || this.noRows == 0) return false;
        MBeanWalker beanWalker = new MBeanWalker(this.indexDef, this.subIndexList, mBeanServer);
        m_row = beanWalker.getObjectInstance(index);
        return (m_row != null);
    }
    
    /**
     * Recounts first, so an empty table or an unhealthy model gives null before any walker is
     * built.
     */
    public OID firstIndex() {
        if (!this.healthStatus) return null;
        calcNoRows();
        if (this.noRows == 0) return null;
        MBeanWalker beanWalker = new MBeanWalker(this.indexDef, this.subIndexList, mBeanServer);
        return beanWalker.firstIndex();
    }
    
    public MOTableRow firstRow() {
        // getRow builds a view for whatever index it is given, including the null that firstIndex
        // returns for an empty table.
        return getRow(firstIndex());
    }
    
    public int getColumnCount() {
        // Stays zero until getConfigInfo has built the column array.
        if (this.columns == null) return 0;
        return this.columns.length;
    }
    
    /**
     * Rows are not stored; each call wraps this model and the index in a new MBeanTableRow.
     */
    public MOTableRow getRow(OID index) {
        return new MBeanTableRow(this, index);
    }
    
    public int getRowCount() {
        // Every call recounts through calcNoRows unless the readonly caching applies.
        calcNoRows();
        return this.noRows;
    }
    
    public int getMBeanCounts() {
        calcNoRows();        
        return this.noRows;
    }

    public Iterator<?> iterator() {
        // The iterator starts at firstIndex(), which also refreshes the row count.
        return new MBeanTableRowIterator(this, firstIndex());
    }
    
    public OID lastIndex() {
        if (!this.healthStatus) return null;
        calcNoRows();
        if (this.noRows == 0) return null;
        MBeanWalker beanWalker = new MBeanWalker(this.indexDef, this.subIndexList, mBeanServer);
        return beanWalker.lastIndex();
    }
    
    public MOTableRow lastRow() {
        // Checks the cached noRows; lastIndex then recounts before it asks the walker.
        if (!this.healthStatus || this.noRows == 0) return null;
        return new MBeanTableRow(this, lastIndex());
    }
    
    public Iterator<?> tailIterator(OID firstIndex) {
        MBeanTableRowIterator iter = null; 
        // A null start means iteration begins at the first row.
        if (firstIndex == null) {
            iter = new MBeanTableRowIterator(this, firstIndex());
        } else {
            iter = new MBeanTableRowIterator(this, firstIndex);
        }
        return iter;
    }

    public MOTableRow createRow(OID index, Variable[] values) 
        throws UnsupportedOperationException {
        if (this.readonly || !this.healthStatus || this.noRows == 0) return null;
        return null;
    }
    
    public void freeRow(MOTableRow row) {};

    public boolean isReadonly() {return this.readonly;}
    
    protected void calcNoRows() {
        // An unhealthy model reports zero rows without touching the MBeanServer.
        if (!this.healthStatus) {
            this.noRows = 0;
            return;
        }

        // In readonly mode only the first call walks the MBeans. init_stat is cleared after that
        // walk, so later calls keep the cached count.
        if (this.readonly && !this.init_stat) return;

        MBeanWalker beanWalker = new MBeanWalker(this.indexDef, this.subIndexList, mBeanServer);
        this.noRows = beanWalker.calcNoMBeans();
        this.init_stat = false;
    }

    protected ArrayList<MBeanTableSubIndex> reverseIndex(ArrayList<MBeanTableSubIndex> list) {
        // Returns a new list in reverse order and leaves the argument unchanged.
        ArrayList<MBeanTableSubIndex> rlist = new ArrayList<MBeanTableSubIndex>(list.size());

        int count = list.size();
        for (int i = 1; i <= count; i++) {
            rlist.add(list.get(count-i));
        }
        return rlist;
    }

    public MBeanServer getMBeanServer() {
        return mBeanServer;
    }
}

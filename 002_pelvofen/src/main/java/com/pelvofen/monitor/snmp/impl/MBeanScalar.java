/*
 * Exposes one MBean attribute as an SNMP scalar, so reads go to MBeanServer.getAttribute and
 * writes go to setAttribute instead of a stored value. getValue and setValue both call
 * getConfigInfo first, and it lazily finds the MBean name, domain and attribute in the
 * SnmpJmxMapping configuration document. The attribute's declared type from MBeanInfo then drives
 * TypeConverter in each direction.
 */
package com.pelvofen.monitor.snmp.impl;

import com.pelvofen.monitor.snmp.converter.TypeConverter;

import javax.management.Attribute;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;

import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MBeanScalar extends MOScalar {
    private static final LogAdapter logger =
            LogFactory.getLogger(MBeanScalar.class);
    private MBeanServer mBeanServer;

    private String mbeanname = null;
    private String domain = null;
    private String attrname = null;
    private String attrtype = null;

    /**
     * Metadata of the mapped attribute; it is non-null whenever attrtype is, so the readable and
     * writable checks can dereference it.
     */
    private MBeanAttributeInfo attrinfo = null;

    /**
     * The value is handed to MOScalar, but the getValue override below never reads it.
     */
    public MBeanScalar(MBeanServer mBeanServer, OID id, MOAccess access, Variable value) {
        super(id,access,value);
        this.mBeanServer = mBeanServer;
    }

    public Variable getValue() {
        getConfigInfo();
        // Any gap in the configuration lookup yields null rather than an SNMP error.
        if (mbeanname == null ||
            attrname == null ||
            attrtype == null) return null;

        if (!attrinfo.isReadable()) {
            logger.error(attrname+" in MBean "+mbeanname + " is not readable");
            return null;
        }

        Object objval = null;
        try {
            // The ObjectName is rebuilt from the domain and the MBean name on every read.
            objval =
                    mBeanServer.getAttribute(SnmpAdapterUtil.getMBeanObjectName(domain, 
                                                                                mbeanname),
                                             attrname);
        } catch (Exception ex) {
            logger.error(ex);
            return null;
        }
        // attrtype is the Java type name reported by MBeanInfo, for example java.lang.Integer, and
        // it selects the conversion.
        return TypeConverter.convertToVariable(objval, attrtype);
    }

    protected void getConfigInfo() {
        // attrtype, set by the last step, serves as the "already looked up" flag. A lookup that
        // stopped early is run again on the next access.
        if (attrtype != null) return;
        OID oid = getID();
        String oidStr = oid.toString();

        // The configuration element for this scalar is named "OID" plus the dotted OID, e.g.
        // OID1.3.6.1.4 for OID 1.3.6.1.4, and it must occur exactly once in the document.
        String tagname = "OID"+oidStr;
        Document doc =
            SnmpJmxMapping.getInstance().getCfgDocument();
        NodeList nlist = doc.getElementsByTagName(tagname);
        if (nlist.getLength() != 1) {
            logger.error("Config file missing enty for "+oidStr);
            return;
        }
        Node elemNode = nlist.item(0);
        Node nameattrNode = elemNode.getAttributes().getNamedItem("name");
        String name = nameattrNode.getTextContent();
        logger.debug("Scalar variable name = "+name);
        // The element's attr holds the MBean attribute name; name is only logged. MBeanName and
        // MBeanType are read from the parent element.
        this.attrname = 
                elemNode.getAttributes().getNamedItem("attr").getTextContent();
        Node parentNode = elemNode.getParentNode();
        Node mbeannameAttrNode = 
            parentNode.getAttributes().getNamedItem("MBeanName");
        if (mbeannameAttrNode == null) {
            logger.error("Config file missing MBeanName for node "+oidStr);
            return;
        }
        this.mbeanname = mbeannameAttrNode.getTextContent();
        Node mbeantypeAttrNode = 
            parentNode.getAttributes().getNamedItem("MBeanType");
        if (mbeantypeAttrNode == null) {
            logger.error("Config file missing MBeanType for node "+oidStr);
            return;
        }
        String type = mbeantypeAttrNode.getTextContent();
        int pos = type.lastIndexOf('.');
        // The domain is the text after the last dot of MBeanType: "a.b.Cache" gives "Cache". A
        // type without a dot is used whole, because lastIndexOf returns -1.
        this.domain = type.substring(pos+1);

        MBeanInfo info = null;
        try {
            info = 
                    mBeanServer.getMBeanInfo(SnmpAdapterUtil.getMBeanObjectName(domain, 
                                                                                mbeanname));
        } catch (Exception ex) {
            logger.error(ex);
            return;
        }
        MBeanAttributeInfo[] attrinfos = info.getAttributes();
        // Matches the attribute name exactly, case included.
        for (int i = 0; i < attrinfos.length; i++) {
            if (attrinfos[i].getName().equals(this.attrname)) {
                this.attrinfo = attrinfos[i];
                break;
            }
        }
        if (this.attrinfo == null) {
            logger.error("Attribute "+this.attrname+
                         " does not exist in MBeanInfo for MBean "+
                         this.mbeanname);
            return;
        }
        this.attrtype = this.attrinfo.getType();
    }

    /**
     * Returns an SNMP error status instead of throwing. It gives a general error for missing
     * configuration, a null conversion or any exception from the server, and no-access for an
     * attribute that is not writable.
     */
    public int setValue(Variable value) {
        getConfigInfo();
        if (mbeanname == null ||
            attrname == null ||
            attrtype == null) return SnmpConstants.SNMP_ERROR_GENERAL_ERROR;

        if (!attrinfo.isWritable()) {
            logger.error(attrname+" in MBean "+mbeanname + " is not writable");
            return SnmpConstants.SNMP_ERROR_NO_ACCESS;
        }
        
        try {
            logger.info("Converting from Snmp type to MBean Open type for bean "+mbeanname);
            Attribute attribute = 
            TypeConverter.convertToAttribute(attrname, value, attrtype);
            // A null result from TypeConverter aborts before the MBean is touched.
            if (attribute == null) return SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
            mBeanServer.setAttribute(SnmpAdapterUtil.getMBeanObjectName(domain, 
                                                                        mbeanname),
                                     attribute);
            return SnmpConstants.SNMP_ERROR_SUCCESS;
        } catch (Exception ex) {
            logger.error(ex);
            return SnmpConstants.SNMP_ERROR_GENERAL_ERROR;
        }

    }
}

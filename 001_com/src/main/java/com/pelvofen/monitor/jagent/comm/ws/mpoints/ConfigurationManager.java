package com.pelvofen.monitor.jagent.comm.ws.mpoints;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access and propOrder fix the element order as ggs-version, hostname, working-dir,
 * mgr-port. A new field must also be added to propOrder, or the context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ggsVersion",
    "hostname",
    "workingDir",
    "mgrPort"
})
@XmlRootElement(name = "configuration-manager")
public class ConfigurationManager {

    @XmlElement(name = "ggs-version", required = true)
    protected String ggsVersion;
    @XmlElement(required = true)
    protected String hostname;
    @XmlElement(name = "working-dir", required = true)
    protected String workingDir;
    // Unlike the int fields elsewhere, mgrPort is a boxed Integer, so null leaves mgr-port out
    // entirely and an absent element unmarshals back to null. getMgrPort can therefore return
    // null, and unboxing it without a check throws.
    @XmlElement(name = "mgr-port")
    protected Integer mgrPort;

    /**
     * GoldenGate version
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGgsVersion() {
        return ggsVersion;
    }

    /**
     * Sets the value of the ggsVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGgsVersion(String value) {
        this.ggsVersion = value;
    }

    /**
     * Gets the value of the hostname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * Sets the value of the hostname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostname(String value) {
        this.hostname = value;
    }

    /**
     * Gets the value of the workingDir property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWorkingDir() {
        return workingDir;
    }

    /**
     * Sets the value of the workingDir property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWorkingDir(String value) {
        this.workingDir = value;
    }

    /**
     * Gets the value of the mgrPort property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMgrPort() {
        return mgrPort;
    }

    /**
     * Sets the value of the mgrPort property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMgrPort(Integer value) {
        this.mgrPort = value;
    }

}

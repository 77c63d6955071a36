package com.pelvofen.monitor.jagent.comm.ws.mpoints;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Shares trail-name and trail-path with TrailInput and adds hostname, port-number and port-type,
 * written in propOrder order. Inside Process these appear as repeated trail-output elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "trailName",
    "trailPath",
    "hostname",
    "portNumber",
    "portType"
})
@XmlRootElement(name = "trail-output")
public class TrailOutput {

    @XmlElement(name = "trail-name", required = true)
    protected String trailName;
    @XmlElement(name = "trail-path", required = true)
    protected String trailPath;
    @XmlElement(required = true)
    protected String hostname;
    // Because portNumber is a BigInteger, nothing here limits it to a valid port range. A null
    // drops the element despite required.
    @XmlElement(name = "port-number", required = true)
    protected BigInteger portNumber;
    // portType is a primitive int, so it is always written, as 0 when never set. It also reads
    // back as 0 when the element is absent on input.
    @XmlElement(name = "port-type")
    protected int portType;

    /**
     * Gets the value of the trailName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrailName() {
        return trailName;
    }

    /**
     * Sets the value of the trailName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrailName(String value) {
        this.trailName = value;
    }

    /**
     * Gets the value of the trailPath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrailPath() {
        return trailPath;
    }

    /**
     * Sets the value of the trailPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrailPath(String value) {
        this.trailPath = value;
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
     * Gets the value of the portNumber property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPortNumber() {
        return portNumber;
    }

    /**
     * Sets the value of the portNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPortNumber(BigInteger value) {
        this.portNumber = value;
    }

    /**
     * Gets the value of the portType property.
     * 
     */
    public int getPortType() {
        return portType;
    }

    /**
     * Sets the value of the portType property.
     * 
     */
    public void setPortType(int value) {
        this.portType = value;
    }

}

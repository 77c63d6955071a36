package com.pelvofen.monitor.jagent.comm.ws.mpoints;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds two required strings, written as trail-name then trail-path. A null field is only omitted
 * on marshal, and an absent element unmarshals to null. Name and path stay separate; nothing here
 * joins or checks them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "trailName",
    "trailPath"
})
@XmlRootElement(name = "trail-input")
public class TrailInput {

    @XmlElement(name = "trail-name", required = true)
    protected String trailName;
    @XmlElement(name = "trail-path", required = true)
    protected String trailPath;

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

}

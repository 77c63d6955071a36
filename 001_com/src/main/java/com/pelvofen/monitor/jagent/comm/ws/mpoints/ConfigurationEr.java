package com.pelvofen.monitor.jagent.comm.ws.mpoints;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Only ggsVersion is a nullable reference. A null value drops the ggs-version element even though
 * it is marked required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ggsVersion",
    "inputType",
    "outputType"
})
@XmlRootElement(name = "configuration-er")
public class ConfigurationEr {

    @XmlElement(name = "ggs-version", required = true)
    protected String ggsVersion;
    // inputType and outputType are primitives, so both elements are always written, as 0 when
    // never set. A missing element unmarshals to 0.
    @XmlElement(name = "input-type")
    protected int inputType;
    @XmlElement(name = "output-type")
    protected int outputType;

    /**
     * Gets the value of the ggsVersion property.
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
     * Gets the value of the inputType property.
     * 
     */
    public int getInputType() {
        return inputType;
    }

    /**
     * Sets the value of the inputType property.
     * 
     */
    public void setInputType(int value) {
        this.inputType = value;
    }

    /**
     * Gets the value of the outputType property.
     * 
     */
    public int getOutputType() {
        return outputType;
    }

    /**
     * Sets the value of the outputType property.
     * 
     */
    public void setOutputType(int value) {
        this.outputType = value;
    }

}

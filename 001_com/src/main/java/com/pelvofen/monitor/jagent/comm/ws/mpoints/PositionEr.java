package com.pelvofen.monitor.jagent.comm.ws.mpoints;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Elements appear on the wire in propOrder order. Every mapped field must appear in that list, and
 * renaming a field means renaming its entry too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "lastOperationLag",
    "lastOperationTs",
    "lastCheckpointTs",
    "inputCheckpoint",
    "outputCheckpoint",
    "endOfFile"
})
@XmlRootElement(name = "position-er")
public class PositionEr {

    // Because lastOperationLag is a primitive double, last-operation-lag is always written, as 0.0
    // when never set. A missing element unmarshals to 0.0.
    @XmlElement(name = "last-operation-lag")
    protected double lastOperationLag;
    // Both timestamps are written in XML date-time form from whatever fields the calendar defines.
    // A null drops the element despite required.
    @XmlElement(name = "last-operation-ts", required = true)
    protected XMLGregorianCalendar lastOperationTs;
    @XmlElement(name = "last-checkpoint-ts", required = true)
    protected XMLGregorianCalendar lastCheckpointTs;
    // Checkpoints are carried as plain strings; nothing in this class parses or compares them.
    @XmlElement(name = "input-checkpoint", required = true)
    protected String inputCheckpoint;
    @XmlElement(name = "output-checkpoint", required = true)
    protected String outputCheckpoint;
    // Because endOfFile is a primitive boolean, end-of-file is always sent and defaults to false.
    // Its getter uses the isX form that boolean properties take.
    @XmlElement(name = "end-of-file")
    protected boolean endOfFile;

    /**
     * Gets the value of the lastOperationLag property.
     * 
     */
    public double getLastOperationLag() {
        return lastOperationLag;
    }

    /**
     * Sets the value of the lastOperationLag property.
     * 
     */
    public void setLastOperationLag(double value) {
        this.lastOperationLag = value;
    }

    /**
     * Gets the value of the lastOperationTs property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastOperationTs() {
        return lastOperationTs;
    }

    /**
     * Sets the value of the lastOperationTs property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastOperationTs(XMLGregorianCalendar value) {
        this.lastOperationTs = value;
    }

    /**
     * Gets the value of the lastCheckpointTs property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastCheckpointTs() {
        return lastCheckpointTs;
    }

    /**
     * Sets the value of the lastCheckpointTs property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastCheckpointTs(XMLGregorianCalendar value) {
        this.lastCheckpointTs = value;
    }

    /**
     * Gets the value of the inputCheckpoint property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInputCheckpoint() {
        return inputCheckpoint;
    }

    /**
     * Sets the value of the inputCheckpoint property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInputCheckpoint(String value) {
        this.inputCheckpoint = value;
    }

    /**
     * Gets the value of the outputCheckpoint property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputCheckpoint() {
        return outputCheckpoint;
    }

    /**
     * Sets the value of the outputCheckpoint property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputCheckpoint(String value) {
        this.outputCheckpoint = value;
    }

    /**
     * Gets the value of the endOfFile property.
     * 
     */
    public boolean isEndOfFile() {
        return endOfFile;
    }

    /**
     * Sets the value of the endOfFile property.
     * 
     */
    public void setEndOfFile(boolean value) {
        this.endOfFile = value;
    }

}

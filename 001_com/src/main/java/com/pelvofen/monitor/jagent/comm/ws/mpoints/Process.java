package com.pelvofen.monitor.jagent.comm.ws.mpoints;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Child elements follow propOrder. name, status and type are attributes, so they stay out of that
 * list. The simple name Process shadows java.lang.Process for all code in this package, so the JDK
 * class must be written fully qualified there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "processId",
    "startTime",
    "portNumber",
    "firstMessage",
    "lastMessage",
    "configurationManager",
    "configurationEr",
    "databaseInOut",
    "trailInput",
    "trailOutput",
    "positionEr",
    "statisticsExtract",
    "statisticsReplicat"
})
@XmlRootElement(name = "process")
public class Process {

    // processId, portNumber, firstMessage and lastMessage are BigInteger, so no range is imposed
    // here. A null still drops the element even though required is set.
    @XmlElement(name = "process-id", required = true)
    protected BigInteger processId;
    @XmlElement(name = "start-time", required = true)
    protected XMLGregorianCalendar startTime;
    @XmlElement(name = "port-number", required = true)
    protected BigInteger portNumber;
    @XmlElement(name = "first-message", required = true)
    protected BigInteger firstMessage;
    @XmlElement(name = "last-message", required = true)
    protected BigInteger lastMessage;
    // The nested blocks from configurationManager through statisticsReplicat are optional. Each is
    // left out when null and comes back null when absent, so callers must check before use.
    @XmlElement(name = "configuration-manager")
    protected ConfigurationManager configurationManager;
    @XmlElement(name = "configuration-er")
    protected ConfigurationEr configurationEr;
    @XmlElement(name = "database-in-out")
    protected DatabaseInOut databaseInOut;
    @XmlElement(name = "trail-input")
    protected TrailInput trailInput;
    // trailOutput repeats: each entry becomes its own trail-output element in list order, with no
    // wrapper element around them.
    @XmlElement(name = "trail-output")
    protected List<TrailOutput> trailOutput;
    @XmlElement(name = "position-er")
    protected PositionEr positionEr;
    @XmlElement(name = "statistics-extract")
    protected StatisticsExtract statisticsExtract;
    @XmlElement(name = "statistics-replicat")
    protected StatisticsReplicat statisticsReplicat;
    // name is a required string attribute, yet a null value just omits it on marshal.
    @XmlAttribute(required = true)
    protected String name;
    // status and type are primitive ints, so both attributes are always written, as 0 when never
    // set. An absent attribute unmarshals to 0.
    @XmlAttribute(required = true)
    protected int status;
    @XmlAttribute(required = true)
    protected int type;

    /**
     * Gets the value of the processId property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getProcessId() {
        return processId;
    }

    /**
     * Sets the value of the processId property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setProcessId(BigInteger value) {
        this.processId = value;
    }

    /**
     * Gets the value of the startTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getStartTime() {
        // The stored calendar itself is returned. XMLGregorianCalendar is mutable, so changing the
        // returned object changes this process's start time.
        return startTime;
    }

    /**
     * Sets the value of the startTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setStartTime(XMLGregorianCalendar value) {
        this.startTime = value;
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
     * Gets the value of the firstMessage property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getFirstMessage() {
        return firstMessage;
    }

    /**
     * Sets the value of the firstMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setFirstMessage(BigInteger value) {
        this.firstMessage = value;
    }

    /**
     * Gets the value of the lastMessage property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getLastMessage() {
        return lastMessage;
    }

    /**
     * Sets the value of the lastMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setLastMessage(BigInteger value) {
        this.lastMessage = value;
    }

    /**
     * Gets the value of the configurationManager property.
     * 
     * @return
     *     possible object is
     *     {@link ConfigurationManager }
     *     
     */
    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    /**
     * Sets the value of the configurationManager property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConfigurationManager }
     *     
     */
    public void setConfigurationManager(ConfigurationManager value) {
        // The reference is stored as given, without a copy. Later changes to the passed object
        // show up in this process.
        this.configurationManager = value;
    }

    /**
     * Gets the value of the configurationEr property.
     * 
     * @return
     *     possible object is
     *     {@link ConfigurationEr }
     *     
     */
    public ConfigurationEr getConfigurationEr() {
        return configurationEr;
    }

    /**
     * Sets the value of the configurationEr property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConfigurationEr }
     *     
     */
    public void setConfigurationEr(ConfigurationEr value) {
        this.configurationEr = value;
    }

    /**
     * Gets the value of the databaseInOut property.
     * 
     * @return
     *     possible object is
     *     {@link DatabaseInOut }
     *     
     */
    public DatabaseInOut getDatabaseInOut() {
        return databaseInOut;
    }

    /**
     * Sets the value of the databaseInOut property.
     * 
     * @param value
     *     allowed object is
     *     {@link DatabaseInOut }
     *     
     */
    public void setDatabaseInOut(DatabaseInOut value) {
        this.databaseInOut = value;
    }

    /**
     * Gets the value of the trailInput property.
     * 
     * @return
     *     possible object is
     *     {@link TrailInput }
     *     
     */
    public TrailInput getTrailInput() {
        return trailInput;
    }

    /**
     * Sets the value of the trailInput property.
     * 
     * @param value
     *     allowed object is
     *     {@link TrailInput }
     *     
     */
    public void setTrailInput(TrailInput value) {
        this.trailInput = value;
    }

    /**
     * Gets the value of the trailOutput property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the trailOutput property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTrailOutput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TrailOutput }
     * 
     * 
     */
    public List<TrailOutput> getTrailOutput() {
        // The list is created on first access, so the getter never returns null. Callers add to
        // the returned list directly because there is no setter. An empty list and a null field
        // both marshal to no trail-output elements.
        if (trailOutput == null) {
            trailOutput = new ArrayList<TrailOutput>();
        }
        return this.trailOutput;
    }

    /**
     * Gets the value of the positionEr property.
     * 
     * @return
     *     possible object is
     *     {@link PositionEr }
     *     
     */
    public PositionEr getPositionEr() {
        return positionEr;
    }

    /**
     * Sets the value of the positionEr property.
     * 
     * @param value
     *     allowed object is
     *     {@link PositionEr }
     *     
     */
    public void setPositionEr(PositionEr value) {
        this.positionEr = value;
    }

    /**
     * Gets the value of the statisticsExtract property.
     * 
     * @return
     *     possible object is
     *     {@link StatisticsExtract }
     *     
     */
    public StatisticsExtract getStatisticsExtract() {
        return statisticsExtract;
    }

    /**
     * Sets the value of the statisticsExtract property.
     * 
     * @param value
     *     allowed object is
     *     {@link StatisticsExtract }
     *     
     */
    public void setStatisticsExtract(StatisticsExtract value) {
        this.statisticsExtract = value;
    }

    /**
     * Gets the value of the statisticsReplicat property.
     * 
     * @return
     *     possible object is
     *     {@link StatisticsReplicat }
     *     
     */
    public StatisticsReplicat getStatisticsReplicat() {
        return statisticsReplicat;
    }

    /**
     * Sets the value of the statisticsReplicat property.
     * 
     * @param value
     *     allowed object is
     *     {@link StatisticsReplicat }
     *     
     */
    public void setStatisticsReplicat(StatisticsReplicat value) {
        this.statisticsReplicat = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the status property.
     * 
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     */
    public void setStatus(int value) {
        this.status = value;
    }

    /**
     * Gets the value of the type property.
     * 
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     */
    public void setType(int value) {
        this.type = value;
    }

}

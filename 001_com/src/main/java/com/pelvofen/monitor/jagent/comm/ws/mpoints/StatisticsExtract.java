package com.pelvofen.monitor.jagent.comm.ws.mpoints;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds nine counters written in propOrder order. Compared with StatisticsReplicat, it adds only
 * the two row-fetch counters; the shared seven use the same element names and order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mappedTotalInserts",
    "mappedTotalUpdates",
    "mappedTotalDeletes",
    "mappedTotalTruncates",
    "totalExecutedDdls",
    "totalDiscards",
    "totalIgnores",
    "totalRowFetchAttempts",
    "totalRowFetchFailures"
})
@XmlRootElement(name = "statistics-extract")
public class StatisticsExtract {

    // All counters are primitive longs, so every element is always written, as 0 when never set. A
    // missing element unmarshals to 0, so a zero on the wire cannot be told apart from an absent
    // counter.
    @XmlElement(name = "mapped-total-inserts")
    protected long mappedTotalInserts;
    @XmlElement(name = "mapped-total-updates")
    protected long mappedTotalUpdates;
    @XmlElement(name = "mapped-total-deletes")
    protected long mappedTotalDeletes;
    @XmlElement(name = "mapped-total-truncates")
    protected long mappedTotalTruncates;
    @XmlElement(name = "total-executed-ddls")
    protected long totalExecutedDdls;
    @XmlElement(name = "total-discards")
    protected long totalDiscards;
    @XmlElement(name = "total-ignores")
    protected long totalIgnores;
    // Each setter overwrites the stored value. Nothing here accumulates the counters or relates
    // the two fetch counters to each other or to the rest.
    @XmlElement(name = "total-row-fetch-attempts")
    protected long totalRowFetchAttempts;
    @XmlElement(name = "total-row-fetch-failures")
    protected long totalRowFetchFailures;

    /**
     * Gets the value of the mappedTotalInserts property.
     * 
     */
    public long getMappedTotalInserts() {
        return mappedTotalInserts;
    }

    /**
     * Sets the value of the mappedTotalInserts property.
     * 
     */
    public void setMappedTotalInserts(long value) {
        this.mappedTotalInserts = value;
    }

    /**
     * Gets the value of the mappedTotalUpdates property.
     * 
     */
    public long getMappedTotalUpdates() {
        return mappedTotalUpdates;
    }

    /**
     * Sets the value of the mappedTotalUpdates property.
     * 
     */
    public void setMappedTotalUpdates(long value) {
        this.mappedTotalUpdates = value;
    }

    /**
     * Gets the value of the mappedTotalDeletes property.
     * 
     */
    public long getMappedTotalDeletes() {
        return mappedTotalDeletes;
    }

    /**
     * Sets the value of the mappedTotalDeletes property.
     * 
     */
    public void setMappedTotalDeletes(long value) {
        this.mappedTotalDeletes = value;
    }

    /**
     * Gets the value of the mappedTotalTruncates property.
     * 
     */
    public long getMappedTotalTruncates() {
        return mappedTotalTruncates;
    }

    /**
     * Sets the value of the mappedTotalTruncates property.
     * 
     */
    public void setMappedTotalTruncates(long value) {
        this.mappedTotalTruncates = value;
    }

    /**
     * Gets the value of the totalExecutedDdls property.
     * 
     */
    public long getTotalExecutedDdls() {
        return totalExecutedDdls;
    }

    /**
     * Sets the value of the totalExecutedDdls property.
     * 
     */
    public void setTotalExecutedDdls(long value) {
        this.totalExecutedDdls = value;
    }

    /**
     * Gets the value of the totalDiscards property.
     * 
     */
    public long getTotalDiscards() {
        return totalDiscards;
    }

    /**
     * Sets the value of the totalDiscards property.
     * 
     */
    public void setTotalDiscards(long value) {
        this.totalDiscards = value;
    }

    /**
     * Gets the value of the totalIgnores property.
     * 
     */
    public long getTotalIgnores() {
        return totalIgnores;
    }

    /**
     * Sets the value of the totalIgnores property.
     * 
     */
    public void setTotalIgnores(long value) {
        this.totalIgnores = value;
    }

    /**
     * Gets the value of the totalRowFetchAttempts property.
     * 
     */
    public long getTotalRowFetchAttempts() {
        return totalRowFetchAttempts;
    }

    /**
     * Sets the value of the totalRowFetchAttempts property.
     * 
     */
    public void setTotalRowFetchAttempts(long value) {
        this.totalRowFetchAttempts = value;
    }

    /**
     * Gets the value of the totalRowFetchFailures property.
     * 
     */
    public long getTotalRowFetchFailures() {
        return totalRowFetchFailures;
    }

    /**
     * Sets the value of the totalRowFetchFailures property.
     * 
     */
    public void setTotalRowFetchFailures(long value) {
        this.totalRowFetchFailures = value;
    }

}

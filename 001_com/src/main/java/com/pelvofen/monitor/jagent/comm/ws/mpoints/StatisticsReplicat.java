package com.pelvofen.monitor.jagent.comm.ws.mpoints;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the same seven counters, with the same element names and order, as the first seven of
 * StatisticsExtract. Renaming a shared element in one class but not the other makes the two blocks
 * differ on the wire.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mappedTotalInserts",
    "mappedTotalUpdates",
    "mappedTotalDeletes",
    "mappedTotalTruncates",
    "totalExecutedDdls",
    "totalDiscards",
    "totalIgnores"
})
@XmlRootElement(name = "statistics-replicat")
public class StatisticsReplicat {

    // Each counter is a primitive long, so its element is always written, as 0 when unset. An
    // absent element reads back as 0, so zero and missing look the same to the receiver.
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

    /**
     * Gets the value of the mappedTotalInserts property.
     */
    public long getMappedTotalInserts() {
        return mappedTotalInserts;
    }

    /**
     * Sets the value of the mappedTotalInserts property.
     */
    public void setMappedTotalInserts(long value) {
        // Setters replace the value outright. No summing, bounds check or negative check is done
        // here.
        this.mappedTotalInserts = value;
    }

    /**
     * Gets the value of the mappedTotalUpdates property.
     */
    public long getMappedTotalUpdates() {
        return mappedTotalUpdates;
    }

    /**
     * Sets the value of the mappedTotalUpdates property.
     */
    public void setMappedTotalUpdates(long value) {
        this.mappedTotalUpdates = value;
    }

    /**
     * Gets the value of the mappedTotalDeletes property.
     */
    public long getMappedTotalDeletes() {
        return mappedTotalDeletes;
    }

    /**
     * Sets the value of the mappedTotalDeletes property.
     */
    public void setMappedTotalDeletes(long value) {
        this.mappedTotalDeletes = value;
    }

    /**
     * Gets the value of the mappedTotalTruncates property.
     */
    public long getMappedTotalTruncates() {
        return mappedTotalTruncates;
    }

    /**
     * Sets the value of the mappedTotalTruncates property.
     */
    public void setMappedTotalTruncates(long value) {
        this.mappedTotalTruncates = value;
    }

    /**
     * Gets the value of the totalExecutedDdls property.
     */
    public long getTotalExecutedDdls() {
        return totalExecutedDdls;
    }

    /**
     * Sets the value of the totalExecutedDdls property.
     */
    public void setTotalExecutedDdls(long value) {
        this.totalExecutedDdls = value;
    }

    /**
     * Gets the value of the totalDiscards property.
     */
    public long getTotalDiscards() {
        return totalDiscards;
    }

    /**
     * Sets the value of the totalDiscards property.
     */
    public void setTotalDiscards(long value) {
        this.totalDiscards = value;
    }

    /**
     * Gets the value of the totalIgnores property.
     */
    public long getTotalIgnores() {
        return totalIgnores;
    }

    /**
     * Sets the value of the totalIgnores property.
     */
    public void setTotalIgnores(long value) {
        this.totalIgnores = value;
    }

}

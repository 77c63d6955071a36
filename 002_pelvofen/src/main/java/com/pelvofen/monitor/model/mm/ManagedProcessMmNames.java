/*
 * Constant names for managed-process properties, added to ProcessMmNames: mapped operation
 * counters, timestamps, checkpoint position, state flags, lag and in/out. The constructor throws,
 * so the class serves only as a namespace for these strings and as a base for subclasses.
 */
package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link ManagedProcess}. <br>
 */
public class ManagedProcessMmNames extends ProcessMmNames
{
    public final static String MP_MAPPED_TOTAL_INSERTS = "mapped_total_inserts";
    public final static String MP_MAPPED_TOTAL_UPDATES = "mapped_total_updates";
    public final static String MP_MAPPED_TOTAL_DELETES = "mapped_total_deletes";
    public final static String MP_MAPPED_TOTAL_TRUNCATES = "mapped_total_truncates";
    public final static String MP_LAST_PROCESSED_TS = "last_processed_ts";
    public final static String MP_TOTAL_DISCARDS = "total_discards";
    public final static String MP_TOTAL_EXECUTED_DDLS = "total_executed_ddls";
    public final static String MP_LAST_CHECKPOINT_TS = "last_checkpoint_ts";
    public final static String MP_LAST_OPERATION_TS = "last_operation_ts";
    public final static String MP_CHECKPOINT_POSITION = "checkpoint_position";
    public final static String MP_ACTIVE = "active";
    public final static String MP_END_OF_FILE = "end_of_file";
    public final static String MP_GROUP_NAME = "group_name";
    /**
     * MP_CONNECTED, MP_IN, MP_LAG and MP_OUT hold the same values as the COMMON_ constants
     * inherited from GgsObjectMmNames, so either name matches the same property.
     */
    public final static String MP_CONNECTED = "connected";
    public final static String MP_IN = "in";
    public final static String MP_LAG = "lag";
    public final static String MP_OUT = "out";

    /**
     * Never to be instantiated.
     */
    ManagedProcessMmNames()
    {
        super();
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}

package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link Process}. <br>
 * {@link GgsObjectMmNames} defines additional name constants.
 */
public class ProcessMmNames extends GgsObjectMmNames
{
    public final static String MP_GGS_COMPLIANCE_VERSION = "ggs_compliance_version";
    /**
     * The constant is named for the last message, but its key is plain "message".
     */
    public final static String MP_LAST_MESSAGE = "message";
    public final static String MP_START_TIME = "start_time";
    public final static String MP_STATUS = "status";

    /**
     * MC_START and MC_STOP repeat the values of COMMON_MC_START and COMMON_MC_STOP.
     */
    public static final String MC_START = "start";
    public static final String MC_STOP = "stop";

    /**
     * Never to be instantiated.
     */
    ProcessMmNames()
    {
        super();
        // Always throws, so no instance of this class or its subclasses can exist.
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}

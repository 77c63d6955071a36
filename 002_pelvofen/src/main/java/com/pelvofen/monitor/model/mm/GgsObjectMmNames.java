package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link GgsObject}. <br>
 * {@link ProcessMmNames} defines additional name constants.
 */
public class GgsObjectMmNames
{
    /**
     * These COMMON_ values are repeated under MP_ and MC_ names in subclasses. A changed value
     * here does not update those copies.
     */
    public static final String COMMON_MP_HOSTNAME = "hostname";
    public static final String COMMON_MP_STATUS = "status";

    public final static String COMMON_MC_START = "start";
    public final static String COMMON_MC_STOP = "stop";

    public static final String COMMON_MP_LAG = "lag";
    public static final String COMMON_MP_CONNECTED = "connected";
    public static final String COMMON_MP_NAME = "name";

    public static final String COMMON_MP_IN = "in";
    public static final String COMMON_MP_OUT = "out";

    /**
     * Never to be instantiated.
     */
    GgsObjectMmNames()
    {
        super();
        // This is the root of the chain: every MmNames subclass constructor reaches this throw.
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}

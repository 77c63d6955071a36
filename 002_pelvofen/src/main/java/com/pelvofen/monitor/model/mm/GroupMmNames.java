package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link Group}. <br>
 */
public class GroupMmNames extends GgsObjectMmNames
{
    /**
     * These hold the same values as COMMON_MP_STATUS and COMMON_MP_LAG.
     */
    public final static String MP_STATUS = "status";
    public final static String MP_LAG = "lag";

    /**
     * Never to be instantiated.
     */
    GroupMmNames()
    {
        super();
        // Always throws; the class is only a holder of names.
        throw new UnsupportedOperationException("this class only provides constant names");
    }

}

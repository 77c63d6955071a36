package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link DataStore}. <br>
 */
public class DataStoreMmNames extends ResourceMmNames
{
    /**
     * These values match GgsObjectMmNames' COMMON_MP_IN, COMMON_MP_NAME and COMMON_MP_OUT.
     */
    public static final String MP_IN = "in";
    public static final String MP_NAME = "name";
    public static final String MP_OUT = "out";

    /**
     * Never to be instantiated.
     */
    DataStoreMmNames()
    {
        super();
        // Construction always fails, and the super() chain throws first.
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}

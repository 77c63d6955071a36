package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link Database}. <br>
 */
public class DatabaseMmNames extends DataStoreMmNames
{
    /**
     * Adds to the in, name and out keys inherited from DataStoreMmNames.
     */
    public static final String MP_TYPE = "type";
    public static final String MP_VERSION = "version";

    /**
     * Never to be instantiated.
     */
    DatabaseMmNames()
    {
        super();
        // Construction always fails through the constructor chain.
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}

package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link Trail}. <br>
 */
public class TrailMmNames extends DataStoreMmNames
{
    /**
     * Added to the in, name and out keys inherited from DataStoreMmNames.
     */
    public static final String MP_PATH = "path";

    /**
     * Never to be instantiated.
     */
    TrailMmNames()
    {
        super();
        // Construction always fails; use the constants statically.
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}

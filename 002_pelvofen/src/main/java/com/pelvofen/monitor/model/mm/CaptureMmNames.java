package com.pelvofen.monitor.model.mm;

/**
 * Names known from Messages for {@link ProcessType#CAPTURE Capture}.
 */
public class CaptureMmNames extends ManagedProcessMmNames
{
    /**
     * Inherited constants such as MP_STATUS are also reachable as CaptureMmNames.MP_STATUS through
     * ProcessMmNames.
     */
    public final static String MP_TOTAL_IGNORES = "total_ignores";
    public final static String MP_TOTAL_ROW_FETCH_ATTEMPTS = "total_row_fetch_attempts";
    public final static String MP_TOTAL_ROW_FETCH_FAILURES = "total_row_fetch_failures";

    /**
     * Never to be instantiated.
     */
    CaptureMmNames()
    {
        super();
        // The constructor chain ends in a throw, so no instance is ever created.
        throw new UnsupportedOperationException("this class only provides constant names");
    }

}

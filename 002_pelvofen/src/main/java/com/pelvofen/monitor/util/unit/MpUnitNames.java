package com.pelvofen.monitor.util.unit;

/**
 * used unit names. Classes should always only use these constants for retrieving equal units.
 *
 */
public class MpUnitNames {


    /**
     * no conversion and no additional sampleUnit info
     */
    public static final String UNIT_NAME_NONE = "none";

    /**
     * used for indicating that a value is measured in micro seconds
     */
    public static final String UNIT_NAME_MICROSECONDS = "micro_seconds";

    /**
     * used for indicating that a value is measured in seconds
     */
    public static final String UNIT_NAME_SECONDS = "seconds";

    /**
     * used for indicating that a value is measured in operations per second
     */
    public static final String UNIT_NAME_OPERATIONS_SECOND = "operations_second";

    /**
     * used for indicating that a value is measured in percentage (0-100)
     */
    public static final String UNIT_NAME_PERCENTAGE = "percentage";

    /**
     * used for indicating that a value is measured in Kbytes per second
     */
    public static final String UNIT_NAME_KBYTES_SECOND = "kbytes_second";

    /**
     * private constructor, no instances of this class necessary
     */
    private MpUnitNames() {
        // Throws even when reached through reflection, so the class only ever serves as a holder
        // of names. Of these names only UNIT_NAME_MICROSECONDS has a converter in
        // UnitConversionHelper; other names pass values through unchanged.
        throw new UnsupportedOperationException("contains only static methods");
    }
}

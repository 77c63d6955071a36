package com.pelvofen.monitor.util.unit;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * implementation of {@link UnitConverter} for micro seconds to seconds
 *
 */

final class MicroSecondsToSecondsUnitConverter implements UnitConverter<Float, Long> {
    /**
     * the only existing instance of this class
     */
    private static final MicroSecondsToSecondsUnitConverter THE_INSTANCE = new MicroSecondsToSecondsUnitConverter();

    /**
     * One Million. Define here to avoid using magic values
     *
     */
    private static final int ONE_MILLION = 1000000;


    /**
     * how many digits are after the comma?
     */
    private static final int FRACTION_DIGITS = 3;

    /**
     * Private so that getInstance() is the only source of the instance; the converter holds no
     * state of its own.
     */
    private MicroSecondsToSecondsUnitConverter() {
    }

    /**
     * get the sampleValue for <code>value</code> in seconds
     * @param value the value to format
     * @return <code>value/1000000</code>
     */
    @Override
    public Float getConvertedValue(Long value) {
        if (value == null) {
            return null;
        }
        // Float division, e.g. 1500000 micro seconds gives 1.5f. A float keeps about seven
        // significant digits, so very large counts lose their low digits.
        return value.floatValue() / ONE_MILLION;
    }

    /**
     * see {@link com.pelvofen.monitor.util.unit.UnitConverter#getFormattedValue(Object,
     *      java.util.Locale)}
     * @param value the sampleValue to format
     * @param loc the locale to use for formatting (e.g. thousand 
     *   separator)
     * @return <code>value/1000000 + " sec"</code>
     */
    @Override
    public String getFormattedValue(Long value, Locale loc) {
        if (loc == null) {
            // Without a locale the raw micro second count is returned unconverted and without
            // unit. A null value gives the string "null" here, not null.
            return "" + value;
        }
        Float convertedValue = getConvertedValue(value);
        if (convertedValue == null) {
            return null;
        }
        // truncate to two decimal places
        int truncated = (int)(convertedValue * 100);
        // The int cast drops the rest toward zero, e.g. 1.23789 sec gives 123 and then 1.23.
        float roundedValue = ((float)truncated) / 100;
        
        final DecimalFormat df = 
            (DecimalFormat)DecimalFormat.getInstance(loc);
        df.setMaximumFractionDigits(FRACTION_DIGITS);
        // Minimum and maximum are both three digits, so the third digit always prints as 0: 1.23
        // becomes "1.230 sec", with the locale's decimal separator.
        df.setMinimumFractionDigits(FRACTION_DIGITS);
        synchronized(df) {
            return df.format(roundedValue) + " sec";
        }
    }

    /**
     * get the only existing static instance of this class
     * @return the only existing static instance of this class
     */
    public static MicroSecondsToSecondsUnitConverter getInstance() {
        return THE_INSTANCE;
    }

}

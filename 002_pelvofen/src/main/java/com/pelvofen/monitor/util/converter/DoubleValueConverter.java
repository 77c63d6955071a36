/*
 * Converts Double values to and from decimal text using Double.toString and Double.valueOf, with
 * one shared instance for all callers.
 */
package com.pelvofen.monitor.util.converter;

public class DoubleValueConverter implements ValueConverter<Double> {

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getString(Double value) {
        // Null maps to null. Otherwise 1.0 becomes "1.0", and large values use exponent form, such
        // as "1.0E10".
        return value == null ? null : value.toString();
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public Double getValue(String value) {
        if (value == null) {
            throw new IllegalArgumentException("null");
        }
        // Double.valueOf also accepts "NaN", "Infinity" and surrounding whitespace. Other bad text
        // throws NumberFormatException, which is itself an IllegalArgumentException.
        return Double.valueOf(value);
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getValueClass() {
        return VALUE_CLASS;
    }

    private static final String VALUE_CLASS = Double.class.getName();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton pattern
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static DoubleValueConverter getInstance() {
        return THE_INSTANCE;
    }

    private static final DoubleValueConverter THE_INSTANCE = new DoubleValueConverter();

    private DoubleValueConverter() {
        // do nothing.
    }

}

/*
 * Converts Float values to and from text using Float.toString and Float.valueOf, with one shared
 * instance for all callers.
 */
package com.pelvofen.monitor.util.converter;

public class FloatValueConverter implements ValueConverter<Float> {

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getString(Float value) {
        return value == null ? null : value.toString();
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public Float getValue(String value) {
        if (value == null) {
            throw new IllegalArgumentException("null");
        }
        // Text is rounded to the nearest float, so "0.1" reads back as 0.1f, and a value beyond
        // the float range, such as "1e40", becomes Infinity. Unparseable text throws
        // NumberFormatException, which is an IllegalArgumentException.
        return Float.valueOf(value);
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getValueClass() {
        return VALUE_CLASS;
    }

    private static final String VALUE_CLASS = Float.class.getName();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton pattern
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static FloatValueConverter getInstance() {
        return THE_INSTANCE;
    }

    private static final FloatValueConverter THE_INSTANCE = new FloatValueConverter();

    private FloatValueConverter() {
        // do nothing.
    }

}

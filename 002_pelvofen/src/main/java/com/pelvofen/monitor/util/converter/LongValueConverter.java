/*
 * Converts Longs to and from decimal text. ProcessMessageValueConverter uses the shared instance
 * for a message's rba field.
 */
package com.pelvofen.monitor.util.converter;

public class LongValueConverter implements ValueConverter<Long> {

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getString(Long value) {
        return longToString(value);
    }

    /**
     * Null maps to null, and -5L becomes "-5".
     */
    static String longToString(Long value) {
        return value == null ? null : value.toString();
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public Long getValue(String value) {
        return stringToLong(value);
    }

    /**
     * Long.valueOf throws NumberFormatException, an IllegalArgumentException, for null, for
     * non-digit text and for a value past Long.MAX_VALUE such as "9223372036854775808". A leading
     * sign is allowed.
     */
    static Long stringToLong(String value) {
        return Long.valueOf(value);
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getValueClass() {
        return VALUE_CLASS;
    }

    private static final String VALUE_CLASS = Long.class.getName();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton pattern
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static LongValueConverter getInstance() {
        return THE_INSTANCE;
    }

    private static final LongValueConverter THE_INSTANCE = new LongValueConverter();

    private LongValueConverter() {
        // do nothing.
    }
}

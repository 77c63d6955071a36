/*
 * Converts Integers to and from decimal text. Its static helpers are package-private so that
 * ProcessStatusValueConverter parses and writes its numbers the same way.
 */
package com.pelvofen.monitor.util.converter;

public class IntegerValueConverter implements ValueConverter<Integer> {

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getString(Integer value) {
        return integerToString(value);
    }


    /**
     * Null gives null, not the text "null".
     */
    static String integerToString(Integer value) {
        return value == null ? null : value.toString();
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public Integer getValue(String value) {
        return stringToInteger(value);
    }

    /**
     * There is no explicit null check because Integer.valueOf(null) already throws
     * NumberFormatException. Non-digit text and out-of-range text such as "2147483648" throw it
     * too. All of these are IllegalArgumentExceptions, matching the other converters.
     */
    static Integer stringToInteger(String value) {
        return Integer.valueOf(value);
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getValueClass() {
        return VALUE_CLASS;
    }

    private static final String VALUE_CLASS = Integer.class.getName();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton pattern
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static IntegerValueConverter getInstance() {
        return THE_INSTANCE;
    }

    private static final IntegerValueConverter THE_INSTANCE = new IntegerValueConverter();

    private IntegerValueConverter() {
        // do nothing.
    }

}

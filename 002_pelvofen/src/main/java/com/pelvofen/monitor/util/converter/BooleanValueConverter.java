/*
 * Converts Booleans to and from "true"/"false" text through one shared instance. Its two static
 * helpers are package-private so that ConnectionStatusValueConverter reuses the same strict
 * parsing.
 */
package com.pelvofen.monitor.util.converter;

public class BooleanValueConverter implements ValueConverter<Boolean> {

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getString(Boolean value) {
        return booleanToString(value);
    }

    /**
     * A null value maps to null rather than to the text "null".
     */
    static String booleanToString(Boolean value) {
        return value == null ? null : value.toString();
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public Boolean getValue(String value) {
        return stringToBoolean(value);
    }

    /**
     * Boolean.valueOf alone turns any unknown text into false. These checks make, for example,
     * "yes" throw, while "TRUE" still gives true. Null is refused too.
     */
    static Boolean stringToBoolean(String value) {
        if (value == null) {
            throw new IllegalArgumentException("null");
        } else if (!value.equalsIgnoreCase("false") && !value.equalsIgnoreCase("true")) {
            throw new IllegalArgumentException(value);
        }
        return Boolean.valueOf(value);
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getValueClass() {
        return VALUE_CLASS;
    }

    private static final String VALUE_CLASS = Boolean.class.getName();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton pattern
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static BooleanValueConverter getInstance() {
        return THE_INSTANCE;
    }

    private static final BooleanValueConverter THE_INSTANCE = new BooleanValueConverter();

    private BooleanValueConverter() {
        // do nothing.
    }

}

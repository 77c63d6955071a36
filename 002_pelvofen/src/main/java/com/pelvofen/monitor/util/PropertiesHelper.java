package com.pelvofen.monitor.util;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class to aid in reading properties using a fail-fast approach
 *
 */
public final class PropertiesHelper {

    /**
     * A class logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesHelper.class);

    private PropertiesHelper() {
        throw new UnsupportedOperationException("this class is a static helper");
    }

    /**
     * get a String value from properties, if the property is missing, then an IllegalStateExceptionis is thrown
     * @param properties the properties to look in
     * @param propertyName the name of the property
     * @return the value of the property, never null
     * @throws java.lang.IllegalStateException if there is no value for the property
     * @throws java.lang.IllegalArgumentException if the given parameters are null.
     */
    public static String getRequiredProperty(Properties properties, String propertyName) {

        check(properties, propertyName);

        String value = properties.getProperty(propertyName);
        if (value == null) {
            throw new IllegalStateException("No property named " + propertyName);
        }
        return value;

    }

    private static void check(Properties properties, String propertyName ) {
        if (properties == null || propertyName == null) {
            throw new IllegalArgumentException("parameters cannot be null");
        }
    }

    /**
     * get an int value from properties, if the property is missing,
     * then an IllegalStateException is thrown
     * @param properties the properties to look in
     * @param propertyName the name of the property
     * @return the property value, never null
     */
    public static int getRequiredIntegerProperty(Properties properties, String propertyName) {

        String stringValue = getRequiredProperty(properties, propertyName);
        return Integer.valueOf(stringValue);
    }

    /**
     * get an int value from properties, if the property is missing or the property value cannot
     * be parsed as an int, then the <code>defaultValue</code> is returned
     * @param properties the properties to look in
     * @param propertyName the name of the property
     * @param defaultValue the default value to return
     * @return the property value, never null
     */
    public static int getIntegerProperty(Properties properties, String propertyName, int defaultValue) {
        check(properties, propertyName);

        String stringValue = properties.getProperty(propertyName, "" + defaultValue);
        try {
            return Integer.valueOf(stringValue);
        } catch (NumberFormatException e) {
            LOGGER.warn("Invalid value for numeric property " + propertyName + ": " + stringValue);
            return defaultValue;
        }
    }

    public static boolean getRequiredBooleanProperty(Properties properties, String propertyName) {
        String stringValue = getRequiredProperty(properties, propertyName);
        return Boolean.valueOf(stringValue);
    }

    public static boolean getBooleanProperty(Properties properties, String propertyName, boolean defaultValue) {
        check(properties, propertyName);
        String stringValue = properties.getProperty(propertyName, "" + defaultValue);
        return Boolean.valueOf(stringValue);
    }

}

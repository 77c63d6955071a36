/*
 * Maps a fully qualified class name to the singleton converter for that type. Each ValueClassNames
 * constant has exactly one registered converter. A lookup of null or of any other name fails with
 * IllegalArgumentException instead of returning null.
 */
package com.pelvofen.monitor.util.converter;

import com.pelvofen.monitor.util.ValueClassNames;

import java.util.HashMap;
import java.util.Map;

public final class DefaultValueConverterFactory {

    /**
     * Hide this private class inside the outer class as it is only of use here.
     */
    private static class MapHolder {
        private static final Map<String, ValueConverter<?>> MAP;

        static {
            // Eleven entries fit without a resize: capacity 11 rounds up to 16, and with the
            // default load factor of 0.75 the threshold is 12.
            MAP = new HashMap<String, ValueConverter<?>>(11);
            MAP.put(ValueClassNames.VALUE_CLASS_INTEGER.valueClass(), IntegerValueConverter.getInstance());
            MAP.put(ValueClassNames.VALUE_CLASS_LONG.valueClass(), LongValueConverter.getInstance());
            MAP.put(ValueClassNames.VALUE_CLASS_STRING.valueClass(), StringValueConverter.getInstance());
            MAP.put(ValueClassNames.VALUE_CLASS_FLOAT.valueClass(), FloatValueConverter.getInstance());
            MAP.put(ValueClassNames.VALUE_CLASS_DOUBLE.valueClass(), DoubleValueConverter.getInstance());
            MAP.put(ValueClassNames.VALUE_CLASS_BOOLEAN.valueClass(), BooleanValueConverter.getInstance());
            MAP.put(ValueClassNames.VALUE_CLASS_CONNECTION_STATUS.valueClass(), ConnectionStatusValueConverter.getInstance());
            MAP.put(ValueClassNames.VALUE_CLASS_PROCESS_STATUS.valueClass(), ProcessStatusValueConverter.getInstance());
            MAP.put(ValueClassNames.VALUE_CLASS_DATE.valueClass(), DateValueConverter.getInstance());
            MAP.put(ValueClassNames.VALUE_CLASS_STRING_ARRAY.valueClass(), StringArrayValueConverter.getInstance());
            MAP.put(ValueClassNames.VALUE_CLASS_PROCESS_MESSAGE.valueClass(), ProcessMessageValueConverter.getInstance());
        }
    }

    public static <T> ValueConverter<T> getValueConverter(final String valueClass) {
        if (valueClass == null) {
            throw new IllegalArgumentException("null");
        } else if (!MapHolder.MAP.containsKey(valueClass)) {
            throw new IllegalArgumentException("No converter for class: " + valueClass);
        }

        // The cast is unchecked, so T must match the key. For example, asking for
        // ValueConverter<Long> with Integer's class name only fails later, with a
        // ClassCastException where a value is used.
        return (ValueConverter<T>) MapHolder.MAP.get(valueClass);
    }

    /**
     * This class only provides helper methods, it should never be instantiated.
     */
    private DefaultValueConverterFactory() {
        throw new UnsupportedOperationException("this class only provides Helper methods");
    }
}

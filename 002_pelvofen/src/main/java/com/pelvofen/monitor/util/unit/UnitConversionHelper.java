package com.pelvofen.monitor.util.unit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helper for converting units independently on the implementation class.
 * Klasse, die unabhängig von der verwendenden Klasse Unit-Conversions
 * ausführen kann.
 *
 */
public final class UnitConversionHelper {

    /**
     * map from sampleUnit names to UnitConverters
     */
    private static class MapHolder {
        /**
         * The holder class is initialized on first access to MAP, and class initialization
         * finishes the static block before any read. The map is only written in that block.
         */
        private static final Map<String, UnitConverter<?, ?>>
        MAP = new HashMap<String, UnitConverter<?, ?>>(11);

        static {
            // Keys are matched by exact String equality, so a unit must be passed as the
            // MpUnitNames constant's value. Any other spelling finds no converter.
            MAP.put(MpUnitNames.UNIT_NAME_MICROSECONDS,
                    MicroSecondsToSecondsUnitConverter.getInstance());
        }
    }

    /**
     * no use for instances<br>
     * nicht zum Initialisieren da
     * @exception UnsupportedOperationException if called,
     *   not creating this instance :-)
     */
    private UnitConversionHelper() {
        throw new UnsupportedOperationException(
            "this class only provides Helper methods");
    }

    /**
     * convert <code>value</code> with the converter registered for <code>unit</code>
     * @param value the sampleValue to convert
     * @param unit the key to the UnitConverter
     * @param <C> the new sampleValue's type
     * @param <O> the original value's type
     * @return the converted value, or <code>value</code> itself if no converter is registered
     */
    @SuppressWarnings("unchecked")
    public static <C, O> C getConvertedValue(O value, String unit) {
        if (unit == null) {
            // The cast is unchecked because of erasure. If C does not fit the value, the
            // ClassCastException arises at the caller's assignment, not here.
            return (C)value;
        }
        UnitConverter<C, O> trans =
            (UnitConverter<C, O>)MapHolder.MAP.get(unit);
        if (trans == null) {
            return (C)value;
        }
        // The value is passed on unchecked. The micro second converter expects a Long, so an
        // Integer or other type fails with ClassCastException inside the converter.
        return trans.getConvertedValue(value);
    }


    /**
     * format <code>value</code> with the converter registered for <code>unit</code>
     * @param value the sampleValue to convert
     * @param unit the key to the UnitConverter
     * @param loc the locale to use for formatting (e.g. as thousand
     *   separator)
     * @param <O> the original value's type
     * @return the formatted value, or <code>value.toString()</code> if no converter is registered
     */
    @SuppressWarnings("unchecked")
    public static <O> String getFormattedValue(
            O value,
            String unit,
            Locale loc) {
        if (unit == null) {
            return getValueAsString(value);
        }
        UnitConverter<?, O> trans =
            (UnitConverter<?, O>)MapHolder.MAP.get(unit);
        if (trans == null) {
            return getValueAsString(value);
        }
        // A null locale is passed through and left to the converter. The micro second converter
        // then returns the raw count.
        return trans.getFormattedValue(value, loc);
    }

    /**
     * null-safe variant of {@link Object#toString()}
     * @param value the object to get a string representation from
     * @return <code>value.toString()</code> or null if value == null
     */
    private static String getValueAsString(Object value) {
        // Keeps a null value as null instead of the text "null".
        return value == null ? null : value.toString();
    }
}

package com.pelvofen.monitor.util.unit;

import java.util.Locale;

/**
 * class for converting a value number plus a sampleUnit name into a
 * sampleUnit-name based format. Each implementation is used for exactly
 * one sampleUnit name.
 *
 * Interface für Klassen, die für einer Einheit einen konvertierten Zahlenwert
 * ermitteln sowie einen sprachspezifischen String inkl. Einheit.
 * jede Klasse wird für genau eine Einheit (genau einen Unit Namen)
 * verwendet.
 *
 * @param <O> the datatype of the original value
 * @param <C> the datatype of the converted value
 */
interface UnitConverter<C, O> {

    /**
     * get a string representation with language specific unit etc.
     * @param value the object to format
     * @param loc the language to use
     * @return the converted value as string representation
     */
    String getFormattedValue(O value, Locale loc);

    /**
     * convert the value into an object with the specific unit type
     * @param value the object to format
     * @return the converted value
     */
    C getConvertedValue(O value);

}

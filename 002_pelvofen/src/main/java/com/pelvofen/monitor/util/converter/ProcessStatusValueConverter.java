/*
 * Stores a ProcessStatus as the decimal text of its getValue() and reads it back through
 * ProcessStatus.getStatus. It shares IntegerValueConverter's helpers, so the number format matches
 * IntegerValueConverter.
 */
package com.pelvofen.monitor.util.converter;

import com.pelvofen.monitor.model.ProcessStatus;

public class ProcessStatusValueConverter implements ValueConverter<ProcessStatus> {

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getString(ProcessStatus status) {
        if (status == null) {
            // A null status gives null rather than the text of a number.
            return null;
        }
        return IntegerValueConverter.integerToString(status.getValue());
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public ProcessStatus getValue(String value) {
        // Null, non-numeric or out-of-int-range text throws NumberFormatException here before
        // getStatus is called. Valid text is passed on as an int, so "3" arrives as 3.
        int intValue = IntegerValueConverter.stringToInteger(value);
        return ProcessStatus.getStatus(intValue);
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getValueClass() {
        return VALUE_CLASS;
    }

    private static final String VALUE_CLASS = ProcessStatus.class.getName();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton pattern
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static ProcessStatusValueConverter getInstance() {
        return THE_INSTANCE;
    }

    private static final ProcessStatusValueConverter THE_INSTANCE = new ProcessStatusValueConverter();

    private ProcessStatusValueConverter() {
        // do nothing.
    }

}

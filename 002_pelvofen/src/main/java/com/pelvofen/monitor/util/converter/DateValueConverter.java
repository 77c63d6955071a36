/*
 * Converts Dates to and from text of the form yyyy-MM-dd HH:mm:ss.SSS in the JVM's default time
 * zone. Every conversion goes through a per-thread formatter, so the one shared instance can be
 * used from several threads.
 */
package com.pelvofen.monitor.util.converter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateValueConverter implements ValueConverter<Date> {

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getString(Date value) {
        if (value == null) {
            return null;
        }
        return getDateFormat().format(value);
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public Date getValue(String value) {
        if (value == null) {
            throw new IllegalArgumentException("null");
        }
        try {
            // DateFormat.parse(String) reads from the start and does not require all the text to
            // be used, so characters after the milliseconds are ignored. Text that cannot be
            // parsed becomes an IllegalArgumentException carrying the input.
            return getDateFormat().parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException(value);
        }
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getValueClass() {
        return VALUE_CLASS;
    }

    private static final String VALUE_CLASS = Date.class.getName();

    /**
     * SimpleDateFormat keeps mutable state while it works, so each thread lazily gets its own copy
     * instead of sharing one.
     */
    private static ThreadLocal<DateFormat> DATE_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        }
    };

    private static DateFormat getDateFormat() {
        return DATE_FORMAT.get();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton pattern
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static DateValueConverter getInstance() {
        return THE_INSTANCE;
    }

    private static final DateValueConverter THE_INSTANCE = new DateValueConverter();

    private DateValueConverter() {
        // do nothing.
    }
}

/*
 * Turns a ProcessMessage into one pipe-separated line, code|severity|date|message|rba|component,
 * and parses such a line back through ProcessMessageImpl.Builder. Each field is written and read
 * by the matching shared converter, and a missing date is written as an empty field. On the way
 * back, empty numeric fields become 0 and an empty date becomes null.
 */
package com.pelvofen.monitor.util.converter;

import com.pelvofen.monitor.model.ProcessMessage;
import com.pelvofen.monitor.model.impl.ProcessMessageImpl;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessMessageValueConverter implements ValueConverter<ProcessMessage> {


    private static final ValueConverter<String> STRING_CONVERTER = StringValueConverter.getInstance();
    private static final ValueConverter<Integer> INT_CONVERTER = IntegerValueConverter.getInstance();
    private static final ValueConverter<Date> DATE_CONVERTER = DateValueConverter.getInstance();
    private static final ValueConverter<Long> LONG_CONVERTER = LongValueConverter.getInstance();

    /**
     * Code, severity and rba must be unsigned digit runs, which may be empty, and the date group
     * is optional. The message group is greedy: it absorbs every pipe up to the last |digits|
     * separator, so a message may itself contain pipes.
     */
    private static final String REGEXP = "(\\d*)\\|(\\d*)\\|(\\d\\d\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.\\d\\d\\d)?\\|(.*)\\|(\\d*)\\|(.*)";

    private static final Pattern PATTERN = Pattern.compile(REGEXP);

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getString(ProcessMessage value) {
        if (value == null) {
            return null;
        }

        String code = INT_CONVERTER.getString(value.getCode());
        String severity = INT_CONVERTER.getString(value.getSeverity());
        String date = value.getDate() == null ? "" : DATE_CONVERTER.getString(value.getDate());
        String message = STRING_CONVERTER.getString(value.getMessage());
        String rba = LONG_CONVERTER.getString(value.getRba());
        String tmpComponent = STRING_CONVERTER.getString(value.getComponent());
        // String.format would print a null as "null", which would read back as a component named
        // "null". An empty field reads back as "".
        String component = (tmpComponent == null) ? "" : tmpComponent;

        return String.format(FORMAT, code, severity, date, message, rba, component);
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public ProcessMessage getValue(String value) {
        if (value == null) {
            throw new IllegalArgumentException("null");
        }

        Matcher matcher = PATTERN.matcher(value);
        if (!matcher.matches()) {
            throw new IllegalArgumentException(value);
        }
        String codeString = matcher.group(1);
        // An empty code reads as 0. A digit run too long for an int makes INT_CONVERTER throw
        // NumberFormatException.
        int code = codeString.equals("") ? 0 : INT_CONVERTER.getValue(codeString);

        String severityString = matcher.group(2);
        int severity = severityString.equals("") ? 0 : INT_CONVERTER.getValue(severityString);

        String dateString = matcher.group(3);
        Date date = null;
        // Group 3 is null when the line has no date at all, which is how getString writes a null
        // date.
        if (dateString != null && !dateString.equals("")) {
            date = DATE_CONVERTER.getValue(dateString);
        }

        String messageString = matcher.group(4);
        String message = (messageString == null) ? "" : STRING_CONVERTER.getValue(messageString);


        String rbaString = matcher.group(5);
        long rba = rbaString.equals("") ? 0 : LONG_CONVERTER.getValue(rbaString);

        String componentString = matcher.group(6);
        String component = componentString == null ? "" : STRING_CONVERTER.getValue(componentString);

        // Because the message group is greedy, the component can only hold a pipe when no later
        // |digits| follows it. For example, "1|2||a|b|7|x|y" gives message "a|b" and component
        // "x|y", which is refused here.
        if (component.contains("|")) {
            throw new IllegalArgumentException("component (" + component + ") section of " + value + " cannot contain a |");
        }

        ProcessMessage error = new ProcessMessageImpl.Builder().code(code).severity(severity).date(date)
                .message(message).rba(rba).component(component).build();

        return error;

    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getValueClass() {
        return VALUE_CLASS;
    }

    private static final String VALUE_CLASS = ProcessMessage.class.getName();
    private static final String FORMAT = "%s|%s|%s|%s|%s|%s";

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton pattern
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static ProcessMessageValueConverter getInstance() {
        return THE_INSTANCE;
    }

    private static final ProcessMessageValueConverter THE_INSTANCE = new ProcessMessageValueConverter();

    private ProcessMessageValueConverter() {
        // do nothing.
    }

}

/*
 * Stores a ConnectionStatus as the text of its isConnected() flag and reads it back through
 * ConnectionStatus.getStatus. It borrows BooleanValueConverter's helpers, so both converters
 * accept the same spellings.
 */
package com.pelvofen.monitor.util.converter;

import com.pelvofen.monitor.model.ConnectionStatus;

public class ConnectionStatusValueConverter implements ValueConverter<ConnectionStatus> {

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getString(ConnectionStatus value) {
        if (value == null) {
            return null;
        }
        // A status whose isConnected() is true becomes "true", otherwise "false".
        return BooleanValueConverter.booleanToString(value.isConnected());
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public ConnectionStatus getValue(String value) {
        // Null input, or text other than true or false in any case, throws
        // IllegalArgumentException here before getStatus is reached. The result unboxes without
        // risk because stringToBoolean never returns null.
        boolean booleanValue = BooleanValueConverter.stringToBoolean(value);
        return ConnectionStatus.getStatus(booleanValue);
    }

    /**
     * {@inheritDoc}}
     */
    @Override
    public String getValueClass() {
        return VALUE_CLASS;
    }

    private static final String VALUE_CLASS = ConnectionStatus.class.getName();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton pattern
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static ConnectionStatusValueConverter getInstance() {
        return THE_INSTANCE;
    }

    private static final ConnectionStatusValueConverter THE_INSTANCE = new ConnectionStatusValueConverter();

    private ConnectionStatusValueConverter() {
        // do nothing.
    }

}

/*
 * Converts between the Boolean used on the wire and the ConnectionStatus model. Either type is
 * accepted in both directions, so a value that has already been converted passes through
 * unchanged.
 */
package com.pelvofen.monitor.jmx.converter;

import com.pelvofen.monitor.model.ConnectionStatus;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;

class ConnectionStatusJmxConverter extends AbstractJmxConverterAdapter<ConnectionStatus, Boolean> {

	@Override
	protected ConnectionStatus notNullJmxToMp(Object jmxValue) throws DataMetadataTypeMismatchException {
		// A true or false flag is mapped through ConnectionStatus.getStatus. Unboxing cannot meet
		// null, because the base adapter returns null before calling this method.
		if (jmxValue instanceof Boolean) {
			boolean booleanValue = (Boolean) jmxValue;
			return ConnectionStatus.getStatus(booleanValue);
		}
		
		if (jmxValue instanceof ConnectionStatus) {
			return (ConnectionStatus) jmxValue;
		}
		
		throw new DataMetadataTypeMismatchException("Invalid value (" + jmxValue + "): should be an Boolean or a ConnectionStatus");
	}

	@Override
	protected Boolean notNullMpToJmx(Object mpValue) throws DataMetadataTypeMismatchException {
		if (mpValue instanceof Boolean) {
			return (Boolean) mpValue;
		}
		
		// In the reverse direction the status is reduced to its isConnected flag for the wire.
		if (mpValue instanceof ConnectionStatus) {
			ConnectionStatus status = (ConnectionStatus) mpValue;
			return status.isConnected();
		}
		
		throw new DataMetadataTypeMismatchException("Invalid value (" + mpValue + "): should be an Boolean or a ConnectionStatus");
	}
}

/*
 * Converts between the Integer code used on the wire and the ProcessStatus model. Either type is
 * accepted in both directions, so a value that has already been converted passes through
 * unchanged.
 */
package com.pelvofen.monitor.jmx.converter;

import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.model.ProcessStatus;

class ProcessStatusJmxConverter extends AbstractJmxConverterAdapter<ProcessStatus, Integer> {

	@Override
	protected ProcessStatus notNullJmxToMp(Object jmxValue) throws DataMetadataTypeMismatchException {
		if (jmxValue instanceof Integer) {
			int intValue = (Integer) jmxValue;
			// The integer is looked up through ProcessStatus.getStatus. Unboxing cannot hit null,
			// because the base adapter returns null before calling this method.
			return ProcessStatus.getStatus(intValue);
		}
		
		if (jmxValue instanceof ProcessStatus) {
			return (ProcessStatus) jmxValue;
		}
		
		throw new DataMetadataTypeMismatchException("Invalid value (" + jmxValue + "): should be an Integer or a ProcessStatus");
	}

	@Override
	protected Integer notNullMpToJmx(Object mpValue) throws DataMetadataTypeMismatchException {
		if (mpValue instanceof Integer) {
			return (Integer) mpValue;
		}
		
		if (mpValue instanceof ProcessStatus) {
			ProcessStatus status = (ProcessStatus) mpValue;
			// The status is reduced to its getValue integer for the wire.
			return status.getValue();
		}
		
		throw new DataMetadataTypeMismatchException("Invalid value (" + mpValue + "): should be an Integer or a ProcessStatus");
	}
}

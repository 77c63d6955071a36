/*
 * Converts process messages between CompositeData on the wire and ProcessMessage in the model.
 * Incoming values of either type are rebuilt through the ProcessMessageImpl builder. Outgoing
 * ProcessMessage objects are packed by OpenMBeanComplianceHelper, while CompositeData passes
 * through unchanged.
 */
package com.pelvofen.monitor.jmx.converter;

import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.model.ProcessMessage;
import com.pelvofen.monitor.model.impl.ProcessMessageImpl;

import java.util.Date;

import javax.management.openmbean.CompositeData;

class ProcessMessageJmxConverter extends AbstractJmxConverterAdapter<ProcessMessage, CompositeData> {

	@Override
	protected ProcessMessage notNullJmxToMp(Object jmxValue) throws DataMetadataTypeMismatchException {
		if (jmxValue instanceof CompositeData) {
			CompositeData cd = (CompositeData) jmxValue;
			
			// Items are read by the names defined in OpenMBeanComplianceHelper. A missing key
			// makes get throw, and a value of another class makes the cast throw, instead of
			// producing a mismatch exception.
			String msg = (String) cd.get("message");
			Integer severity = (Integer) cd.get("severity");
			Integer code = (Integer) cd.get("code");
			Date date = (Date) cd.get("date");
			Long rba = (Long) cd.get("rba");
			String component = (String) cd.get("component");

			return prepareProcessMessage(msg, severity, date, code, rba, component);
		}
		
		// An existing ProcessMessage is copied field by field into the builder, not returned as it
		// is.
		if (jmxValue instanceof ProcessMessage) {
			ProcessMessage pMessage = (ProcessMessage) jmxValue;

			String msg = pMessage.getMessage();
			Integer severity = pMessage.getSeverity();
			Integer code = pMessage.getCode();
			Date date = pMessage.getDate();
			Long rba = pMessage.getRba();
			String component = pMessage.getComponent();

			return prepareProcessMessage(msg, severity, date, code, rba, component);
		}
		
		throw new DataMetadataTypeMismatchException("Invalid value (" + jmxValue + "): should be an CompositeData or a ProcessMessage");
	}

	private ProcessMessage prepareProcessMessage(String msg, Integer severity,
			Date date, Integer code, Long rba, String component) {
		// The builder's named setters place each value in its own field, so the differing
		// parameter order does not matter.
		ProcessMessage pm = new ProcessMessageImpl.Builder().date(date).code(code).
				severity(severity).message(msg).rba(rba).component(component).build();
		return pm;
	}

	@Override
	protected CompositeData notNullMpToJmx(Object mpValue) throws DataMetadataTypeMismatchException {
		if (mpValue instanceof ProcessMessage) {
			ProcessMessage processMsg = (ProcessMessage) mpValue;
			return OpenMBeanComplianceHelper.asOpenMBean(processMsg);
		}
		
		// CompositeData is returned without being checked against the process message type.
		if (mpValue instanceof CompositeData) {
			return (CompositeData) mpValue;
		}
		
		throw new DataMetadataTypeMismatchException("Invalid value (" + mpValue + "): should be an CompositeData or a ProcessMessage");
	}
}

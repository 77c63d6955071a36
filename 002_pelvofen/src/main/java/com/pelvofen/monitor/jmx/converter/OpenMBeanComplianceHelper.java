/*
 * Builds the open type for process messages and packs ProcessMessage objects into standard
 * CompositeData for JMX. The static block builds the CompositeType once. If that fails, the error
 * is stored and rethrown by getProcessMessageOpenType on every call, so class loading itself still
 * succeeds. asOpenMBean depends on that type, so its values must follow the item names and order
 * defined here.
 */
package com.pelvofen.monitor.jmx.converter;

import com.pelvofen.monitor.MonitorInternalErrorException;
import com.pelvofen.monitor.model.ProcessMessage;
import com.pelvofen.monitor.util.SantasLittleHelper;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Class with auxiliary methods for classes to be OpenMBean compliant.
 * 
 */
public final class OpenMBeanComplianceHelper {
	// Type composition

	private static final String[] PROCESS_MESSAGE_ITEM_NAMES = new String[] {"code", "severity", "date", "message", "rba", "component"};
	/**
	 * Holds null when construction failed; in that case PROCESS_MESSAGE_INITIALIZATION_EXCEPTION
	 * holds the cause, and exactly one of the two is non-null.
	 */
	private static final CompositeType PROCESS_MESSAGE_COMPOSITE_TYPE;
	private static final MonitorInternalErrorException PROCESS_MESSAGE_INITIALIZATION_EXCEPTION;

	static {
		// The six item names double as their descriptions. Position i in compositeTypes gives the
		// open type of item i, so rba is a LONG and date is a DATE.
		String[] itemNames = PROCESS_MESSAGE_ITEM_NAMES;
		String[] itemDescriptions = PROCESS_MESSAGE_ITEM_NAMES;
		OpenType<?>[] compositeTypes = new OpenType<?>[] {SimpleType.INTEGER, SimpleType.INTEGER, SimpleType.DATE, SimpleType.STRING, SimpleType.LONG, SimpleType.STRING};
		
		CompositeType tmpCompositeErrorType = null;
		MonitorInternalErrorException tmpException = null;
		try {
			// Both the type name and its description are the CompositeType class name.
			tmpCompositeErrorType = new CompositeType(CompositeType.class.getName(), CompositeType.class.getName(), itemNames, itemDescriptions, compositeTypes);
		} catch (OpenDataException ex) {
			tmpException = new MonitorInternalErrorException("Error creating CompositeType", ex);
		} 
		
		PROCESS_MESSAGE_COMPOSITE_TYPE = tmpCompositeErrorType;
		PROCESS_MESSAGE_INITIALIZATION_EXCEPTION = tmpException;
	}

	private OpenMBeanComplianceHelper() {
		throw new UnsupportedOperationException("Helper class");
	}

	public static CompositeType getProcessMessageOpenType() {
		// After a failed initialisation, every request throws this same stored exception instance.
		// MonitorInternalErrorException is unchecked, since it is thrown here without a throws
		// clause.
		if (PROCESS_MESSAGE_INITIALIZATION_EXCEPTION != null) {
			throw PROCESS_MESSAGE_INITIALIZATION_EXCEPTION;
		}

		return PROCESS_MESSAGE_COMPOSITE_TYPE;
	}

	public static CompositeData asOpenMBean(ProcessMessage processMsg) {
		SantasLittleHelper.checkValidReference("processMsg", processMsg);

		// The values follow the order of PROCESS_MESSAGE_ITEM_NAMES: code matches the first name
		// and component the last. CompositeDataSupport rejects any value that is not valid for its
		// item's open type.
		Object[] itemValues = new Object[] {processMsg.getCode(), processMsg.getSeverity(), processMsg.getDate(),
				processMsg.getMessage(), processMsg.getRba(), processMsg.getComponent()};
		
		CompositeType type = getProcessMessageOpenType();
		
		try {
			return new CompositeDataSupport(type, PROCESS_MESSAGE_ITEM_NAMES, itemValues);
		} catch (OpenDataException e) {
			// The checked OpenDataException is wrapped in the unchecked
			// MonitorInternalErrorException, so callers need no throws clause.
			throw new MonitorInternalErrorException("Error converting " + processMsg + " to CompositeData", e);
		}
	}
}

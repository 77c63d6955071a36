package com.pelvofen.monitor.snmp.converter;

/**
 * Shared helpers that give converters uniform type-mismatch messages.
 */
public abstract class AbstractValueConverter implements
		OpenMBeanSnmpValueConverter {

	/**
	 * Utility method to create an exception for a type mismatch given an
	 * expected type and the attribute name.
	 * 
	 * @param type
	 *            the expected type.
	 * @param attrname
	 *            the attribute name.
	 * @return the resulting exception.
	 */
	OpenMBeanSnmpValueConverterException createExcpForConvertToAttribute(
			String type, String attrname) {
		// Used when the incoming SNMP variable is not the expected SMI type.
		return new OpenMBeanSnmpValueConverterException(
				type + " type not mapped correctly for attr " + attrname);
	}

	/**
	 * Utility method to create an exception for a type mismatch given an objVal
	 * of the wrong type.
	 * 
	 * @param type
	 *            the expected type.
	 * @param objVal
	 *            the objVal which was passed to the converter method
	 * @return the resulting exception.
	 */
	OpenMBeanSnmpValueConverterException createExcpForConvertToVariable(
			String type, Object objVal) {
		// A null objVal makes getClass() throw NullPointerException instead of returning this
		// exception.
		return new OpenMBeanSnmpValueConverterException("Mismatch object type for "
				+ type + "Converter: value type should be of " + type
				+ " instead of " + objVal.getClass().getName());
	}

}

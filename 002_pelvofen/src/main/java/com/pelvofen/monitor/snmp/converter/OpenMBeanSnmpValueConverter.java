package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;

import org.snmp4j.smi.Variable;

public interface OpenMBeanSnmpValueConverter {

	/**
	 * 15 * 1024 = 15360 characters; StringConverter uses it to cut long strings before sending.
	 */
	static final int PACKET_SIZE_LIMIT = 15 * 1024;

	/**
	 * Converts from the given object value to a Snmp SMI type.
	 * 
	 * @param objVal
	 *            the value to be converted
	 * @return the converted value
	 * @exception OpenMBeanSnmpValueConverterException
	 *                if an error occurs.
	 */

	Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException;

	/**
	 * Converts from the given argument to a JMX OpenMBean type conforming to
	 * one of the following: {@link Attribute} when a single value is expected.
	 * 
	 * @param attrname
	 *            the attribute name
	 * @param value
	 *            the Snmp SMI value to convert
	 * @return the converted value
	 * @exception OpenMBeanSnmpValueConverterException
	 *                if an error occurs.
	 */
	Attribute convertToAttribute(String attrname, Variable value)
			throws OpenMBeanSnmpValueConverterException;
}

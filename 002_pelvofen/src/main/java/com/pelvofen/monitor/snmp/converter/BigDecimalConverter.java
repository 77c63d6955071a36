/*
 * Converts BigDecimal attribute values to and from SNMP octet strings holding their decimal text.
 */
package com.pelvofen.monitor.snmp.converter;

import java.math.BigDecimal;

import javax.management.Attribute;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class BigDecimalConverter extends AbstractValueConverter {

	@Override
	public Attribute convertToAttribute(String attrname, Variable value)
			throws OpenMBeanSnmpValueConverterException {
		// Only OctetString input is accepted, and its text must parse as a BigDecimal; otherwise
		// the constructor's NumberFormatException leaves this method as is. For example, "12.50"
		// gives 12.50.
		if (value instanceof OctetString) {
			String chs = ((OctetString) value).toString();
			return new Attribute(attrname, new BigDecimal(chs));
		} else {
			throw createExcpForConvertToAttribute("OctetString", attrname);
		}
	}

	@Override
	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
		// Accepts any object and sends its toString bytes in the platform default charset, so a
		// BigDecimal of 1E+3 goes out as "1E+3", which parses back to the same value.
		return OctetString.fromByteArray(objVal.toString().getBytes());
	}

}

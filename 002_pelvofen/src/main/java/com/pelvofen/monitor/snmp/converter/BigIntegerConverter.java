/*
 * Maps BigInteger attribute values to SNMP octet strings holding their base-ten text, and parses
 * such strings back.
 */
package com.pelvofen.monitor.snmp.converter;

import java.math.BigInteger;

import javax.management.Attribute;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class BigIntegerConverter extends AbstractValueConverter {

	@Override
	public Attribute convertToAttribute(String attrname, Variable value)
			throws OpenMBeanSnmpValueConverterException {
		// Non-OctetString input is rejected; text that is not a base-ten integer, such as "1.5",
		// makes the BigInteger constructor throw NumberFormatException.
		if (value instanceof OctetString) {
			String chs = ((OctetString) value).toString();
			return new Attribute(attrname, new BigInteger(chs));
		} else {
			throw createExcpForConvertToAttribute("OctetString", attrname);
		}
	}

	@Override
	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
		// Any object is accepted and its toString is wrapped directly, so 12345 becomes the
		// five-character string "12345".
		return new OctetString(objVal.toString());
	}

}

package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Carries Character attributes as one-character SNMP octet strings.
 */
public class CharacterConverter extends AbstractValueConverter {

	@Override
	public Attribute convertToAttribute(String attrname, Variable value)
			throws OpenMBeanSnmpValueConverterException {
		if (value instanceof OctetString) {
			String chs = ((OctetString) value).toString();
			// Only the first character of the text is kept, so "xyz" yields 'x'. An empty string
			// makes charAt throw StringIndexOutOfBoundsException, which is not wrapped.
			return new Attribute(attrname, new Character(chs.charAt(0)));
		} else {
			throw createExcpForConvertToAttribute("OctetString", attrname);
		}
	}

	@Override
	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
		if (objVal instanceof Character) {
			// Only Character input is accepted, and the char becomes a one-character OctetString.
			return new OctetString(((Character) objVal).toString());
		} else {
			throw createExcpForConvertToVariable("Character", objVal);
		}
	}

}

package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Carries String attributes as SNMP octet strings; it implements the converter interface directly
 * and builds its own mismatch message.
 */
public class StringConverter implements OpenMBeanSnmpValueConverter {

	@Override
	public Attribute convertToAttribute(String attrname, Variable value) 
	throws OpenMBeanSnmpValueConverterException {
		if (value instanceof OctetString) {
			String chs = ((OctetString) value).toString();
			return new Attribute(attrname, chs);
		} else {
			throw new OpenMBeanSnmpValueConverterException("OctetString"
					+ " type not mapped correctly for attr " + attrname);
		}
	
	}

	@Override
	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
        // A non-String argument makes this cast throw ClassCastException rather than a converter
        // exception.
        String strVal = (String) objVal;

        // keep the value within the packet size limit
		int len = strVal.length();
		// The limit counts characters, not bytes. Text at or over 15360 characters is cut to its
		// last 15360, so a 20000-character string loses its first 4640 characters.
		if (len >= PACKET_SIZE_LIMIT) {
			strVal = strVal.substring(len - PACKET_SIZE_LIMIT, len);
		}
		return new OctetString(strVal);
	}

}

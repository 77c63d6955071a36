package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Carries Double attributes as SNMP octet strings holding their decimal text.
 */
public class DoubleConverter extends AbstractValueConverter {

	@Override
	public Attribute convertToAttribute(String attrname, Variable value) 
	throws OpenMBeanSnmpValueConverterException {
		if ( value instanceof OctetString ) {
			String chs = ((OctetString)value).toString();                     
			// Double.parseDouble accepts forms such as "1.5E3", "NaN" and "Infinity"; unparsable
			// text throws NumberFormatException out of this method.
			return new Attribute(attrname, new Double(Double.parseDouble(chs)));  
		} else {
			throw createExcpForConvertToAttribute("OctetString", attrname); 
		}
	}

	@Override
	public Variable convertToVariable(Object objVal) 
			throws OpenMBeanSnmpValueConverterException {
		// Any object is accepted and its toString bytes are sent, so 1500.0 goes out as "1500.0",
		// which parses back to the same double.
		return OctetString.fromByteArray(objVal.toString().getBytes());
	}

}

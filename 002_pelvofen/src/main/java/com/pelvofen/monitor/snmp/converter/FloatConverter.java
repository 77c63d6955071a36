package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Carries Float attributes as SNMP octet strings holding their decimal text.
 */
public class FloatConverter extends AbstractValueConverter {

	@Override
	public Attribute convertToAttribute(String attrname, Variable value) 
			throws OpenMBeanSnmpValueConverterException {
		if ( value instanceof OctetString ) {
			String chs = ((OctetString)value).toString();                     
			// Float.parseFloat rounds to float precision, so "0.1" yields the float nearest 0.1;
			// bad text throws NumberFormatException uncaught.
			return new Attribute(attrname, new Float(Float.parseFloat(chs)));  
		} else {
			throw createExcpForConvertToAttribute("OctetString", attrname); 
		}
	}

	@Override
	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
        // Any object's toString bytes are sent in the default charset, and Float.toString gives
        // text that parses back to the same float.
        return OctetString.fromByteArray(objVal.toString().getBytes());
	}

}

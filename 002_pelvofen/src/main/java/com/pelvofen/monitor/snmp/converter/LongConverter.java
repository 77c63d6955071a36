package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;

import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Variable;

/**
 * Maps Long attributes onto SNMP Counter64 values.
 */
public class LongConverter extends AbstractValueConverter {

	public Attribute convertToAttribute(String attrname, Variable value)
			throws OpenMBeanSnmpValueConverterException {
		if (value instanceof Counter64) {
			// Counter64 holds its value in a long, so a counter above Long.MAX_VALUE comes back as
			// a negative Long.
			return new Attribute(attrname, new Long(((Counter64) value).getValue()));
		} else {
			throw createExcpForConvertToAttribute("COUNTER64", attrname);
		}
	}

	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
		if (objVal instanceof Long) {
			// The bit pattern is kept, so a negative Long such as -1 stands for 2^64-1 when the
			// counter is read as unsigned.
			return new Counter64((Long) objVal);
		} else {
			throw createExcpForConvertToVariable("Long", objVal);
		}
	}

}

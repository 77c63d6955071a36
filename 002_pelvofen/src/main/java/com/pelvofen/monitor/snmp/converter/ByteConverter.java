package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Variable;

/**
 * Carries Byte attributes as SNMP Integer32 values.
 */
public class ByteConverter extends AbstractValueConverter {

	public Attribute convertToAttribute(String attrname, Variable value)
			throws OpenMBeanSnmpValueConverterException {
		if (value instanceof Integer32) {
			int intv = ((Integer32) value).getValue();
			// The cast keeps only the low eight bits and nothing checks the range, so an incoming
			// 300 becomes 44 and 255 becomes -1.
			return new Attribute(attrname, new Byte((byte) intv));
		} else {
			throw createExcpForConvertToAttribute("INTEGER", attrname);
		}
	}

	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
		if (objVal instanceof Byte) {
			// Widening keeps the sign, so Byte -1 is sent as Integer32 -1 and any Byte round-trips
			// unchanged.
			return new Integer32(((Byte) objVal).intValue());
		} else {
			throw createExcpForConvertToVariable("Byte", objVal);
		}
	}
}

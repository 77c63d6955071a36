package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Variable;

/**
 * Carries Short attributes as SNMP Integer32 values.
 */
public class ShortConverter extends AbstractValueConverter {

	public Attribute convertToAttribute(String attrname, Variable value)
			throws OpenMBeanSnmpValueConverterException {
		if (value instanceof Integer32) {
			int intv = ((Integer32) value).getValue();
			// The cast keeps the low sixteen bits and nothing checks the range, so 70000 becomes
			// 4464 and 40000 becomes -25536.
			return new Attribute(attrname, new Short((short) intv));
		} else {
			throw createExcpForConvertToAttribute("INTEGER", attrname);
		}
	}

	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
		if (objVal instanceof Short) {
			// Widening keeps both sign and value, so every Short fits in an Integer32 and
			// round-trips unchanged.
			return new Integer32(((Short) objVal).intValue());
		} else {
			throw createExcpForConvertToVariable("Short", objVal);
		}
	}

}

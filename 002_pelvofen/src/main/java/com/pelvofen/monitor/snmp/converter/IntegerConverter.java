package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Variable;

/**
 * Maps Integer attributes one-to-one onto SNMP Integer32 values, so the full int range passes
 * unchanged in both directions.
 */
public class IntegerConverter extends AbstractValueConverter {

	public Attribute convertToAttribute(String attrname, Variable value)
			throws OpenMBeanSnmpValueConverterException {
		if (value instanceof Integer32) {
			int intv = ((Integer32) value).getValue();
			return new Attribute(attrname, new Integer(intv));
		} else {
			throw createExcpForConvertToAttribute("INTEGER", attrname);
		}
	}

	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
		// Only Integer input is accepted. A Long fails the test, and a null also fails it; for
		// null, building the error message calls getClass and throws NullPointerException instead.
		if (objVal instanceof Integer) {
			return new Integer32(((Integer) objVal).intValue());
		} else {
			throw createExcpForConvertToVariable("Integer", objVal);
		}
	}

}

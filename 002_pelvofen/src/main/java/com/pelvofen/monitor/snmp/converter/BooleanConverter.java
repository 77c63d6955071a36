/*
 * Maps Boolean attributes onto the SNMP TruthValue convention carried in Integer32 values, where 1
 * means true and 2 means false.
 */
package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Variable;

public class BooleanConverter extends AbstractValueConverter {

	public Attribute convertToAttribute(String attrname, Variable value)
			throws OpenMBeanSnmpValueConverterException {
		Attribute attr = null;

		// Only Integer32 input is accepted; any other Variable type is reported as a TruthValue
		// mismatch for the named attribute.
		if (value instanceof Integer32) {
			int intv = ((Integer32) value).getValue();

			// TruthValue: 1 is true, anything else is treated as false
			if (intv == 1) {
				attr = new Attribute(attrname, new Boolean(true));
			} else {
				attr = new Attribute(attrname, new Boolean(false));
			}
			return attr;
		} else {
			throw createExcpForConvertToAttribute("TruthValue", attrname);
		}
	}

	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
		Variable var = null;
		// Writes 1 for true and 2 for false. A false value read back through convertToAttribute
		// stays false because 2 is not 1.
		if (objVal instanceof Boolean) {
			if (((Boolean) objVal).booleanValue()) {
				var = new Integer32(1);
			} else {
				var = new Integer32(2);
			}
			return var;
		} else {
			throw createExcpForConvertToVariable("Integer32", objVal);
		}
	}
}

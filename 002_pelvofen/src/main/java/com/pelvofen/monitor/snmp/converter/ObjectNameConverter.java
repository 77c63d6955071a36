package com.pelvofen.monitor.snmp.converter;

import javax.management.Attribute;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Carries JMX ObjectName attributes as SNMP octet strings holding the name's text form.
 */
public class ObjectNameConverter extends AbstractValueConverter {

	@Override
	public Attribute convertToAttribute(String attrname, Variable value)
			throws OpenMBeanSnmpValueConverterException {
		 // MalformedObjectNameException from parsing is wrapped with the attribute name and the
		 // cause attached. The type-mismatch exception thrown inside the try is a different type,
		 // so it passes through the catch untouched.
		 try {
			  if (value instanceof OctetString) {
					String chs = ((OctetString)value).toString();
					return new Attribute(attrname, new ObjectName(chs));
				} else {
					throw createExcpForConvertToAttribute("OctetString", attrname); 
				} 
		    } catch(MalformedObjectNameException ex) {
				throw new OpenMBeanSnmpValueConverterException("ObjectName conversion error for attribute "+ attrname, ex);
		    } 
	}

	@Override
	public Variable convertToVariable(Object objVal)
			throws OpenMBeanSnmpValueConverterException {
		if (objVal instanceof ObjectName) { 
			// The name's toString is sent, and parsing that text back yields an equal ObjectName;
			// for example, "domain:type=Foo" round-trips.
			return new OctetString(objVal.toString());
		} else {
			throw createExcpForConvertToVariable("ObjectName", objVal); 
		} 	}

}

package com.pelvofen.monitor.snmp.converter;

import com.pelvofen.monitor.util.logging.GgsLoggerFactory;

import java.util.HashMap;
import java.util.Map;

import javax.management.Attribute;

import org.slf4j.Logger;
import org.snmp4j.smi.Variable;

/**
 * Utility class converting type identified by a string name to a OpenMBean
 * convertor capable of converting objects matching this type to Snmp SMI types
 * and from Snmp SMI values to OpenMBean objects identified by the type.
 * 
 */

public class TypeConverter {
	/**
	 * The converter map is keyed by fully qualified Java type names.
	 */
	private static final Logger LOGGER = GgsLoggerFactory.getLogger(TypeConverter.class);
	/**
	 * Map connecting type names to OpenMBean converters
	 */
	protected static Map<String, OpenMBeanSnmpValueConverter> convertMap = new HashMap<String, OpenMBeanSnmpValueConverter>();

	static {
		// Boolean and Character have no entry here, so those types always get null.
		convertMap.put("java.lang.Byte", new ByteConverter());
		convertMap.put("java.lang.Short", new ShortConverter());
		convertMap.put("java.lang.Integer", new IntegerConverter());
		convertMap.put("java.lang.Long", new LongConverter());
		convertMap.put("java.lang.Float", new FloatConverter());
		convertMap.put("java.lang.Double", new DoubleConverter());
		convertMap.put("java.math.BigDecimal", new BigDecimalConverter());
		convertMap.put("java.math.BigInteger", new BigIntegerConverter());
		convertMap.put("java.lang.String", new StringConverter());
		convertMap.put("javax.management.ObjectName", new ObjectNameConverter());
		convertMap.put("java.util.Date", new DateConverter());
	}

	/**
	 * Utility method to convert from the given object value to a SNMP SMI type
	 * based on the given type name of the object value.
	 * 
	 * @param objVal
	 *            the object value to convert to an Snmp SMI Variable value.
	 * @param type
	 *            the object value type name.
	 * @return the Snmp SMI value, or null if no converter exists or the
	 *         conversion fails.
	 */
	public static Variable convertToVariable(Object objVal, String type) {
		Variable var = null;
		// Type names match exactly, so a primitive name like "int" finds no converter.
		OpenMBeanSnmpValueConverter converter = convertMap.get(type);
		if (converter == null) {
			LOGGER.error("No converter for type {}", type);
			return null;
		}

		// Every exception, including unchecked ones, is caught here, so callers see only null on
		// failure.
		try {
			var = converter.convertToVariable(objVal);
		} catch (Exception ex) {
			// At trace level the full stack trace is logged. Otherwise ex fills the last {}
			// placeholder, so only its toString() is written.
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("Error converting OpenMBean value " + objVal + " to Snmp Smi type", ex);
			} else {
				LOGGER.error("Error converting OpenMBean value {} to Snmp Smi type: {}", objVal, ex);
			}
		}

		// The result is null if the conversion failed.
		return var;

	}

	/**
	 * Converts from the given argument to a JMX OpenMBean type conforming to
	 * one of the following: {@link Attribute} when a single value is expected.
	 * 
	 * @param attrname
	 *            the attribute name
	 * @param value
	 *            the Snmp SMI value to convert
	 * @param type
	 *            JMX object type name
	 * @return the converted value, or null if no converter exists or the
	 *         conversion fails.
	 */
	public static Attribute convertToAttribute(String attrname, Variable value, String type) {
		Attribute attr = null;

		// Type names match exactly; an unknown type is logged and yields null without calling a
		// converter.
		OpenMBeanSnmpValueConverter converter = convertMap.get(type);
		if (converter == null) {
			LOGGER.error("No converter for type {}", type);
			return null;
		}

		try {
			// Unchecked failures such as NumberFormatException are also caught here and end as
			// null.
			attr = converter.convertToAttribute(attrname, value);
		} catch (Exception ex) {
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("Error converting Snmp smi type to OpenMBean value for attr " + attrname + " and value " + value, ex);
			} else {
				// ex fills the last {} placeholder, so SLF4J logs its toString() with no stack
				// trace.
				LOGGER.error("Error converting Snmp smi type to OpenMBean value for attr {} and value {}: {}", attrname, value, ex);
			}
		}

		return attr;
	}
}

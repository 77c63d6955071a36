package com.pelvofen.monitor.jmx.converter;

import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.util.SantasLittleHelper;
import com.pelvofen.monitor.util.ValueClassNames;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper to provide conversion between Pump's and Monitor Proxy's values
 * 
 */
public class JmxValueConverterHelper {
	/**
	 * Keyed by value class name. A capacity of 11 rounds up to a table of 16 with a threshold of
	 * 12, so the eleven entries fit without a rehash. The map is filled only during class
	 * initialisation and only read afterwards, so concurrent lookups see the complete map.
	 */
	private static final Map<String, JmxValueConverter<?, ?>> MAP = new HashMap<String, JmxValueConverter<?, ?>>(11); 

	private JmxValueConverterHelper() {
		throw new UnsupportedOperationException("this class only provides Helper methods");
	}
	
	// static block, where the HashMap itself is filled with the converters classes
	static {
		// A new value class needs an entry here, because checkSupported rejects any name that is
		// not registered.
		MAP.put(ValueClassNames.VALUE_CLASS_BOOLEAN.valueClass(), new BooleanJmxConverter());
		MAP.put(ValueClassNames.VALUE_CLASS_CONNECTION_STATUS.valueClass(), new ConnectionStatusJmxConverter());
		MAP.put(ValueClassNames.VALUE_CLASS_DATE.valueClass(), new DateJmxConverter());
		MAP.put(ValueClassNames.VALUE_CLASS_DOUBLE.valueClass(), new DoubleJmxConverter());
		MAP.put(ValueClassNames.VALUE_CLASS_FLOAT.valueClass(), new FloatJmxConverter());
		MAP.put(ValueClassNames.VALUE_CLASS_INTEGER.valueClass(), new IntegerJmxConverter());
		MAP.put(ValueClassNames.VALUE_CLASS_LONG.valueClass(), new LongJmxConverter());
		MAP.put(ValueClassNames.VALUE_CLASS_PROCESS_MESSAGE.valueClass(), new ProcessMessageJmxConverter());
		MAP.put(ValueClassNames.VALUE_CLASS_PROCESS_STATUS.valueClass(), new ProcessStatusJmxConverter());
		MAP.put(ValueClassNames.VALUE_CLASS_STRING.valueClass(), new StringJmxConverter());
		MAP.put(ValueClassNames.VALUE_CLASS_STRING_ARRAY.valueClass(), new StringArrayJmxConverter());
	}
	
	/**
	 * Converts from the datatype on Pump's side to the one expected by the Monitor Proxy
	 * 
	 * @param <T> the datatype expected by the Monitor Proxy. Usually inferred from the assigned variable, which it must be instance of java.lang.Object 
	 * 
	 * @return the same value but with an instanced object implementing the data specification expected
	 * 
	 * @throws DataMetadataTypeMismatchException if the value passed doesn't fit in the specifications it is supposed to
	 * @throws IllegalArgumentException if the value class is not supported by this method
	 */
	@SuppressWarnings("unchecked")
	public static <T> T convertJmxValueToMpValue(String valueClass, Object value) throws DataMetadataTypeMismatchException {
		// A null or unregistered valueClass is rejected before any lookup.
		checkSupported(valueClass);
		
		if (!MAP.containsKey(valueClass)) {
			return (T) value;
		}
		
		// T is chosen by the caller and is not checked here. It must match the converter's Monitor
		// Proxy type, or the caller's assignment throws ClassCastException.
		JmxValueConverter<T, ?> converter = (JmxValueConverter<T, ?>) MAP.get(valueClass);
		return converter.fromJmxToMp(value);
	}
	
	/**
	 * Converts from the datatype used by the Monitor Proxy to the one expected on Pump's side
	 * 
	 * @return the same value but with an instanced object implementing the data specification expected
	 * 
	 * @throws DataMetadataTypeMismatchException if the value passed doesn't fit in the specifications it is supposed to
	 * @throws IllegalArgumentException if the value class is not supported by this method
	 */
	public static Object convertMpValueToJmxValue(String valueClass, Object value) throws DataMetadataTypeMismatchException {
		checkSupported(valueClass);

		if (!MAP.containsKey(valueClass)) {
			return value;
		}
		
		JmxValueConverter<?,?> converter = MAP.get(valueClass);
		// A null value returns null without reaching the converter. For string arrays a non-null
		// value always raises DataMetadataTypeMismatchException.
		return converter.fromMpToJmx(value);
	}
	
	/**
	 * checkValidReference runs first, so null is handled there before the map lookup.
	 */
	private static void checkSupported(String valueClass) {
		SantasLittleHelper.checkValidReference("valueClass", valueClass);
		if (!MAP.containsKey(valueClass)) {
			throw new IllegalArgumentException("Value class " + valueClass + " is not supported");
		}
	}
}

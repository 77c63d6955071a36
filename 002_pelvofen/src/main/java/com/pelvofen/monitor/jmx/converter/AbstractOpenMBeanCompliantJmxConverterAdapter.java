package com.pelvofen.monitor.jmx.converter;

import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;

/**
 * Base class for those implementations of {@link JmxValueConverter} where the Monitor Proxy's side class is also
 * an OpenMBean compliant one.
 * 
 */
abstract class AbstractOpenMBeanCompliantJmxConverterAdapter<O> extends AbstractJmxConverterAdapter<O, O> {
	/**
	 * The class of the object, expected to be also OpenMBean compliant.
	 * <p>
	 * Effectively, it is used to validate the parameter and as a return value for both Monitor Proxy and Pump's sides.
	 */
	private final Class<O> openMBeanCompliantClass;
	
	/**
	 * Creates the new instance.
	 * 
	 * @param openMBeanCompliantClass a reference to the Class of the object, expected to be also OpenMBean compliant. Cannot be <code>null</code>.
	 */
	AbstractOpenMBeanCompliantJmxConverterAdapter(final Class<O> openMBeanCompliantClass) {
		// This class is the only rule applied in both directions: values of it or its subclasses
		// pass, anything else is rejected.
		this.openMBeanCompliantClass = openMBeanCompliantClass;
	}

	/**
	 * Both directions run the same check and return the very reference passed in, so nothing is
	 * copied or reformatted.
	 */
	@Override
	public final O notNullJmxToMp(Object jmxValue) throws DataMetadataTypeMismatchException {
		return checkValid(jmxValue);
	}

	@Override
	public final O notNullMpToJmx(Object mpValue) throws DataMetadataTypeMismatchException {
		return checkValid(mpValue);
	}

	/**
	 * Method that will be used internally and from the implementation class to check the parameter and return it with the correct type 
	 * @param value The parameter value. Cannot be <code>null</code>
	 * @return The same parameter casted as expected
	 * 
	 * @throws DataMetadataTypeMismatchException if the <code>value</code> parameter is not an instance of the class {@link #openMBeanCompliantClass}
	 */
	private O checkValid(final Object value) throws DataMetadataTypeMismatchException {
		// isInstance also accepts subclasses; with Date.class, for example, a java.sql.Timestamp
		// passes through unchanged.
		if (! openMBeanCompliantClass.isInstance(value)) {
			throw new DataMetadataTypeMismatchException("Value (" + value + ") is not a " + openMBeanCompliantClass);
		}
		
		@SuppressWarnings("unchecked") // it was checked with the previous statement
		O casted = (O) value;
		return casted;
	}
}

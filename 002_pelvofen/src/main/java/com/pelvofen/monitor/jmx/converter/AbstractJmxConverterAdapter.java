package com.pelvofen.monitor.jmx.converter;

import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;

/**
 * Base class for implementations of {@link JmxValueConverter} 
 * 
 * @param <M> the class used in the Monitor Proxy (that is, on Monitor's side). 
 * @param <J> the class used in the Pump's side (that is, the one used on the wire). 
 */
abstract class AbstractJmxConverterAdapter<M, J> implements JmxValueConverter<M, J> {
	/**
	 * A null value maps to null in both directions without calling the subclass, so notNullJmxToMp
	 * and notNullMpToJmx never need their own null checks.
	 */
	@Override
	public final M fromJmxToMp(final Object jmxValue) throws DataMetadataTypeMismatchException {
		if (jmxValue == null) {
			return null;
		}
		
		return notNullJmxToMp(jmxValue);
	}

	/**
	 * Same null rule as fromJmxToMp: a null Monitor Proxy value becomes a null wire value, and
	 * only non-null values reach the subclass.
	 */
	@Override
	public final J fromMpToJmx(final Object mpValue) throws DataMetadataTypeMismatchException {
		if (mpValue == null) {
			return null;
		}
		
		return notNullMpToJmx(mpValue);
	}
	
	/**
	 * Converts the Pump's data value into a Monitor Proxy data value.
	 * <p>
	 * The passed value cannot be <code>null</code>. In other words, this method will never receive a <code>null</code>
	 * reference for real conversion.
	 * <p>
	 * It is in charge of the actual conversion between objects.
	 * 
	 * @param jmxValue a real reference that must be converted from the Pump's side (JMX) to the Monitor Proxy's side
	 * 
	 * @return a non-null reference of type {@link M} which will be used on the Monitor Proxy's side
	 * 
	 * @throws DataMetadataTypeMismatchException
	 *             if the value of the JMX parameter cannot be translated to the type expected
	 */
	protected abstract M notNullJmxToMp(Object jmxValue) throws DataMetadataTypeMismatchException;

	/**
	 * Converts the Monitor Proxy's data value into a Pump's one.
	 * <p>
	 * The passed value cannot be <code>null</code>. In other words, this method will never receive a <code>null</code>
	 * reference for real conversion.
	 * <p>
	 * It is in charge of the actual conversion between objects.
	 * 
	 * @param mpValue a real reference that must be converted from the Monitor Proxy's side to the Pump's side (JMX)
	 * 
	 * @return a non-null reference of type {@link J} which will be used on the Pump's side (that is, the one used on the wire)
	 * 
	 * @throws DataMetadataTypeMismatchException
	 *             if the value of the Monitor Proxy parameter cannot be translated to the type expected
	 */
	protected abstract J notNullMpToJmx(Object mpValue) throws DataMetadataTypeMismatchException;
}

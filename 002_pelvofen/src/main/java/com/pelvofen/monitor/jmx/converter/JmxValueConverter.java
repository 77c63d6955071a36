package com.pelvofen.monitor.jmx.converter;

import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;

/**
 * Interface that every class that can translate a parameter data value between Pump's and Monitor Proxy's sides should implement.
 *
 * @param <M> the class used in the Monitor Proxy (that is, on Monitor's side). 
 * @param <J> the class used in the Pump's side (that is, the one used on the wire). 
 */
interface JmxValueConverter<M, J> {
	/**
	 * Converts the Pump's data value into a Monitor Proxy data value.
	 * 
	 * @param jmxValue a real reference that must be converted from the Pump's side (JMX) to the Monitor Proxy's side
	 * 
	 * @return a reference of type {@link M} which will be used on the Monitor Proxy's side
	 * 
	 * @throws DataMetadataTypeMismatchException
	 *             if the value of the JMX parameter cannot be translated to the type expected
	 */
	M fromJmxToMp(Object jmxValue) throws DataMetadataTypeMismatchException;

	/**
	 * Converts the Monitor Proxy's data value into a Pump's one.
	 * 
	 * @param mpValue a real reference that must be converted from the Monitor Proxy's side to the Pump's side (JMX) 
	 * 
	 * @return a reference of type {@link J} which will be used on the Pump's side (that is, the one used on the wire)
	 * 
	 * @throws DataMetadataTypeMismatchException
	 *             if the value of the Monitor Proxy parameter cannot be translated to the type expected
	 */
	J fromMpToJmx(Object mpValue) throws DataMetadataTypeMismatchException;
}

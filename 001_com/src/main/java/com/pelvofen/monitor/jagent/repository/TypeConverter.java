package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.metadata.MpInfo;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;

import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;

/**
 * Interface for converting MP Type to JMX data type.
 *
 */
public interface TypeConverter {

	/**
	 * Convert MP type to jmx data type.
	 * @param mpInfo the Mp info.
	 * @return The JMX data type.
	 */
	public OpenType getOpenType(MpInfo mpInfo) throws OpenDataException, DataMetadataTypeMismatchException;
	
	/**
	 * Get the java type.
	 * @return the java class of the converted values.
	 */
	public Class<?> getJavaType();
}

/*
 * Reads a TabularData table or a String array from the wire into a String array. The reverse
 * direction throws a mismatch for every non-null value.
 */
package com.pelvofen.monitor.jmx.converter;

import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;

import java.util.List;

import javax.management.openmbean.TabularData;

class StringArrayJmxConverter extends AbstractJmxConverterAdapter<String[], TabularData> {
	@SuppressWarnings("unchecked")
	@Override
	protected String[] notNullJmxToMp(Object jmxValue) throws DataMetadataTypeMismatchException {
		if (jmxValue instanceof TabularData) {
			TabularData td = (TabularData) jmxValue;
			
			// The array is sized from the row count, and each row key fills one slot in keySet
			// iteration order. A table of three rows therefore yields three strings.
			final int size = td.size();
			String[] array = new String[size];
			int i = 0;
			// each key is the list of index values of a row; its first element is the string itself
			for (Object key : td.keySet()) {
				List<Object> row = (List<Object>) key;
				// Only the first index value of the row is kept, and it is turned into text with
				// toString.
				Object cell = row.get(0);
				array[i++] = cell.toString();
			}
			
			return array;
		}
		
		if (jmxValue instanceof String[]) {
			return (String[]) jmxValue;
		}
		
		throw new DataMetadataTypeMismatchException("Invalid value (" + jmxValue + "): should be an TabularData or a String[]");
	}
	
	@Override
	protected TabularData notNullMpToJmx(Object mpValue) throws DataMetadataTypeMismatchException {
		// Only null survives model-to-wire conversion, because the base adapter returns null
		// before calling this method.
		throw new DataMetadataTypeMismatchException("Not implemented (as it is not necessary)");
	}
}

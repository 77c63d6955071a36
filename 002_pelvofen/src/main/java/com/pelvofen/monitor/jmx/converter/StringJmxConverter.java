package com.pelvofen.monitor.jmx.converter;

/**
 * String values pass through unchanged; any other type raises DataMetadataTypeMismatchException.
 */
class StringJmxConverter extends AbstractOpenMBeanCompliantJmxConverterAdapter<String> {
	StringJmxConverter() {
		super(String.class);
	}
}

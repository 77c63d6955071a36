/*
 * Returns Boolean values unchanged both ways; other non-null types raise a mismatch.
 */
package com.pelvofen.monitor.jmx.converter;

class BooleanJmxConverter extends AbstractOpenMBeanCompliantJmxConverterAdapter<Boolean> {
	BooleanJmxConverter() {
		super(Boolean.class);
	}
}

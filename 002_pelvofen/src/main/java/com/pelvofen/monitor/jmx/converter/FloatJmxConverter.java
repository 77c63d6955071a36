/*
 * Returns Float values unchanged both ways; other non-null types raise a mismatch.
 */
package com.pelvofen.monitor.jmx.converter;

class FloatJmxConverter extends AbstractOpenMBeanCompliantJmxConverterAdapter<Float> {
	FloatJmxConverter() {
		super(Float.class);
	}
}

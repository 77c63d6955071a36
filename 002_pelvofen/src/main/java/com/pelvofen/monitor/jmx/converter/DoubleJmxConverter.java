/*
 * Returns Double values unchanged both ways; other non-null types raise a mismatch.
 */
package com.pelvofen.monitor.jmx.converter;

class DoubleJmxConverter extends AbstractOpenMBeanCompliantJmxConverterAdapter<Double> {
	DoubleJmxConverter() {
		super(Double.class);
	}
}

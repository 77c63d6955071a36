/*
 * Returns Integer values unchanged both ways; other non-null types raise a mismatch.
 */
package com.pelvofen.monitor.jmx.converter;

class IntegerJmxConverter extends AbstractOpenMBeanCompliantJmxConverterAdapter<Integer> {
	IntegerJmxConverter() {
		super(Integer.class);
	}
}

/*
 * Returns Long values unchanged both ways; other non-null types raise a mismatch.
 */
package com.pelvofen.monitor.jmx.converter;

class LongJmxConverter extends AbstractOpenMBeanCompliantJmxConverterAdapter<Long> {
	LongJmxConverter() {
		super(Long.class);
	}
}

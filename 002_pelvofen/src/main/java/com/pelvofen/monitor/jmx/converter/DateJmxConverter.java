/*
 * Returns Date values unchanged both ways; other non-null types raise a mismatch.
 */
package com.pelvofen.monitor.jmx.converter;

import java.util.Date;

class DateJmxConverter extends AbstractOpenMBeanCompliantJmxConverterAdapter<Date> {
	DateJmxConverter() {
		super(Date.class);
	}
}

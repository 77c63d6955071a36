/*
 * Exception raised by the SNMP value converters on type mismatches or parse failures, built on
 * MonitorException with message, cause, and message-plus-cause constructors.
 */
package com.pelvofen.monitor.snmp.converter;

import com.pelvofen.monitor.MonitorException;

public class OpenMBeanSnmpValueConverterException extends MonitorException{
	private static final long serialVersionUID = 1L;

	public OpenMBeanSnmpValueConverterException(String msg) {
		super(msg);
	}

	public OpenMBeanSnmpValueConverterException(Throwable ex) {
		super(ex);
	}

	public OpenMBeanSnmpValueConverterException(String msg, Throwable ex) {
		super(msg, ex);
	}
}

/*
 * Monitor exception raised for an unknown MP, with the MP name passed through as its message.
 */
package com.pelvofen.monitor.model;

import com.pelvofen.monitor.MonitorException;

public class UnknownMpException extends MonitorException {
	private static final long serialVersionUID = 1L;

	public UnknownMpException(final String mpName) {
		super(mpName);
	}
}

/*
 * Monitor exception raised for an unknown MC, with the MC name passed through as its message.
 */
package com.pelvofen.monitor.model;

import com.pelvofen.monitor.MonitorException;

public class UnknownMcException extends MonitorException {
	private static final long serialVersionUID = 1L;

	public UnknownMcException(final String mcName) {
		super(mcName);
	}
}

/*
 * Monitor exception for an unknown object, passing its message through unchanged;
 * ObjectNotFoundException extends it.
 */
package com.pelvofen.monitor.model;

import com.pelvofen.monitor.MonitorException;

public class UnknownObjectException extends MonitorException {

	private static final long serialVersionUID = 1L;

	public UnknownObjectException(String msg) {
		super(msg);
	}
}

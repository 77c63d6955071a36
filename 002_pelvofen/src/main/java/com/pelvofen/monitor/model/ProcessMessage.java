/*
 * Read-only process message giving a code, an int severity, text, a date, an Rba value and a
 * component.
 */
package com.pelvofen.monitor.model;

import java.util.Date;

public interface ProcessMessage {

	enum MessageSeverity {
		UNKNOWN,
		INFO,
		WARNING,
		ERROR
	}

	int getCode();

	int getSeverity();


	String getMessage();

	Date getDate();

	long getRba();

	String getComponent();
}

/*
 * One dated notice of an alert, with its own message and severity.
 */
package com.pelvofen.monitor.model.alert;

import com.pelvofen.monitor.model.Identifiable;

import java.util.Date;

public interface AlertNotice extends Identifiable {

	Date getDate();

	Alert getAlert();

	String getMessage();

	Severity getSeverity();
}

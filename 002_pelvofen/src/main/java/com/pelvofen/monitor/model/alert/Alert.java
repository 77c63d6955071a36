/*
 * An alert raised on a GGS object from an alert template, carrying its message, dates, severity
 * and active flag. trigger returns a new AlertNotice, and update takes a force flag and returns a
 * date.
 */
package com.pelvofen.monitor.model.alert;

import com.pelvofen.monitor.model.GgsObject;
import com.pelvofen.monitor.model.Identifiable;

import java.util.Date;
import java.util.List;

public interface Alert extends Identifiable {

	String getMessage();

	Date getDate();

	Date getLastNoticeDate();

	GgsObject getSource();

	Severity getSeverity();

	boolean isActive();

	AlertTemplate<? extends Condition> getAlertTemplate();

	List<? extends AlertNotice> getAlertNotices();

	AlertNotice trigger();

	Date update(boolean force);
}

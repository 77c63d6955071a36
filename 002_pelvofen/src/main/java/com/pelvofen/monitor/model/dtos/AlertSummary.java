/*
 * Serializable view of one alert: its name, occurrence time, active flag, severity, alert id and
 * message. It also carries the source object's id, name, JMX name and type.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.alert.Severity;

import java.io.Serializable;
import java.util.Date;

/**
 * Summary of an {@link com.pelvofen.monitor.model.alert.Alert}.
 */
public interface AlertSummary extends Serializable {

	String getName();

	Date getOccurrenceTime();

	boolean isActive();

	Severity getSeverity();

	int getObjectId();

	String getObjectName();

	String getObjectJmxName();

	GgsObjectType getType();

	int getAlertId();

	String getMessage();
}

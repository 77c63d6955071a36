/*
 * Summary of one MP: its value as an Object and the class of that value, its unit name and unit
 * key, a date, and an internal flag.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.I18nNamedObject;
import com.pelvofen.monitor.model.Identifiable;
import com.pelvofen.monitor.model.ValueClassAware;

import java.util.Date;

public interface MonitoringPointSummary extends Identifiable, I18nNamedObject, ValueClassAware {

	Object getValue();

	String getMpUnitNameKey();

	String getMpUnitName();

	Date getDate();

	boolean isInternal();
}

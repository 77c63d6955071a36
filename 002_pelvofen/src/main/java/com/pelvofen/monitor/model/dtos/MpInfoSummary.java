/*
 * Described MP definition with a value class, an id, an internal flag, and a unit name with its
 * i18n key.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.I18nDescribedObject;
import com.pelvofen.monitor.model.Identifiable;
import com.pelvofen.monitor.model.NamedValueClassAware;

public interface MpInfoSummary extends I18nDescribedObject, NamedValueClassAware, Identifiable {

	boolean isInternal();

	String getMpUnitNameKey();

	String getMpUnitName();
}

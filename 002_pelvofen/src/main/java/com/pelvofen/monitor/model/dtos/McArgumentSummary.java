/*
 * Described, identified argument of an MC, together with the name of its value class.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.I18nDescribedObject;
import com.pelvofen.monitor.model.Identifiable;

public interface McArgumentSummary extends I18nDescribedObject, Identifiable {

	String getValueClass();
}

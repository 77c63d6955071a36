/*
 * Metadata of a historical MP: its id, name, i18n keys, value class, and unit name with the unit's
 * key. It redeclares the inherited getters.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.I18nDescribedObject;
import com.pelvofen.monitor.model.Identifiable;

/**
 * Summary of historical MP metadata.
 */
public interface HistoricalMpMetadataSummary extends I18nDescribedObject, Identifiable {

	int getId();
	String getName();
	String getNameKey();
	String getDescriptionKey();
	String getValueClass();
	String getMpUnitName();
	String getMpUnitNameKey();

}

/*
 * Serializable key and value pair for one i18n entry.
 */
package com.pelvofen.monitor.model.dtos;

import java.io.Serializable;

public interface I18nEntrySummary extends Serializable {
	String getKey();
	String getValue();
}

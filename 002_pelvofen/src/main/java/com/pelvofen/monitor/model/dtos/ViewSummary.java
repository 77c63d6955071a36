/*
 * Status summary of a view, with its description and the id of its owner.
 */
package com.pelvofen.monitor.model.dtos;

public interface ViewSummary extends StatusableSummary {

	String getDescription();

	int getOwnerId();
}

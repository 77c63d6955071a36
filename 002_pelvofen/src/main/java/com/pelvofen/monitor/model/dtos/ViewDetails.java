/*
 * View summary with a set of child status summaries and a settable name and description.
 */
package com.pelvofen.monitor.model.dtos;

public interface ViewDetails extends ViewSummary, GroupSummary<StatusableSummary> {

	void setName(String name);

	void setDescription(String description);
}

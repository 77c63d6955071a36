/*
 * A page of alert notice summaries that adds no members.
 */
package com.pelvofen.monitor.model.dtos;

public interface AlertNoticeSummariesPage extends SummariesPage<AlertNoticeSummary> {
	;
}

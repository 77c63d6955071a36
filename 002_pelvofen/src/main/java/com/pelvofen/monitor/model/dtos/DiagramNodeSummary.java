/*
 * Status summary for a diagram node that adds the alert severity and a set of summary MPs.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.alert.Severity;

import java.util.Set;

public interface DiagramNodeSummary extends StatusableSummary {

	Severity getAlertSeverity();

	Set<MonitoringPointSummary> getSummaryMps();
}

/*
 * Object summary with its MPs and the summaries of its child objects.
 */
package com.pelvofen.monitor.model.dtos;

import java.util.Set;

public interface TableObjectSummary extends BasicGgsObjectSummary {

	Set<MonitoringPointSummary> getMps();

	Set<BasicGgsObjectSummary> getChildren();
}

/*
 * Status summary of a tree node, with a connected flag, alert severity, child count and parent id.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.alert.Severity;

public interface TreeNodeSummary extends StatusableSummary {

	boolean isConnected();

	Severity getAlertSeverity();

	int getChildrenCount();

	int getParentId();
}

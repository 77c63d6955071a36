/*
 * Diagram node that is also a group of diagram nodes.
 */
package com.pelvofen.monitor.model.dtos;

public interface DiagramGroupSummary extends DiagramNodeSummary, GroupSummary<DiagramNodeSummary> {
}

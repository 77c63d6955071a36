/*
 * Basic object summary of a solution, together with its links.
 */
package com.pelvofen.monitor.model.dtos;

import java.util.List;

public interface SolutionSummary extends BasicGgsObjectSummary {

	List<LinkSummary> getLinks();
}

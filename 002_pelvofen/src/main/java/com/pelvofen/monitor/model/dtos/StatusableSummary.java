/*
 * Basic object summary that also carries a ProcessStatus.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.ProcessStatus;
import com.pelvofen.monitor.model.Statusable;

public interface StatusableSummary extends BasicGgsObjectSummary, Statusable {

	ProcessStatus getStatus();
}

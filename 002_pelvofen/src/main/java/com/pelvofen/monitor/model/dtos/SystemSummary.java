/*
 * Status summary of a system that redeclares the time of its last MP update.
 */
package com.pelvofen.monitor.model.dtos;

import java.util.Date;

public interface SystemSummary extends StatusableSummary {

	Date getLastMpUpdateTime();
}

/*
 * Page of historical MP values, with one value class and one unit name for the whole page.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.MpHistoricalValue;

public interface MpHistoricalValueSummaryPage extends SummariesPage<MpHistoricalValue> {
	String getValueClass();
	String getUnitName();
}

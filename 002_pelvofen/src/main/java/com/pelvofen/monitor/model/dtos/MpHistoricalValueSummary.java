/*
 * One historical MP value paired with its date.
 */
package com.pelvofen.monitor.model.dtos;

import java.util.Date;

public interface MpHistoricalValueSummary {
	Object getValue();
	Date getDate();
}

/*
 * Alert summary for one notice, adding the notice id and a settable message.
 */
package com.pelvofen.monitor.model.dtos;

public interface AlertNoticeSummary extends AlertSummary {

	int getAlertNoticeId();

	String getMessage();

	void setMessage(String message);
}

/*
 * Pairs an alert notice id with the id of its object.
 */
package com.pelvofen.monitor.model.dtos;

public interface AlertNoticeAcknowledgementSummary {

	int getAlertNoticeId();

	int getObjectId();
}

/*
 * Notice summary extended with the subscribed users, the message and the suppression time.
 */
package com.pelvofen.monitor.model.dtos;

import java.util.List;

public interface AlertNoticeDetails extends AlertNoticeSummary {

	List<? extends UserSummary> getSubscribedUsers();

	String getMessage();

	int getSuppressionTime();
}

/*
 * Mutable alert definition for one GGS object type, parameterised by its condition type C. It
 * holds the severity, suppression time, condition and message template, and it exposes the alerts
 * and subscriptions that belong to it.
 */
package com.pelvofen.monitor.model.alert;

import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.MpChangeEvent;
import com.pelvofen.monitor.model.NamedIdentifiableObject;

import java.util.List;
import java.util.Set;

public interface AlertTemplate<C extends Condition> extends NamedIdentifiableObject {

	GgsObjectType getObjectType();

	int getSuppressionTime();

	Severity getSeverity();

	C getCondition();

	List<? extends Alert> getAlerts();

	Set<? extends AlertSubscription> getAlertSubscriptions();

	/**
	 * Builds the message for one MP change event, unlike getMessageTemplate, which returns the raw
	 * template.
	 */
	String getMessage(MpChangeEvent context);

	String getMessageTemplate();

	void setMessageTemplate(String s);

	void setName(String s);

	void setObjectType(GgsObjectType type);

	void setSeverity(Severity severity);

	void setCondition(C alertCondition);

	void setSuppressionTime(int suppressionTime);
}

/*
 * Serializable, editable form of an alert template, with getters and setters for the name, object
 * type, suppression time, severity, condition and message template.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.NamedIdentifiableObject;
import com.pelvofen.monitor.model.alert.Condition;
import com.pelvofen.monitor.model.alert.Severity;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public interface AlertTemplateDetails extends Serializable, NamedIdentifiableObject {

	GgsObjectType getObjectType();

	int getSuppressionTime();

	Severity getSeverity();

	Condition getCondition();

	String getMessageTemplate();

	void setCondition(Condition condition);

	void setName(String name);

	void setObjectType(GgsObjectType objectType);

	void setSeverity(Severity severity);

	void setMessageTemplate(String messageTemplate);

	void setSuppressionTime(int suppressionTime);

	/**
	 * Unlike AlertTemplate, this type carries subscriptions as a map from Integer to sets of
	 * strings rather than as subscription objects.
	 */
	Map<Integer, Set<String>> getSubscriptionSummaries();
}

/*
 * Links a user to an alert template and names the handlers that subscription uses.
 */
package com.pelvofen.monitor.model.alert;

import com.pelvofen.monitor.model.user.User;

import java.util.Set;

public interface AlertSubscription {

	User getUser();

	AlertTemplate<? extends Condition> getAlertTemplate();

	Set<String> getHandlerNames();
}

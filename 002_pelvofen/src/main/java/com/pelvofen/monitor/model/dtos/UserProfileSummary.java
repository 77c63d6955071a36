/*
 * User profile that maps each alert severity to a set of handler names and holds a settable
 * accessibility mode string.
 */
package com.pelvofen.monitor.model.dtos;

import com.pelvofen.monitor.model.alert.Severity;

import java.util.Map;
import java.util.Set;

public interface UserProfileSummary {

	Map<Severity, Set<String>> getAlertSeverityHandlerNames();

	String getAccessibilityMode();

	void setAccessibilityMode(String accessibilityMode);

}

/*
 * Holds per-user alert routing, mapping each severity to a set of handler names.
 */
package com.pelvofen.monitor.model.user;

import com.pelvofen.monitor.model.alert.Severity;

import java.util.Map;
import java.util.Set;

public interface UserProfile {

	Map<Severity, Set<String>> getAlertSeverityHandlerNames();
}

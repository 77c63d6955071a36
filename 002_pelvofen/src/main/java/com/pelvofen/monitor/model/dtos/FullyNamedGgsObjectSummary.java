/*
 * Status summary carrying a fully qualified name, with a slash defined as the name separator.
 */
package com.pelvofen.monitor.model.dtos;

public interface FullyNamedGgsObjectSummary extends StatusableSummary {
	String NAME_SEPARATOR = "/";

	String getFullyQualifiedName();
}

/*
 * Group subtype with an empty body that declares no members.
 */
package com.pelvofen.monitor.model;

public interface SystemChild extends Group {
	;
}

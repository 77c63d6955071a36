/*
 * Implemented by objects that report the name of their value class as a String.
 */
package com.pelvofen.monitor.model;

public interface ValueClassAware {

	String getValueClass();
}

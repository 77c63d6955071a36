package com.pelvofen.monitor.model.alert;

/**
 * Implemented by objects that provide information about a referenced MP.
 */
public interface AlertMpInfo {

	String getMpName();

	String getMpDescription();

	String getMpProperty();
}

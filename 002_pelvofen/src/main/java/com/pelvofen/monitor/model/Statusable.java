/*
 * Implemented by any object that reports a ProcessStatus.
 */
package com.pelvofen.monitor.model;

public interface Statusable {

	ProcessStatus getStatus();
}

/*
 * Describes one tracked instance: its local id, metadata type, current and previous running state,
 * registration flag, process name and process status.
 */
package com.pelvofen.monitor.jagent.comm;

import com.pelvofen.monitor.model.GgsObjectType;

public interface GgsInstanceInfo {

	public String getLocalId();

	public GgsObjectType getMetadataType();

	public boolean isRunning();
	
	public boolean isPrevRunning();

	public void setRunning(boolean isRunning);

	public boolean isRegistered();

	public void setRegister(boolean isRegister);

	public String getProcessName();
	
	public int getProcessStatus();

}

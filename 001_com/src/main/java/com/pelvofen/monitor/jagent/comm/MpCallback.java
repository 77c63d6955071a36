/*
 * Receives MP list updates, and process start and stop events with a status.
 */
package com.pelvofen.monitor.jagent.comm;

public interface MpCallback {

	public void handle(MpList mps);

	public void processStarted(GgsInstanceInfo instanceInfo);

	public void processStopped(GgsInstanceInfo instanceInfo, int status);

}

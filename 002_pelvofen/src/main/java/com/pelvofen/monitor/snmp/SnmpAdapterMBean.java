/*
 * Management interface for an SNMP adapter with a settable address, start and stop, a numeric
 * status, and sending by MBean name.
 */
package com.pelvofen.monitor.snmp;

import javax.management.ObjectName;

public interface SnmpAdapterMBean {
	
	String getAddress();

	void setAddress(String address);

	void start(); 

	void stop();
	
	int getStatus();
	
	void sendNotification(ObjectName objectName);
}

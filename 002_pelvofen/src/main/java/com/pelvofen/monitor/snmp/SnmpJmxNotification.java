/*
 * Base JMX notification for SNMP use that passes its four constructor arguments straight to
 * Notification and leaves subclasses to store the name of the MBean carrying the event.
 */
package com.pelvofen.monitor.snmp;

import javax.management.Notification;
import javax.management.ObjectName;

public abstract class SnmpJmxNotification extends Notification {
	private static final long serialVersionUID = 1L;

	public SnmpJmxNotification(String type, Object source, long sequenceNumber, String message) {
		super(type, source, sequenceNumber, message);
	}
	
	public abstract ObjectName getEventCarrierMBeanName(); 
	public abstract void setEventCarrierMBeanName(ObjectName carrierEventMBeanName);

}

/*
 * Subclass of ClientConnectionImpl whose constructors pass the connection info, notification
 * listeners, filter and handback straight to the superclass. Its only behaviour of its own is
 * getEnvMap, which returns null instead of an environment map.
 */
package com.pelvofen.monitor.jmx.client;

import com.pelvofen.monitor.model.JmxConnectionInfo;

import java.util.Map;

import javax.management.NotificationFilter;
import javax.management.NotificationListener;

public class OpenClientConnection extends ClientConnectionImpl {
	  
	public OpenClientConnection(JmxConnectionInfo connectionInfo, NotificationListener listener) {
		  super(connectionInfo, listener);
	  }
	  
	public OpenClientConnection(JmxConnectionInfo connectionInfo, NotificationListener listener,
	  		NotificationListener connectorNotificationListener) {
		  super(connectionInfo, listener, connectorNotificationListener);
	  }
	  
	public OpenClientConnection (JmxConnectionInfo connectionInfo, NotificationListener listener,
	  		NotificationListener connectorNotificationListener, NotificationFilter filter, Object handback) {
		  super (connectionInfo, listener, connectorNotificationListener, filter, handback);
	  }
	  
	/**
	 * Relies on the superclass's no-argument constructor, so every connection field keeps whatever
	 * default that constructor sets.
	 */
	public OpenClientConnection () {
	  }

	@Override
	public Map<String, Object> getEnvMap() {
		return null;
	}
}

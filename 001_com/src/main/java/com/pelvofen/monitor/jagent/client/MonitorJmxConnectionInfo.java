package com.pelvofen.monitor.jagent.client;

import com.pelvofen.monitor.model.impl.JmxConnectionInfoImpl;

/**
 * Where and as whom the agent logs in to the monitoring server's JMX connector.
 */
public class MonitorJmxConnectionInfo extends JmxConnectionInfoImpl {

	public MonitorJmxConnectionInfo(String host, int port, String username, String password) {
		super(host, port);
		setUsername(username);
		setPassword(password);
	}
}

package com.pelvofen.monitor.jmx.impl;

import java.util.Map;

import com.pelvofen.monitor.jmx.client.ClientSSLSettings;

import javax.management.remote.rmi.RMIConnectorServer;
import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;

/**
 * Set SSL specific settings for the JMX connector server; the server twin of ClientSSLSettings.
 */
public class ServerSSLSettings {

	/**
	 * Does nothing unless SSL is enabled. The connector gets the socket factories the RMI registry
	 * was created with, so both share the port, and its JNDI binding into that registry uses SSL.
	 */
	public void setServerEnv(Map<String, Object> env, SslRMIClientSocketFactory csf, SslRMIServerSocketFactory ssf) {
		if (new ClientSSLSettings().isSslEnabled()) {
			env.put(RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, csf);
			env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, ssf);
			env.put("com.sun.jndi.rmi.factory.socket", csf);
		}
	}
}

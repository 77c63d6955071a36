/*
 * Adds SSL RMI client socket factories to a JMX environment map when the system property
 * com.sun.management.jmxremote.ssl is exactly "true"; otherwise the map is left unchanged.
 */
package com.pelvofen.monitor.jmx.client;

import java.util.Map;

import javax.management.remote.rmi.RMIConnectorServer;
import javax.rmi.ssl.SslRMIClientSocketFactory;

/**
 * Set SSL specific settings for JMX client
 * 
 *
 */
public class ClientSSLSettings {

	public void setClientEnv(Map<String, Object> env) {		
		if ( isSslEnabled() ){
		    SslRMIClientSocketFactory csf = new SslRMIClientSocketFactory();
		    env.put(RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, csf);
		    // The same factory is also set for the JNDI RMI registry lookup.
		    env.put("com.sun.jndi.rmi.factory.socket", csf);
		}
	}
	
	public boolean isSslEnabled() {
		final String sslSetting = "com.sun.management.jmxremote.ssl";
		return "true".equals(System.getProperty(sslSetting, "false"));
	}
}

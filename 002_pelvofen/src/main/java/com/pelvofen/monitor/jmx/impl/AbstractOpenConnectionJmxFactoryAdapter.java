/*
 * Creates a JMX connector server with a null environment, so no authenticator or SSL settings are
 * applied. It pairs that server with an OpenClientConnection for the client side.
 */
package com.pelvofen.monitor.jmx.impl;

import com.pelvofen.monitor.jmx.client.ClientConnection;
import com.pelvofen.monitor.jmx.client.OpenClientConnection;

import java.io.IOException;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

public abstract class AbstractOpenConnectionJmxFactoryAdapter<T> extends AbstractJmxFactoryAdapter<T> {
    public ClientConnection getClientConnection() {
        return new OpenClientConnection();
    }

    @Override
    protected JMXConnectorServer getNewJmxServer(JMXServiceURL url, T properties, MBeanServer localServer) throws IOException {
        return JMXConnectorServerFactory.newJMXConnectorServer(url, null, localServer);
    }

}

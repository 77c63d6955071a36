/*
 * Creates an RMI JMX connector server whose logins are checked by an RMIAuthenticator that the
 * subclass builds from the properties. The authenticator goes into the environment under
 * JMXConnectorServer.AUTHENTICATOR. The same map and the inherited SSL socket factories are then
 * handed to ServerSSLSettings before the factory call, so whatever it adds is in place when the
 * server is created.
 */
package com.pelvofen.monitor.jmx.impl;

import com.pelvofen.monitor.jmx.client.ClientConnection;
import com.pelvofen.monitor.jmx.client.ClientConnectionImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

public abstract class AbstractRmiJmxFactoryAdapter<T> extends AbstractJmxFactoryAdapter<T> {
    @Override
    public ClientConnection getClientConnection() {
        return new ClientConnectionImpl();
    }

    @Override
    protected JMXConnectorServer getNewJmxServer(JMXServiceURL url, T properties, MBeanServer localServer) throws IOException {
        RMIAuthenticator callbackHandler = newCallbackHandler(properties);

        Map<String, Object> env = new HashMap<>();
        env.put(JMXConnectorServer.AUTHENTICATOR, callbackHandler);

        ServerSSLSettings ssl = new ServerSSLSettings();
        ssl.setServerEnv(env,csf,ssf);

        return JMXConnectorServerFactory.newJMXConnectorServer(url, env, localServer);
    }

    protected abstract RMIAuthenticator newCallbackHandler(T properties) throws IOException;

    @Override
    protected abstract String getServerName(T properties);
}

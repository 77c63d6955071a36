/*
 * Builds a JMX connector server secured by the SASL DIGEST-MD5 profile, on top of the shared
 * adapter that handles the port and the registry. Subclasses supply the callback handler that
 * checks credentials and the SASL server name. getNewJmxServer puts both into the environment map
 * it passes to the factory.
 */
package com.pelvofen.monitor.jmx.impl;

import com.pelvofen.monitor.jmx.client.ClientConnection;
import com.pelvofen.monitor.jmx.client.ClientConnectionImpl;
import com.sun.jdmk.security.sasl.Provider;

import java.io.IOException;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.callback.CallbackHandler;

public abstract class AbstractDigestMD5JmxFactoryAdapter<T> extends AbstractJmxFactoryAdapter<T> {
    public ClientConnection getClientConnection() {
        return new ClientConnectionImpl();
    }

    @Override
    protected JMXConnectorServer getNewJmxServer(JMXServiceURL url, T properties, MBeanServer localServer) throws IOException {

        CallbackHandler callbackHandler = newCallbackHandler(properties);

        // Registers the JDMK SASL provider with the JVM so the DIGEST-MD5 mechanism can be found;
        // this runs on every call, and Security.addProvider ignores a provider whose name is
        // already installed.
        Security.addProvider(new Provider());

        Map<String, Object> env = new HashMap<>();
        env.put("jmx.remote.profiles", "SASL/DIGEST-MD5");
        // auth-conf asks SASL for integrity and confidentiality on the connection, not only
        // authentication.
        env.put("javax.security.sasl.qop", "auth-conf");


        String serverName = getServerName(properties);
        env.put("jmx.remote.x.sasl.server.name", serverName);
        env.put("jmx.remote.sasl.callback.handler", callbackHandler);

        return JMXConnectorServerFactory.newJMXConnectorServer(url, env, localServer);
    }

    protected abstract CallbackHandler newCallbackHandler(T properties) throws IOException;

    @Override
    protected abstract String getServerName(T properties);
}

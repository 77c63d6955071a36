package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.config.AgentInfo;

import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXProviderException;
import javax.management.remote.JMXServiceURL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JMX RMI connector server factory.<p/>
 *
 * Starts internal RMI registry for TCP connections and creates new JMX RMI
 * connector server.
 */
public class JAgentRmiFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(JAgentRmiFactory.class);

    /**
     * Creates new JMX RMI connector server for jagent
     *
     * @param agentInfo Jagent info
     * @param localServer MBeanServer
     * @return New JMXConnectorServer
     * @throws IOException - If can not start connector server or any network
     * exception occurs
     */
    public static final JMXConnectorServer startNewJmxServer(AgentInfo agentInfo, MBeanServer localServer) throws IOException {
        //create new JMX RMI connector server
        int port = agentInfo.getRmiPort();
        // The registry and the connector URL share rmiPort; createRegistry throws if that port is
        // already bound, and the exception leaves this method.
        String host = agentInfo.getHost();

        // Set before the registry and connector server export any objects, so their RMI object IDs
        // are drawn from a secure random source.
        System.setProperty("java.rmi.server.randomIDs", "true");

        //Fist start RMI registry, which is necessary for TCP connections
        LocateRegistry.createRegistry(port);

        //then create new connector server
        String serviceURL = String.format("service:jmx:rmi:///jndi/rmi://%s:%d/jmxrmi", host, port);
        JMXServiceURL url = new JMXServiceURL(serviceURL);
        LOGGER.debug("JMX RMI connector server URL: {}", url);

        //create new jmx server, to access mbeanserver of another java  
        final Map<String, Object> env = new HashMap<>(1);
        // Every client connection is checked by RMIAuthenticator against the agent username.
        env.put(JMXConnectorServer.AUTHENTICATOR, new RMIAuthenticator(agentInfo.getAgentUsername()));

        JMXConnectorServer jmxServer = null;
        try {
            jmxServer = JMXConnectorServerFactory.newJMXConnectorServer(url, env, localServer);
            LOGGER.info("Starting JMX RMI connector server on port {}", port);
            jmxServer.start();
        } catch (JMXProviderException e) {
            // Only provider errors are logged before rethrowing; other IOExceptions leave the
            // method unlogged.
            LOGGER.error(e.toString());
            throw e;
        }

        return jmxServer;
    }
}

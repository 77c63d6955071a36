/*
 * Starts a JMX connector server for the given properties and manages the RMI registry it may need.
 * startNewJmxServer picks the transport: when the jagent.backward system property is true it uses
 * a JMXMP URL and creates no registry. Otherwise it creates a plain or SSL RMI registry on the
 * port, unless something already answers there, and builds a JNDI URL that points into it.
 * Subclasses supply the port, host, SSL flag and the server itself. stopRegistry unexports the
 * registry and flags the next isRegistryCreated call to wait for the port to be released.
 */
package com.pelvofen.monitor.jmx.impl;

import com.pelvofen.monitor.jmx.JmxFactory;
import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.rmi.NoSuchObjectException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXServiceURL;
import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;

abstract class AbstractJmxFactoryAdapter<T> extends LoggingCompliantAdapter implements JmxFactory<T> {

    private Registry registry = null;
    /** Set when this factory unexports its registry: a client still connected keeps the port
     * open a moment longer, so the next registry waits for it rather than taking it for another
     * process's. */
    private boolean registryStopped = false;

    public SslRMIClientSocketFactory csf = new SslRMIClientSocketFactory();
    /**
     * Server sockets use the default cipher suites and protocols and require the client to
     * authenticate.
     */
    public SslRMIServerSocketFactory ssf = new SslRMIServerSocketFactory(null, null, true);

    public final JMXConnectorServer startNewJmxServer(T properties, MBeanServer localServer) throws IOException {
        JMXServiceURL url = null;
        String serviceURL = null;
        int port = getPort(properties);
        String host = getServerName(properties);

        if (!isJagentBackward()) {
            if (!isSslFlag(properties)) {
                if (!isRegistryCreated(port)) {
                    registry = LocateRegistry.createRegistry(port);
                } else {
                    getLogger().error("RMI port " + port + " is not available. use different port number.");
                }
                serviceURL = String.format("service:jmx:rmi:///jndi/rmi://%s:%d/jmxrmi", host, port);
            } else {
                if (!isRegistryCreated(port)) {
                    registry = LocateRegistry.createRegistry(port, csf, ssf);
                } else {
                    getLogger().error("RMI port " + port + " is not available. use different port number.");
                }
                serviceURL = String.format("service:jmx:rmi://%s:%d/jndi/rmi://%s:%d/jmxrmi", host, port, host, port);
            }
            url = new JMXServiceURL(serviceURL);
        } else {
            url = new JMXServiceURL("jmxmp", host, port);
        }

        getLogger().debug("JMX connector server URL: {}", url);

        JMXConnectorServer jmxServer = getNewJmxServer(url, properties, localServer);

        getLogger().info("Starting JMX connector server on port {}", port);
        jmxServer.start();

        return jmxServer;
    }

    /**
     * Returns true when a TCP connect to the port on the local host succeeds, meaning some process
     * is listening there.
     */
    private boolean isRegistryCreated(int port) {
        if (registryStopped) {
            registryStopped = false;
            // The port is this JVM's own: wait (up to 10 s) for the stopped registry to let it go.
            for (int i = 0; i < 100 && isRegistryCreated(port); i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // After the wait the port is reported free even if it still answers, so the caller
            // goes on to create the registry.
            return false;
        }
        Socket socket = new Socket();
        SocketAddress sockAddr = new InetSocketAddress(port);
        try {
            socket.connect(sockAddr);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                //nothing to do
            }
        }
    }

    public void stopRegistry(){
        if (registry != null){
            try {
                // Unexports with force, even if calls are in progress; a registry that is already
                // unexported is ignored.
                UnicastRemoteObject.unexportObject(registry,true);
            } catch (NoSuchObjectException e) {
                //do nothing
            }
            registry = null;
            registryStopped = true;
        }
    }

    public boolean isJagentBackward(){
        // Only the exact string true switches to JMXMP; an absent property or any other value
        // keeps RMI.
        return "true".equals(System.getProperty("jagent.backward", "false"));
    }

    protected abstract int getPort(T properties);

    protected abstract String getServerName(T properties);

    protected abstract JMXConnectorServer getNewJmxServer(JMXServiceURL url, T properties, MBeanServer localServer) throws IOException;

    protected abstract boolean isSslFlag(T properties);
}

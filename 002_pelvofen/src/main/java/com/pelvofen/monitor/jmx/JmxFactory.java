package com.pelvofen.monitor.jmx;

import com.pelvofen.monitor.jmx.client.ClientConnection;

import java.io.IOException;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;

/**
 * <P>
 * Use this class to begin {@link JMXConnectorServer}s (JMX RMI server. The exported
 * (remote) RMI object is the {@link MBeanServer}).
 * </P>
 */
public interface JmxFactory<T> {

   /**
    * T is the implementation-specific configuration used to start a connector server exporting the
    * given MBean server.
    */
   public JMXConnectorServer startNewJmxServer(T config, MBeanServer server) throws IOException;
   
   public ClientConnection getClientConnection();
   
   public void stopRegistry();
}

package com.pelvofen.monitor.jmx.client;

import com.pelvofen.monitor.model.JmxConnectionInfo;

import java.io.IOException;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;

/**
 * <p>
 * This interface represents an connection instance.
 * </P>
 */
public interface ClientConnection{

	/**
	 * Set up for the client connection
	 * 
	 * @param jmxConnectionInfo connection details
	 * @param listener normal notification listener
	 * @param connectionListener notification listener for JMX Connector
	 * @param filter notification filter to filter incoming events
	 * @param handback obejct to deliver back to caller
	 */
	public void setup(final JmxConnectionInfo jmxConnectionInfo, final NotificationListener listener,
			final NotificationListener connectionListener, NotificationFilter filter, Object handback);
	
	/**
     * Get a new connection to the MBean server. The NotificationListener will be used to register interest in event
     * notifications from the MBean with which the notification listener was registered.
     * 
     * @return MBeanServerConnection the JMX MBean server connection
     * @throws IOException as thrown by JMX
     * @throws InstanceNotFoundException as thrown by JMX
     */
    public MBeanServerConnection connect() throws IOException, InstanceNotFoundException;

    /**
	 * Reconnects to the same host, port and user as previously specified.
	 *
	 * A new connection to the MBean server will be made. The addNotificationListener(s) that register interest in
	 * event notifications from the MBean will be used to listen for an incoming notification.
	 *
	 * @return MBeanServerConnection the JMX MBean server connection
	 * @throws IOException as thrown by JMX
	 * @throws InstanceNotFoundException as thrown by JMX
	 * @see #connect()
	 */
	public MBeanServerConnection reconnect() throws IOException, InstanceNotFoundException ;
	
    /**
     * Disconnects the client.
     * @throws IOException
     */
    public void disconnect() throws IOException;
	
    /**
     * Both may be null while not connected; ClientConnectionImpl clears them on disconnect.
     */
    public JMXConnector getJmxConnector();
    public MBeanServerConnection getMBeanConnection();


    /**
     * Get the environment map required to authenticate connection
     */
    public Map<String, Object> getEnvMap();
    
    /**
     * Listeners registered through this connection attach to this MBean.
     */
    public ObjectName getNotificationEmitterName();
    
    public JmxConnectionInfo getJmxConnectionInfo();
    
    /**
     * In ClientConnectionImpl this becomes true only after connect has registered the setup
     * listeners.
     */
    public boolean isConnected();
    
    /**
     * Adds a further listener to an open connection only. ClientConnectionImpl throws IOException
     * when not connected and does not re-register such listeners on a later connect.
     */
    public void addNotificationListener(final NotificationListener listener, final NotificationFilter filter, final Object handback) throws IOException, InstanceNotFoundException;
    
}

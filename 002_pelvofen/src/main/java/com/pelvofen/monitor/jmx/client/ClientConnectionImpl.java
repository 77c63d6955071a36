/*
 * Manages one JMX client connection to a remote agent. setup, or a constructor, stores the
 * connection info, listeners, filter and handback; connect then builds a service URL chosen by
 * system properties, opens the connector with credentials and registers the listeners on the
 * NotificationSender MBean. mbsc, jmxConnection and isConnected are the shared state: connect sets
 * them, reconnect calls connect only while the flag is false, and disconnect removes listeners,
 * closes the connector and clears them. connect must succeed before the public
 * addNotificationListener, which otherwise throws IOException.
 */
package com.pelvofen.monitor.jmx.client;

import com.pelvofen.monitor.model.JmxConnectionInfo;
import com.pelvofen.monitor.util.JmxUtil;
import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.slf4j.Logger;

/**
 * <p>
 * Contains methods to connect to the ggdfhost.
 * </P>
 */
public class ClientConnectionImpl extends LoggingCompliantAdapter implements ClientConnection {
    /**
     * Set by connect and nulled by disconnect; null before the first connect.
     */
    private MBeanServerConnection mbsc = null;

    /**
     * Read for credentials only when jmxConnectionInfo is null; nothing in this class assigns this
     * field or password, so they stay null.
     */
    private String username;

    private String password;

    /**
     * Listener for notifications from the notification emitter MBean.
     */
    private NotificationListener listener;

    /**
     * Regular listener for connection messages.
     */
    private NotificationListener connectionListener;

    private NotificationFilter filter;

    private Object handback;

    private JmxConnectionInfo jmxConnectionInfo = null;

    private JMXConnector jmxConnection = null;

    /**
     * Built lazily by getNotificationEmitterName and reused afterwards.
     */
    private ObjectName notificationMBeanName = null;
    
    /**
     * True only from a connect whose listener registration succeeded until the next disconnect.
     */
    private boolean isConnected = false;
    

    public ClientConnectionImpl() {
    }
    
    /**
     * The same listener receives both MBean notifications and connector state notifications.
     */
    public ClientConnectionImpl(final JmxConnectionInfo jmxConnectionInfo, final NotificationListener listener) {
        this(jmxConnectionInfo, listener, listener);
    }

    /**
     * No filter and no handback are used for the registrations.
     */
    public ClientConnectionImpl(final JmxConnectionInfo jmxConnectionInfo, final NotificationListener listener, final NotificationListener connectionListener) {
    	this(jmxConnectionInfo, listener, connectionListener, null, null);
    }
    
    public ClientConnectionImpl(final JmxConnectionInfo jmxConnectionInfo, final NotificationListener listener,
            final NotificationListener connectionListener, NotificationFilter filter, Object handback ) {
    	setup(jmxConnectionInfo, listener, connectionListener, filter, handback);
	}
    
	public void setup(final JmxConnectionInfo jmxConnectionInfo, final NotificationListener listener,
						final NotificationListener connectionListener, NotificationFilter filter, Object handback ) {
        // A null host only produces a warning; nothing is rejected here.
        if (jmxConnectionInfo != null) {
            final String host = jmxConnectionInfo.getHost();
            if (host == null)
                getLogger().warn("info's host is null, and that can be a problem. Use localhost instead");
        }

        this.jmxConnectionInfo = jmxConnectionInfo;
		this.listener = listener;
		this.connectionListener = connectionListener;
        this.filter = filter;
        this.handback = handback;
	}

    public JMXConnector getJmxConnector() {
		return jmxConnection;
	}
    
	/**
	 * Get the JMX connection info for the agent.
	 */
	public JmxConnectionInfo getJmxConnectionInfo() {
		return jmxConnectionInfo;
	}
	
	public MBeanServerConnection getMBeanConnection() {
		return mbsc;
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvofen.monitor.jmx.client.ClientConnection#connect()
     */
    public MBeanServerConnection connect() throws IOException, InstanceNotFoundException {
        JMXServiceURL url = null;
        // Non-OEM mode chooses between JMXMP and RMI URLs. OEM mode (jagent.oem=true) always uses
        // the plain RMI registry URL, ignores jagent.backward and, through getEnvMap, adds no SSL
        // factories.
        if (isOEMEnabled() == false) {
            try {
                if (isJagentBackward()) {
                    // With host h and port 9000 this yields a JMXMP service URL pointing at
                    // h:9000.
                    url = new JMXServiceURL("jmxmp", jmxConnectionInfo.getHost(), jmxConnectionInfo.getPort());
                } else {
                    ClientSSLSettings clientSSLSettings = new ClientSSLSettings();
                    if (!clientSSLSettings.isSslEnabled())
                        url = new JMXServiceURL(String.format("service:jmx:rmi:///jndi/rmi://%s:%d/jmxrmi", //
                                jmxConnectionInfo.getHost(), jmxConnectionInfo.getPort()));
                    else
                        url = new JMXServiceURL(String.format("service:jmx:rmi://%s:%d/jndi/rmi://%s:%d/jmxrmi", //
                                jmxConnectionInfo.getHost(), jmxConnectionInfo.getPort(), //
                                jmxConnectionInfo.getHost(), jmxConnectionInfo.getPort()));

                }

                logger.debug("JMX URL: {}", url);
            } catch (MalformedURLException ex) {
                getLogger().error("Internal error - bad URL " + url, ex);
                // Rethrown after logging, so the caller still receives the MalformedURLException.
                throw ex;
            }

            // JMXMP connects with the SASL DIGEST-MD5 environment; RMI uses the credentials array
            // plus any SSL socket factories.
            if (isJagentBackward()) jmxConnection = JMXConnectorFactory.connect(url, getSaslEnvMap());
            else
                jmxConnection = JMXConnectorFactory.connect(url, getEnvMap());
        } else {
            try {
                url = new JMXServiceURL(String.format("service:jmx:rmi:///jndi/rmi://%s:%d/jmxrmi", //
                        jmxConnectionInfo.getHost(), jmxConnectionInfo.getPort()));
            } catch (MalformedURLException ex) {
                getLogger().error("Internal error - bad URL " + url, ex);
                throw ex;
            }
            logger.debug("JMX URL: {}", url);
            jmxConnection = JMXConnectorFactory.connect(url, getEnvMap());
        }
        logger.trace("Got JMXConnector: {}", jmxConnection);
        mbsc = jmxConnection.getMBeanServerConnection();
        logger.trace("Got MBeanServerConnection: {}", mbsc);
        // isConnected is set only after listener registration succeeds. If registration throws,
        // isConnected stays false, so the connector is closed here.
        try {
            addNotificationListener();
        } catch (IOException | InstanceNotFoundException | RuntimeException ex) {
            jmxConnection.close();
            throw ex;
        }
        isConnected = true;
        return mbsc;
    }
    
    /**
     * Registers listener on the emitter MBean with the stored filter and handback, and
     * connectionListener on the connector for connection-state notifications. Either may be null
     * but not both; in that case the IllegalArgumentException is caught in connect as a
     * RuntimeException, which then closes the connector.
     */
    protected void addNotificationListener() throws IOException, InstanceNotFoundException {
        // at least one of the listeners is required
        if (listener == null && connectionListener == null)
            throw new IllegalArgumentException("Notification Listener can not be null");
        
        final ObjectName emitterName = getNotificationEmitterName();
        if (getLogger().isDebugEnabled()) {
            logger.trace("Registering listener {} and filter {} on emitter {}", 
                    new Object[] {listener, filter, emitterName});
        }
        
        if (listener != null) {
            mbsc.addNotificationListener(emitterName, listener, filter, handback);
        }
        
        if (connectionListener != null) {
            jmxConnection.addConnectionNotificationListener(connectionListener, null, handback);
        }
    }
    
    /**
     * When already connected it only returns the current mbsc; otherwise it runs a full connect
     * with the stored info and listeners, and connect has set mbsc by the time it is returned.
     */
    public MBeanServerConnection reconnect() throws IOException, InstanceNotFoundException {
        if (!isConnected) {
            connect();
        }
        return mbsc;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelvofen.monitor.jmx.client.ClientConnection#disconnect()
     */
    public void disconnect() throws IOException {
        // Returns at once when never connected or already disconnected, so a second call does
        // nothing.
        if (!isConnected) return;
        final Logger logger = getLogger();
        logger.debug("Disconnecting client ({})", jmxConnectionInfo);

        try {
	        if (jmxConnection != null) {
	            logger.trace("removing JMX connection listener({})", connectionListener);
	            jmxConnection.removeConnectionNotificationListener(connectionListener);
	        }
	
	        if (mbsc != null) {
	            logger.trace("removing listener({})", listener);
	            mbsc.removeNotificationListener(getNotificationEmitterName(), listener, filter, handback);
	            logger.trace("removed");
	        }
        } catch (IOException thrown) {
            // An IOException still propagates, but the finally block first clears state and closes
            // the connector.
            throw thrown;
        } catch (Exception t) {
            // the connection is still marked as closed below
            logger.error("unexpected error removing regular JMX listener", t);
        }
        finally {
            // Cleared regardless of how listener removal went, so a later reconnect always
            // performs a fresh connect.
            mbsc = null;
            isConnected = false;
            
            if (jmxConnection != null) {
                logger.trace("Closing connection ({})", jmxConnection);
                try {
                    // Close failures are only logged, so the reference is still nulled and
                    // disconnect completes.
                    jmxConnection.close();
                } catch (Exception e) {
                    logger.warn("error while closing jmxConnection", e);
                }
                jmxConnection = null;
            } else {
                logger.trace("Not closing jmxConnection as it is null");
            }
        }
        logger.trace("done disconnected");
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.pelvofen.monitor.jmx.client.ClientConnection#getEnvMap()
     */
    public Map<String, Object> getEnvMap() {
        // A fresh map is built on each call, so callers may modify it without affecting later
        // connections.
        Map<String, Object> env = new HashMap<String, Object>();

        String usernameStr = null;
        String passwordStr = null;
        if (jmxConnectionInfo != null) {
            // Stored connection info takes precedence over the username and password fields; its
            // values are trimmed, e.g. " admin " becomes "admin".
            usernameStr = jmxConnectionInfo.getUsername().trim();
            passwordStr = jmxConnectionInfo.getPassword().trim();
        } else {
            usernameStr = username;
            passwordStr = password;
        }
        // JMXConnector.CREDENTIALS holds a two-element array: username first, then password.
        env.put(JMXConnector.CREDENTIALS, new String[] { usernameStr, passwordStr });
        // SSL socket factories are added only outside OEM mode, and then only when
        // com.sun.management.jmxremote.ssl is true.
        if (isOEMEnabled() == false) {
            ClientSSLSettings ssl = new ClientSSLSettings();
            ssl.setClientEnv(env);
        }
        return env;
    }
    
    public Map<String, Object> getSaslEnvMap() {
        HashMap<String, Object> env = new HashMap<String, Object>();
        // Set SASL properties for using secure authentication
        env.put("jmx.remote.profiles", "SASL/DIGEST-MD5");
        // auth-conf asks SASL for authentication together with integrity and confidentiality
        // protection of the session.
        env.put("javax.security.sasl.qop", "auth-conf");
        env.put("jmx.remote.x.sasl.server.name", jmxConnectionInfo.getHost());
        final String usernameJmx;
        final String passwordJmx;
        if (jmxConnectionInfo != null) {
            // Unlike getEnvMap, these values are passed untrimmed.
            usernameJmx = jmxConnectionInfo.getUsername();
            passwordJmx = jmxConnectionInfo.getPassword();
        } else {
            usernameJmx = username;
            passwordJmx = password;
        }
        // The credentials reach the SASL layer through this callback handler, not through a
        // JMXConnector.CREDENTIALS entry.
        env.put("jmx.remote.sasl.callback.handler", new DigestMD5ClientCallbackHandler(usernameJmx, passwordJmx));
        return env;
    }
    
    public final ObjectName getNotificationEmitterName() {  
        if (notificationMBeanName == null) {
            // The same fixed name is used for registration in connect and for removal in
            // disconnect.
            notificationMBeanName = JmxUtil.newObjectName("GoldenGateMonitor:type=JMX,name=NotificationSender");
        }
        return notificationMBeanName;
    }
    

    /* (non-Javadoc)
     * @see com.pelvofen.monitor.jmx.client.ClientConnection#isConnected()
     */
    public boolean isConnected() {
        return isConnected;
    }
    
    /**
     * Adds an extra listener to the same emitter on an open connection; disconnect removes only
     * the stored listener and then closes the connector.
     */
    public void addNotificationListener(final NotificationListener listener, final NotificationFilter filter, final Object handback) throws IOException, InstanceNotFoundException {
        if (mbsc == null || jmxConnection == null) {
            throw new IOException("Connection has not been established");
        } else {
            mbsc.addNotificationListener(getNotificationEmitterName(), listener, filter, handback); 
        }
    }
    
    @Override
    public String toString() {
    	// Null connection info is reported in the text instead of causing an error.
    	final String info = jmxConnectionInfo == null ? "(connection info not set)" : "(" + jmxConnectionInfo + ")";
    	return getClass().getSimpleName() + info;
    }
    
    private boolean isJagentBackward() {
        // The property is read on every call, so changing it between connects changes the URL
        // chosen; any value other than exactly "true" counts as false.
        return "true".equals(System.getProperty("jagent.backward", "false"));
    }
    
    private boolean isOEMEnabled() {
        return "true".equals(System.getProperty("jagent.oem", "false"));
    }
}

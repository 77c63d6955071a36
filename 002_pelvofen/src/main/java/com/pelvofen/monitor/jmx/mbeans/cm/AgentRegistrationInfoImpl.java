/*
 * Holds an agent's registration data in final fields, apart from the id and the agent metadata. It
 * also publishes the manager port, hostname and version as managed properties, so they can be read
 * by name through getMp.
 */
package com.pelvofen.monitor.jmx.mbeans.cm;

import com.pelvofen.monitor.metadata.JMetadata;
import com.pelvofen.monitor.util.JmxUtil;
import com.pelvofen.monitor.util.SantasLittleHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Serializable implementation of {@link AgentRegistrationInfo}
 */
public class AgentRegistrationInfoImpl extends ObjectRegistrationInfoImpl implements AgentRegistrationInfo {
    private static final long serialVersionUID = 1L;

    private final String hostname;

    private final int port;

    private final int managerPort;

    private final String username;

    private final String password;

    private final String ggsVersion;

    /**
     * getChildren returns this set itself, so callers add and remove children directly; HashSet is
     * not synchronized.
     */
    private final Set<ObjectRegistrationInfo> children = new HashSet<>();

    /**
     * Stays 0 until setId is called.
     */
    private int id;

    private JMetadata agentMetadata;

    public AgentRegistrationInfoImpl(String hostname, int port, int managerPort, String username, String password, String ggsVersion, JMetadata agentMetadata) {
        // The JMX name is derived from hostname, manager port and agent port, in that argument
        // order, before any field here is set.
        super(JmxUtil.getAgentInfoBasedJmxName(hostname, managerPort, port));

        SantasLittleHelper.checkValidReference("agentMetadata", agentMetadata);

        this.hostname = hostname;
        this.port = port;
        this.managerPort = managerPort;
        this.username = username;
        this.password = password;
        this.ggsVersion = ggsVersion;
        this.agentMetadata = agentMetadata;

        // After construction getMps holds these three in this order, and getMp("mgr_port") returns
        // the manager port as a boxed Integer.
        addMp("mgr_port", managerPort);
        addMp("hostname", hostname);
        addMp("ggs_version", ggsVersion);
    }

    public final String getHostname() {
        return hostname;
    }

    public final int getPort() {
        return port;
    }

    public final int getManagerPort() {
        return managerPort;
    }

    public final String getUsername() {
        return username;
    }

    public final String getPassword() {
        return password;
    }

    public final int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Set<ObjectRegistrationInfo> getChildren() {
        return children;
    }

    @Override
    public String getGgsVersion() {
        return ggsVersion;
    }

    @Override
    public JMetadata getMetadata() {
        return agentMetadata;
    }
}

/*
 * Host and port are read from AgentInfo and handed to the base adapter, and the SSL flag is fixed
 * to false regardless of the agent's setting.
 */
package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jmx.impl.AbstractOpenConnectionJmxFactoryAdapter;

import org.springframework.stereotype.Service;

/**
 * JMX factory for an open (non-authenticated, non-SSL) connection to the agent.
 */
@Service("jmxFactory")
public class JAgentOpenServerJmxFactory extends AbstractOpenConnectionJmxFactoryAdapter<AgentInfo> implements JAgentJmxFactory {

    @Override
    protected int getPort(AgentInfo agentInfo) {
        return agentInfo.getPort();
    }

    @Override
    protected String getServerName(AgentInfo agentInfo) {
        return agentInfo.getHost();
    }
    @Override
    protected boolean isSslFlag(AgentInfo agentInfo) { 
    	return false; 
    }
}

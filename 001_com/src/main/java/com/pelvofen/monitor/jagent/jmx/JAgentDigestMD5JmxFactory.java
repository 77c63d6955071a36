/*
 * Supplies the agent's connection settings to a digest-MD5 JMX factory base. Host and port come
 * from AgentInfo, authentication uses a server callback handler built from the agent user name,
 * and SSL is always off.
 */
package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jmx.impl.AbstractDigestMD5JmxFactoryAdapter;

import java.io.IOException;

import javax.security.auth.callback.CallbackHandler;

import org.springframework.stereotype.Service;

@Service("jmxFactory")
public class JAgentDigestMD5JmxFactory extends AbstractDigestMD5JmxFactoryAdapter<AgentInfo>
        implements JAgentJmxFactory {

    @Override
    protected String getServerName(AgentInfo agentInfo) {
        return agentInfo.getHost();
    }

    @Override
    protected CallbackHandler newCallbackHandler(AgentInfo agentInfo)  throws IOException{
        return new DigestMD5ServerCallbackHandler(agentInfo.getAgentUsername());
    }

    @Override
    protected int getPort(AgentInfo agentInfo) {
        return agentInfo.getPort();
    }
    
    /**
     * Returns false whatever the agent's own SSL setting is.
     */
    @Override
    protected boolean isSslFlag(AgentInfo agentInfo) { 
    	return false; 
    }

}

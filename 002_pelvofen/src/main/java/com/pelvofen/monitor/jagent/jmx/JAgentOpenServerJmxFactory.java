package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jmx.impl.AbstractOpenConnectionJmxFactoryAdapter;

import org.springframework.stereotype.Service;

@Service("jmxFactory")
public class JAgentOpenServerJmxFactory extends AbstractOpenConnectionJmxFactoryAdapter<AgentInfo>  implements JAgentJmxFactory {

    @Override
    protected int getPort(AgentInfo agentInfo) {
        return agentInfo.getPort();
    }

    @Override
    protected String getServerName(AgentInfo localJagentInf) {
        // Host and port are taken unchanged from AgentInfo, the same as the digest factory.
        return localJagentInf.getHost();
    }

}

package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jmx.impl.AbstractDigestMD5JmxFactoryAdapter;

import java.io.IOException;

import javax.security.auth.callback.CallbackHandler;

import org.springframework.stereotype.Service;

@Service("jmxFactory")
public class JAgentDigestMD5JmxFactory extends AbstractDigestMD5JmxFactoryAdapter<AgentInfo> implements JAgentJmxFactory {

    @Override
    protected String getServerName(final AgentInfo agentInfo) {
        return agentInfo.getHost();
    }

    @Override
    protected CallbackHandler newCallbackHandler(final AgentInfo agentInfo) throws IOException {
        // A new handler is created on every call, and agentInfo plays no part in building it.
        return new DigestMD5ServerCallbackHandler();
    }

    @Override
    protected int getPort(final AgentInfo agentInfo) {
        return agentInfo.getPort();
    }
}

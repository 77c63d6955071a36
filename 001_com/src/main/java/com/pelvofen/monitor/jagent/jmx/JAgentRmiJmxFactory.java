/*
 * Builds RMI JMX connections to the agent. Host, port and the SSL flag come from AgentInfo, and
 * the authenticator pairs the agent user name with the password stored under the key
 * AGENT.JMX.PASSWORD.
 */
package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jagent.security.PWAgentUtil;
import com.pelvofen.monitor.jmx.impl.AbstractRmiJmxFactoryAdapter;
import com.pelvofen.monitor.jmx.impl.RMIAuthenticator;
import com.pelvofen.wallet.WalletHelper;

import java.io.IOException;

import org.springframework.stereotype.Service;

/**
 * RMI JMX factory; the JMX password is read from a properties file on z/OS
 * and from the wallet elsewhere.
 */
@Service("jmxFactory")
public class JAgentRmiJmxFactory extends AbstractRmiJmxFactoryAdapter<AgentInfo> implements JAgentJmxFactory {

    @Override
    protected String getServerName(AgentInfo agentInfo) {
        return agentInfo.getHost();
    }

    @Override
    protected RMIAuthenticator newCallbackHandler(AgentInfo agentInfo) throws IOException {
        // If loading from the properties file throws, the error is logged and pw stays null, so
        // the authenticator is built with a null password rather than failing here.
        String pw = null;
        if (PWAgentUtil.isZOS){
            try{
                pw = PWAgentUtil.load("AGENT.JMX.PASSWORD", "/password.properties");
             }
              catch(Exception e)
             {
                 logger.error("Fail to load JAgent JMX password from {} file", "/password.properties" );
             }
         
        }
        else 
         pw = WalletHelper.getValueAgent("OGGMONITOR_JAGENT", "AGENT.JMX.PASSWORD");
        
        return new RMIAuthenticator(agentInfo.getAgentUsername(),pw );
    }

    @Override
    protected int getPort(AgentInfo agentInfo) {
        return agentInfo.getPort();
    }
    
    /**
     * Unlike the other agent factories, SSL here follows the agent's own setting.
     */
    @Override
    protected boolean isSslFlag(AgentInfo agentInfo) { 
    	return agentInfo.isSslFlag(); 
    }

}

/*
 * Spring service that receives the agent settings and the MBean container by injection, then
 * starts the container's server with those settings; stopping the server and stopping the polling
 * update task both pass straight to the container.
 */
package com.pelvofen.monitor.jagent;

import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jagent.jmx.MBeansContainer;

import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.management.MalformedObjectNameException;

import org.springframework.stereotype.Service;

@Service("agentBootstrapper")
public class JAgentBootstrapper {
    private AgentInfo agentInfo;
    private MBeansContainer mBeansContainer;
    
    public AgentInfo getAgentInfo() {
        return agentInfo;
    }

    public MBeansContainer getBeansContainer() {
        return mBeansContainer;
    }

    @Resource
    public void setAgentInfo(AgentInfo agentInfo) {
        this.agentInfo = agentInfo;
    }

    @Resource(name="mBeansContainer")
    public void setMBeansContainer(MBeansContainer mBeansContainer) {
        this.mBeansContainer = mBeansContainer;
    }

    /**
     * Spring calls this only after both setters have run, so the container is set. The restart
     * loops in the main classes also call it again after stop().
     */
    @PostConstruct
    public void init() throws IOException {
        mBeansContainer.startServer(getAgentInfo());
    }

    public void stop() throws MalformedObjectNameException, NullPointerException, IOException {
        mBeansContainer.stopServer();
    }
    
    public void stopUpdateTimerTasks(){
        mBeansContainer.stopPollingUpdateTask();
    }
}

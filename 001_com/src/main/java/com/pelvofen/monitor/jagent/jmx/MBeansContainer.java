package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.comm.ManagerFacade;
import com.pelvofen.monitor.jagent.comm.ws.ManagerWSApi;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jagent.mbeans.AgentMBean;
import com.pelvofen.monitor.jagent.repository.CachedMBeanInfo;
import com.pelvofen.monitor.jagent.repository.DataObjectCache;

import java.io.IOException;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;

//! container for the MBeans.
public interface MBeansContainer
{
    //! create -- create the MBeans for the processes
    //
    boolean createMBeans();


    ObjectInstance getMBean(String localId);


    //! runs the MBean server.
    //
    void startServer(AgentInfo ai) throws IOException;


    //! stop the MBeans server.
    //
    void stopServer() throws MalformedObjectNameException, NullPointerException, IOException;	
    
    //! stop the Polling update tasks
    void stopPollingUpdateTask();

    /**
     * The stop and suspend methods act on the polling tasks started here.
     */
    void startPollingUpdateTasks(ManagerWSApi managerWSApi);
    
    //! Suspend all the polling threads 
    void suspendAllPollingTasks();

    //! remove the MBeans from the MBeans server
    void removeMBeans() throws MalformedObjectNameException, NullPointerException;


    List<String> getMBeanNames();

    AgentMBean getAgent();
    

    JAgentJmxFactory getJmxFactory();


    //! local mbeans server.
    MBeanServer getLocalServer();


    /**
     * Any JAgentJmxFactory implementation (open, digest or RMI) can be supplied here.
     */
    void setJmxfactory(JAgentJmxFactory jmxFactory);


    //! manager facade object.
    //
    ManagerFacade getManagerFacade();
    
    void setManagerFacade(ManagerFacade managerFacade);


    CachedMBeanInfo getCachedMBeanInfo();

    DataObjectCache getDataObjectCache();
    
    ManagerWSApi getManagerWsAPi();
}

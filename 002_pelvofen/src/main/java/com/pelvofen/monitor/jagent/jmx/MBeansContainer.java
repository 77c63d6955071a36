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

/** <b> Responsibility </b> 
 * Manages lifecycle of and access to all MBeans
 * 
 * <p>
 * <b> Collaborators </b> 
 * Agent MBean - Required for root of Agent projection
 * 
 */
public interface MBeansContainer {

     /**
      * Creates the contained MBeans; the implementation decides what the returned flag reports.
      */
     public boolean createMBeans();
     /**
      * Looks up a registered MBean by its object name string.
      */
     public ObjectInstance  getMBean(String objectName) ;
 
    /**
     ***************************************************************************
     * Adds and registers contained MBeansContainer objects with the MBeansContainer.
     * @throws IOException on failure communicating with remote MBeansContainer
     * Server
     ***************************************************************************
     */
    public void startServer(AgentInfo localJagentInfo) throws IOException;

    /**
     ***************************************************************************
     * Removes contained MBeansContainer objects from MBeansContainer.
     ***************************************************************************
     */
    public void stopServer()
            throws MalformedObjectNameException, NullPointerException, IOException;

	/**
	 * Stops one update task; suspendAllPollingTasks is a separate operation covering every object.
	 */
	public void stopPollingUpdateTask();
	    
    /**
     ***************************************************************************
     * Start PollingTask for all jmx objects owned by this aget
     ***************************************************************************
     */
    public void startPollingUpdateTasks(ManagerWSApi wsApi);
    
    /**
     ***************************************************************************
     * Suspend all polling tasks running for all jmx objects owned by this agent
     ***************************************************************************
     */
    public void suspendAllPollingTasks();

    /**
     ***************************************************************************
     * Removes contained MBeansContainer objects from MBeansContainer.
     ***************************************************************************
     */
    public void removeMBeans() throws MalformedObjectNameException,
            NullPointerException;
    
    /**
     ***************************************************************************
     * Getter assessor for root Agent MBean names.
     * registered by current mbeancontainer.
     *
     * @return agent mbeans names
     ***************************************************************************
     */
    public   List<String> getMBeanNames() ;


	/**
	 * Root Agent MBean of this container, the collaborator named in the interface comment.
	 */
	public  AgentMBean getAgent();

	/**
	 * @return the jmxfactory
	 */
	public  JAgentJmxFactory getJmxFactory();

	/**
	 * @return the localServer
	 */
	public  MBeanServer getLocalServer();

	/**
	 * @param jmxFactory the jmxfactory to set
	 */
	public  void setJmxfactory(JAgentJmxFactory jmxFactory);

	/**
	 * Facade for Manager communication.
	 */
	public  ManagerFacade  getManagerFacade() ;
	
	/**
	 * Lets the facade be supplied after the container is built.
	 */
	public  void setManagerFacade(ManagerFacade managerFacade) ;
	
	/**
	 * Caches of MBean info and data objects held by this container.
	 */
	public  CachedMBeanInfo getCachedMBeanInfo();
	
	public  DataObjectCache getDataObjectCache();
}

/*
 * Keeps the platform MBean server filled with one MBean and one profile MBean for each process the
 * ManagerFacade reports, and runs the threads and timers that poll the manager and register the
 * agent with a monitor server. Spring builds the bean, and initialized() either starts a
 * connection keeper thread or, in simulation mode, builds the ManagerWSApi at once. startServer()
 * starts the JMX connector and registers the fixed MBeans. It then starts a thread that waits
 * until managerWsApi is set and createMBeans() has run, and then starts either the update timers
 * or the registration threads. Callbacks such as processStarted, processStopped, handle and
 * handleNotification then adjust the cache, the MBeans and the polling while the server runs.
 * getAgent() and createMBeans() meet on mbeansCreationLockObj, and the background loops are
 * steered through shared flags plus Thread.interrupt().
 */
package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.MonitorRuntimeException;
import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.ManagerFacade;
import com.pelvofen.monitor.jagent.comm.ManagerWSProxy;
import com.pelvofen.monitor.jagent.comm.MpCallback;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;
import com.pelvofen.monitor.jagent.comm.jni.IdUtil;
import com.pelvofen.monitor.jagent.comm.ws.ManagerService;
import com.pelvofen.monitor.jagent.comm.ws.ManagerWSApi;
import com.pelvofen.monitor.jagent.comm.ws.MessageCollector;
import com.pelvofen.monitor.jagent.comm.ws.NotificationsCollector;
import com.pelvofen.monitor.jagent.comm.ws.NotificationsCollectorManager;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jagent.config.CmDelegate;
import com.pelvofen.monitor.jagent.mbeans.AgentMBean;
import com.pelvofen.monitor.jagent.mbeans.impl.Agent;
import com.pelvofen.monitor.jagent.mbeans.impl.AgentProfile;
import com.pelvofen.monitor.jagent.mbeans.impl.BaseGgsObject;
import com.pelvofen.monitor.jagent.mbeans.impl.Capture;
import com.pelvofen.monitor.jagent.mbeans.impl.CaptureProfile;
import com.pelvofen.monitor.jagent.mbeans.impl.Collector;
import com.pelvofen.monitor.jagent.mbeans.impl.CollectorProfile;
import com.pelvofen.monitor.jagent.mbeans.impl.Database;
import com.pelvofen.monitor.jagent.mbeans.impl.DatabaseProfile;
import com.pelvofen.monitor.jagent.mbeans.impl.Delivery;
import com.pelvofen.monitor.jagent.mbeans.impl.DeliveryProfile;
import com.pelvofen.monitor.jagent.mbeans.impl.GenericMpsProfile;
import com.pelvofen.monitor.jagent.mbeans.impl.MpsProfile;
import com.pelvofen.monitor.jagent.mbeans.impl.NotificationSender;
import com.pelvofen.monitor.jagent.mbeans.impl.Trail;
import com.pelvofen.monitor.jagent.mbeans.impl.TrailProfile;
import com.pelvofen.monitor.jagent.mbeans.impl.User;
import com.pelvofen.monitor.jagent.repository.CachedMBeanInfo;
import com.pelvofen.monitor.jagent.repository.DataObjectCache;
import com.pelvofen.monitor.jagent.repository.UpdateMpTask;
import com.pelvofen.monitor.jagent.security.PWAgentUtil;
import com.pelvofen.monitor.jmx.client.ClientConnection;
import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.MpFrequencyType;
import com.pelvofen.monitor.model.ProcessStatus;
import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;
import com.pelvofen.wallet.WalletHelper;
import com.oracle.goldengate.jmx.mxbeans.GoldenGate;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerInvocationHandler;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnectionNotification;
import javax.management.remote.JMXConnectorServer;
import javax.xml.bind.JAXBException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("mBeansContainer")
public class MBeansContainerImpl extends LoggingCompliantAdapter
        implements 	MBeansContainer, 
		   MpCallback,
		   MBeanLifecycle, 
		   NotificationListener 
{	
	private static final String JMXRMI = "rmi://";
	
	/**
	 * Names given to the threads started by startServer and startRegistration, so each worker can
	 * be told apart in a thread dump.
	 */
	private static final String GET_INSTANCE_THREAD_NAME = "getInstanceList";
	private static final String REGISTRATION_THREAD_NAME = "agentRegistration";
	private static final String DELETE_PROCESS_THREAD_NAME = "deleteProcess";
	
	/**
	 * Names passed to the quick and regular UpdateMpTask instances built here and in createTasks.
	 */
	final static String QUICK_UPDATE_THREAD_NAME = "quickUpdates";
	final static String REGULAR_UPDATE_THREAD_NAME = "regularUpdates";
	final static String MESSAGE_UPDATE_THREAD_NAME = "messageUpdates";
	final static String STATUS_UPDATE_THREAD_NAME = "statusUpdates";
	
	/**
	 * ObjectName pattern with an empty domain: it matches any MBean in the default domain whose
	 * key type is "agent", whatever its other keys. getMBean passes it to queryMBeans to find the
	 * agent MBean.
	 */
	public final static String AGENT_MBEAN_JMX_NAME = ":type=agent,*";
	
	// ------------------------------------------------------------------------
	// Member Variables
	// ------------------------------------------------------------------------
	protected JAgentJmxFactory		jmxFactory;
	/**
	 * The JVM-wide platform server, fetched once in the constructor. Registrations outlive a
	 * connector restart, so stopServer must remove them explicitly through removeMBeans.
	 */
	private MBeanServer		mBeanServer;
	
	/**
	 * Created anew by each startServer outside loopback mode; stopServer interrupts it so its wait
	 * loop ends.
	 */
	protected Thread			getInstanceThread = null;
	protected Thread			statusUpdateThread = null;
	protected Thread			messagePollingThread = null;
	/**
	 * Started only outside simulation mode, by initialized().
	 */
	protected Thread                        managerConnectionKeeperThread = null;
	/**
	 * Set by createMBeans to true when no running non-agent process was found or no agent instance
	 * exists; it only decides whether a "wait for next cycle" message is logged.
	 */
	protected boolean			initialInstanceQuery = true;
	/**
	 * Non-null while the registration loop exists; startRegistration starts nothing while it is
	 * set, and startServer clears it so a restart can start new threads.
	 */
	protected Thread			registrationThread = null;
	/**
	 * Started together with registrationThread, so stopServer interrupts and joins both whenever
	 * registrationThread is set.
	 */
	protected Thread			delProcessThread = null;
	
	/**
	 * Replaced on every startServer; stopConnector stops the current one before a new one is made.
	 */
	protected JMXConnectorServer 		jmxConnectorServer = null;
	
	// monitor private variables
	protected	ManagerFacade	 	managerFacade;
	
	// manger server interface object
	protected	ManagerService	        managerService;
	
	/**
	 * Built from the agent metadata in createInitialMBeans and handed to every process, profile
	 * and generic profile MBean created here.
	 */
	protected	CachedMBeanInfo 	cachedMBeanInfo;//used to build MBeanInfo for POJOs 
	
	/**
	 * Shared by every MBean and UpdateMpTask created here, so all of them read and write the same
	 * cached values.
	 */
	protected	DataObjectCache	dataCache;
	
	@Autowired
	private         AgentInfo		agentInfo;
	/**
	 * A null timer means nothing is scheduled. stopUpdateTimers cancels and nulls the timers so
	 * startUpdateTimers makes fresh ones, because a cancelled java.util.Timer refuses new
	 * schedules.
	 */
	protected	Timer 			quickUpdateTimer;
	protected	Timer 			regularUpdateTimer;
	protected	Timer 			dataCacheInitializerTimer;
	
	protected	CmDelegate 		cmDelegate;
	protected 	NotificationSender 	notificationSender;
	/**
	 * False makes the next registration pass do a full register plus resync; stopUpdateTimers
	 * resets it, so a stop forces a full registration again.
	 */
	protected       boolean                 agentRegistered = false;
	
	/**
	 * Filled by getAgentObjName on its first successful lookup and reused by every later call,
	 * since nothing else assigns it.
	 */
	protected ObjectName agentObjName;
        /**
         * Set from the system property "loopback" equal to "true"; startServer then returns after
         * registering the fixed MBeans, with no instance thread.
         */
        protected boolean loopbackMode = false;
	
	// synchronized with mbeansCreationLockObj
	private final Object mbeansCreationLockObj = new Object();
	/**
	 * True once a getAgent caller has waited for the agent MBean. Later callers then get null at
	 * once instead of waiting; startServer clears it.
	 */
	private boolean enteringWaitForMBean = false;
	
	/**
	 * True until the first createMBeans pass of a (re)start; that pass clears it and wakes a
	 * getAgent caller that is waiting.
	 */
	private boolean initialCreateMBean = true;
	/** Set once createMBeans has built the cache and the MBeans of this (re)start. */
	private volatile boolean mbeansCreated = false;
	private UpdateMpTask quickMpUpdatesTask;
	private UpdateMpTask regularMpUpdatesTask;
	
	/**
	 * Exit condition of both registration loops; it is volatile because it is written by the
	 * thread calling stopServer and read by the loop threads.
	 */
	private volatile boolean serverStopping = false;
	/**
	 * Set just before registrationThread is interrupted, so the woken loop waits the quiet
	 * interval and then does an incremental register.
	 */
	private boolean incrementalRegistrationMode = false;
	/**
	 * Set just before delProcessThread is interrupted; the delete loop sends one unRegister per
	 * set and clears it.
	 */
	private boolean deleteProcess = false;
	
	/**
	 * Null until startPollingUpdateTasks supplies it, or initialized() builds it in simulation
	 * mode. The instance thread keeps sleeping while it is null, and stopPollingUpdateTask nulls
	 * it again.
	 */
	private ManagerWSApi managerWsApi = null; 
	/**
	 * Number of open JMX client connections, counted by handleNotification only when
	 * isEmIntegrationEnabled() is false; polling stops when it drops back to zero.
	 */
	private volatile int connectionCounter = 0;
	
	@Autowired
	private ManagerWSProxy managerAdapter;
	
	private MessageCollector messageCollector;
	private NotificationsCollector notificationsCollector;

	
	/*========================================================================= 
	* Constructors and finalizers
	*=========================================================================*/
	public MBeansContainerImpl()
	{
		// Get Platform's MBeanServer
		mBeanServer = ManagementFactory.getPlatformMBeanServer();
                // Loopback mode holds only when the property is exactly "true"; any other value or
                // an absent property leaves it off.
                String loopbackModeSetting = System.getProperty("loopback");
                if (loopbackModeSetting != null
                    && "true".equals(loopbackModeSetting)) {
                  loopbackMode = true;
                }
	}
	
	/*========================================================================= 
	* MBeansContainer Implementation Methods 
	*=========================================================================*/

	@PostConstruct
	public void initialized() throws MalformedURLException, JAXBException {
		// Puts this container into CAgentCallback's static slot; finalized() sets it back to null.
		CAgentCallback.setMBeansContainer(this);
		
		// Simulation mode is the system property "isSimulator" equal to "1". There, managerWsApi
		// is set at once, so the instance thread never waits for a manager connection.
		if (!isSimulationMode()) {
		    // The keeper gets this container plus the host, manager host, manager port and quick
		    // polling interval from agentInfo.
		    managerConnectionKeeperThread = new Thread(new ManagerConnectionKeeperThread(agentInfo.getHost(), 
                            agentInfo.getMgrHostName(),  
                            agentInfo.getMgrPort(),
                            this, 
                            agentInfo.getPollingInterval(MpFrequencyType.QUICK)));
		    managerConnectionKeeperThread.setName("ManagerConnectionKeeper");
		    managerConnectionKeeperThread.start();
		} else {
		    // simulation mode: no connection keeper thread
		    managerService = new ManagerService(agentInfo.getHost(), 
                        agentInfo.getMgrHostName(),  
                        agentInfo.getMgrPort(),
                        false);
		    // Without this assignment the instance thread in startServer would sleep forever in
		    // simulation mode, because it waits while managerWsApi is null.
		    this.managerWsApi = new ManagerWSApi(managerService);
		}
	}
	
	/**
	 * Clears the callback slot first, then disables the update tasks and cancels their timers.
	 */
	@PreDestroy
	public void finalized() {
		CAgentCallback.setMBeansContainer(null);
		destroyTasks();
	}
	
	/**
	 * Builds both update tasks without scheduling them; startUpdateTimers schedules them on their
	 * timers.
	 */
	private void createTasks() {
		quickMpUpdatesTask = new UpdateMpTask(MpFrequencyType.QUICK, managerFacade, dataCache, QUICK_UPDATE_THREAD_NAME);
		regularMpUpdatesTask = new UpdateMpTask(MpFrequencyType.REGULAR, managerFacade, dataCache, REGULAR_UPDATE_THREAD_NAME);
	}
	
	/**
	 * Disables and cancels but keeps the references, unlike stopUpdateTimers, which nulls tasks
	 * and timers so they are built anew.
	 */
	private void destroyTasks() {
		logger.debug("Disabling tasks");
		if (quickMpUpdatesTask != null) {
			quickMpUpdatesTask.setEnabled(false);
		}
		if (regularMpUpdatesTask != null) {
			regularMpUpdatesTask.setEnabled(false);
		}
		if (quickUpdateTimer != null) {
			logger.debug("Cancelling quick updater timer");
			quickUpdateTimer.cancel();
		}
		if (regularUpdateTimer != null) {
			logger.debug("Cancelling regular updater timer");
			regularUpdateTimer.cancel();
		}		
	}
	
	/*
	 * Creates the User MBean at a server start
	 */
	protected void createInitialMBeans() {
		logger.trace("Inside createInitialMBeans");
		
	    // The same metadata array also drives the generic profile MBeans in createMBeans.
	    GgsTypeMetadata[] metadata = managerFacade.getAgentMetadata().getMetadata();
		
	    if (metadata == null)
            throw new MonitorRuntimeException("Metadata is null");
	    
		try
		{
			
			// Create the User Mbean
			mBeanServer.registerMBean(new User(), new ObjectName("User:name=user"));
			
			//create Notification Emitter Mbean
			createNotificationMBean();
			
			//build cache of MBeanInfo for POJOs
			cachedMBeanInfo.buildCache(metadata);
			
	    	dataCache.setAgentInfo(agentInfo);
	    	dataCache.setManagerFacade(managerFacade);
			
		} catch (Exception ex)
		{
			logger.warn("Exception in creating User MBean", ex);			
		}
		
		
	} //createInitialMBeans()
	
	/**
	 * @return true if running instances other than
	 * agent is found
	 */
	public boolean createMBeans( )
	{
		logger.trace("Inside createMBeans");
	
		boolean activeProcessFound = false;
		boolean agentMBeanExist = false;

		// Held for the whole scan and build, so a getAgent caller either waits in wait(), which
		// releases the lock, or sees the finished MBeans.
		synchronized(mbeansCreationLockObj)
		{	
			ManagerFacade managerFacade = this.getManagerFacade();
			
			try{
	    		// Metadata and instances are read again on every call, so repeated calls pick up
	    		// processes added at the manager meanwhile.
	    		GgsTypeMetadata[] metadata = managerFacade.getAgentMetadata().getMetadata();
	    		
	    		Set<GgsInstanceInfo> 
	    		instanceSet = managerFacade.getInstances();

	    		Iterator<GgsInstanceInfo> it = instanceSet.iterator();
	    		
	    		while (it.hasNext())
	    		{
	    			 GgsInstanceInfo instance = it.next();
	    			 
	    			 // Once both flags are set, the remaining instances are skipped without being
	    			 // logged; the loop still runs to the end of the set.
	    			 if ( agentMBeanExist && activeProcessFound ) 
	    				 continue; //do so until both found
	    			 
	    			logger.trace("Received instance of type {} and Id {}", instance.getMetadataType(),
	    					instance.getLocalId());
	    			
	    			// Only the first AGENT-typed instance sets the flag; its MBean is created in
	    			// the loop further down, together with all other instances.
	    			if ( (!agentMBeanExist) && GgsObjectType.AGENT.equals(instance.getMetadataType()) )
	    			{
	    				logger.trace("Got agent MBean");
	    				agentMBeanExist = true;
	    				//create agent mbeans later
	    			}
	    			else
	    			{
	    				if ( instance.isRunning() ) 
	    				{
	    					logger.trace("Got active process other than agent, with ObjId {}", 
	    							instance.getLocalId());
	    					activeProcessFound = true;
	    				}
	    			}
	    		}

	    		//for both agent only and non-agent processes
	    		 if (initialCreateMBean)
	    		 {
	    			initialCreateMBean = false;
	    		    // Calls notify() only when a getAgent caller has entered the wait, so the
	    		    // notify is not lost as long as both run under mbeansCreationLockObj.
	    		    if (enteringWaitForMBean) mbeansCreationLockObj.notify();
	    		 }
	    		 
	    		 // Without an agent instance the method returns false before the cache and MBeans
	    		 // are built, and mbeansCreated stays false, so startUpdateTimers does nothing.
	    		 if (!agentMBeanExist)
	    		 {
	    			logger.error("Unexpected behavior, no agent object found! JAgent will exit!");
	    			initialInstanceQuery = true;
	    			return false;
	    		 }
	    		 
	    		// For example, an agent plus one stopped capture gives activeProcessFound false,
	    		// so initialInstanceQuery is true and the method returns false.
	    		initialInstanceQuery = !activeProcessFound;
	    		
	    		Map<GgsObjectType, GgsTypeMetadata> metadataMap = managerFacade.getMetadataMap();
			
	    		// Registered before buildCache so that lifecycle events raised while the cache is
	    		// built reach mBeanAdded and mBeanRemoved.
	    		dataCache.addLifecycleListener(this);
	    		// The cache is built before any MBean is registered, because each MBean reads its
	    		// values through dataCache.
	    		dataCache.buildCache(metadataMap, instanceSet);
			
	    		// create generic ProfileMbeans first
	    		for (GgsTypeMetadata metadatum: metadata) {
	    			GgsObjectType type = metadatum.getType();
	    			createGenericProfileMBean(type);
	    		}

				// create MBeans and profile MBeans for all instances
				it = instanceSet.iterator();
				
				while (it.hasNext())
				{
					GgsInstanceInfo instanceInfo = it.next();
					createMBean( instanceInfo,  instanceInfo.getMetadataType() );
					createProfileMBean( instanceInfo,  instanceInfo.getMetadataType() );
				}

				
				 // Get the agent's host name, and replace it in agentInfo object
				 try
				 {		
					 // The agent MBean's "hostname" only fills an unset or empty agentInfo host; a
					 // configured host is kept, and a failure here is only logged.
					 String host = (String) getAgentAttribute("hostname");
					 
					 if (host != null && (agentInfo.getHost() == null
							 || agentInfo.getHost().length() == 0 ))
					 {
						 agentInfo.setHost(host);
					 }
				 } catch(Exception ex)
				 {
					 logger.error("Agent.getAttribute\"(hostname\") catch exception: ", ex);
				 }	
				
				// Unlike hostname, mgr_port is required: a null value throws, and the four JMX
				// exceptions below are wrapped into MonitorRuntimeException as well.
				Integer mgrPort = (Integer) getAgentAttribute("mgr_port");
				
				if (mgrPort == null) {
				  
                                  logger.error("Runtime exception: manager process should have attribute {}", 
							"mgr_port");
                                 throw new MonitorRuntimeException(
						"Runtime exception: manager process should have attribute "
						+ "mgr_port");
					
				}
				
				agentInfo.setMgrPort(mgrPort);
				// Set only after mgr_port is stored, because the polling that startUpdateTimers
				// starts depends on the built cache and MBeans.
				mbeansCreated = true;

				if (initialInstanceQuery)
				{
					logger.info("No running process other than agent found, " +
						"wait for next cycle {} seconds for the running process!",

						getInstanceQueryInterval()/1000l);
				}
				
				return activeProcessFound;
			} catch (AttributeNotFoundException ex) {
				throw new MonitorRuntimeException("MBean exception: ", ex);
			} catch (InstanceNotFoundException ex) {
				throw new MonitorRuntimeException("MBean exception: ", ex);
			} catch (MBeanException ex) {
				throw new MonitorRuntimeException("MBean exception: ", ex);
			} catch (ReflectionException ex) {
				throw new MonitorRuntimeException("MBean exception: ", ex);
			}
		}		
	} //createMBeans()
	
	/**
	 * A localId without a colon gets ":" in front, which puts it in the default domain; for
	 * example "type=capture,name=ext1" becomes ":type=capture,name=ext1".
	 */
	protected void createMBean( GgsInstanceInfo instanceInfo, GgsObjectType objType )
	{
		String modifiedObjName = instanceInfo.getLocalId();
		if (! modifiedObjName.contains(":")) modifiedObjName = ":" + modifiedObjName;
		
		try
		{
			BaseGgsObject mBeanObj = instantiateMBeanObject(objType);
			mBeanObj.setLocalId(modifiedObjName);
			mBeanObj.setCachedMBeanInfo(cachedMBeanInfo);
			mBeanObj.setDataCache(dataCache);
			
			ObjectName jmxObjName = new ObjectName(modifiedObjName);
			
			// An existing MBean under that name makes this a silent no-op, so duplicate add events
			// do nothing. The catch below only covers a registration made by another thread
			// between the query and the register.
			Set<?> nodeSet = mBeanServer.queryMBeans(jmxObjName, null);
			if ( !nodeSet.isEmpty() ) return; //skip
			
			logger.info("Registering MBean {} as {}", mBeanObj, jmxObjName);

			mBeanServer.registerMBean(mBeanObj, jmxObjName);

		} catch (InstanceAlreadyExistsException ex)
		{
			// With trace enabled, the full stack is logged; otherwise a single warning line is
			// logged.
			if (logger.isTraceEnabled())
			{
				logger.trace("Exception registering " + modifiedObjName, ex);
			}
			else
			{
				logger.warn("Exception registering {}: {}", modifiedObjName, ex);
			}
		}
		catch (NotCompliantMBeanException ex)
		{
			// The other registration failures become unchecked exceptions that the caller does not
			// catch.
			throw new RuntimeException(ex);
		} catch (MBeanRegistrationException ex)
		{
			throw new RuntimeException(ex);
		} catch (MalformedObjectNameException ex)
		{
			throw new RuntimeException(ex);
		} 

	} //createMBean()
	
	/**
	 * Registers the injected notificationSender under the client connection's emitter name. If
	 * that name is already taken, the exception is ignored without a log entry, so repeated starts
	 * do not fail.
	 */
	protected void createNotificationMBean() {
		//Create the Notification Emitter MBean
		ClientConnection connImpl = jmxFactory.getClientConnection();
		
		try {
			logger.trace("registerMBean {}", connImpl.getNotificationEmitterName());
			mBeanServer.registerMBean(this.notificationSender, connImpl.getNotificationEmitterName());
			logger.trace("Finished registerMBean {}", connImpl.getNotificationEmitterName());
			
		} catch (InstanceAlreadyExistsException ex) {
			
		} catch (NotCompliantMBeanException ex) {
			throw new RuntimeException(ex);
		} catch (MBeanRegistrationException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * The profile MBean reuses the process MBean's name with "Profile" appended to the value of
	 * its type key.
	 */
	protected void createProfileMBean( GgsInstanceInfo instanceInfo, GgsObjectType objType )
	{
		String modifiedObjName = instanceInfo.getLocalId();
		if (! modifiedObjName.contains(":")) modifiedObjName = ":" + modifiedObjName;
		
		MpsProfile mBeanObj = instantiateProfileMBeanObject(objType);
		mBeanObj.setLocalId(modifiedObjName);
		logger.trace("Before setCachedMBeanInfo to ProfileMBean, cachedMBeanInfo={}", cachedMBeanInfo);
		mBeanObj.setCachedMBeanInfo(cachedMBeanInfo);
		mBeanObj.setDataCache(dataCache);
		
		modifiedObjName = getProfileMBeanName(modifiedObjName);
		
		registerProfileMBean(mBeanObj, modifiedObjName);

	} //createProfileMBean()
	
	/**
	 * Appends "Profile" to the type key's value. Example ":type=capture,name=ext1": "type=" is at
	 * index 1, so the head is ":type=" and the rest is "capture,name=ext1"; the comma at index 7
	 * splits it into "capture" and ",name=ext1", giving ":type=captureProfile,name=ext1". The name
	 * must hold "type=" followed later by a comma, and the asserts check this only when assertions
	 * are enabled.
	 */
	protected String getProfileMBeanName(String mbeanName)
	{
		int pos = mbeanName.indexOf("type=");
		
		assert(pos != -1);
		
		String typeName =  mbeanName.substring(pos+5);
		
		String headPart = mbeanName.substring(0, pos+5);

		pos = typeName.indexOf(',');
		
		assert(pos != -1);
		
		String instName = typeName.substring(pos);
		
		typeName = typeName.substring(0, pos);
		
		typeName += "Profile";
		
		return headPart + typeName + instName;
	}
	
	/**
	 * One profile MBean per object type, with no localId, registered under the fixed name from
	 * getGenericProfileObjectName.
	 */
	protected void createGenericProfileMBean( GgsObjectType objType )
	{
		GenericMpsProfile profileMBean = new GenericMpsProfile();
		profileMBean.setLocalId(null); //must do
		profileMBean.setObjectType(objType);
		logger.trace("Before setCachedMBeanInfo to GenericProfileMBean, cachedMBeanInfo={}", cachedMBeanInfo);
		profileMBean.setCachedMBeanInfo(cachedMBeanInfo);
		profileMBean.setDataCache(dataCache);

		registerProfileMBean(profileMBean, getGenericProfileObjectName(objType));
		
	} //createGenericProfileMBean(objType)
	
	/**
	 * Locks on this, like processStarted; the lock is reentrant, so the call from that
	 * synchronized method does not block.
	 */
	public void mBeanAdded(GgsInstanceInfo instanceInfo, 
				GgsObjectType type) {
		logger.trace("mBeanAdded called for {}", instanceInfo);

		synchronized(this) {
			createMBean(instanceInfo, type);
			createProfileMBean(instanceInfo, type);
		}
	}

	/**
	 * Builds the same default-domain name as createMBean, so the process MBean and its profile are
	 * found again; if either is missing, that is logged at trace only.
	 */
	public void mBeanRemoved(GgsInstanceInfo instanceInfo) {

		logger.trace("mBeanRemoved called for {}", instanceInfo);
		
		String objName = instanceInfo.getLocalId();
		
		if (! objName.contains(":")) objName = ":" + objName;

		synchronized(this) {
			removeMBean(objName);
			removeProfileMBean(objName);
		}		
	}
	
	/**
	 * As in createMBean, an existing name is skipped in silence, and a name taken in the meantime
	 * is logged as a warning.
	 */
	protected void registerProfileMBean(Object mbeanObj, String objectName)
	{
		try
		{
			ObjectName jmxObjName = new ObjectName(objectName);
			
			Set<?> nodeset = mBeanServer.queryMBeans(jmxObjName, null);
			
			if ( !nodeset.isEmpty() ) return;

			logger.trace("Before registerProfileMBean: {}", jmxObjName);
			
			mBeanServer.registerMBean(mbeanObj, jmxObjName);
			
		} catch (InstanceAlreadyExistsException ex) 
		{
			logger.warn("Exception registering " + objectName, ex);
		} catch (NotCompliantMBeanException ex)
		{
			throw new RuntimeException(ex);
		} catch (MBeanRegistrationException ex)
		{
			throw new RuntimeException(ex);
		} catch (MalformedObjectNameException ex)
		{
			throw new RuntimeException(ex);
		} 

	} //registerProfileMBean()
	
	/**
	 * Types without their own class fall back to BaseGgsObject here, to MpsProfile in
	 * instantiateProfileMBeanObject, and to the mpsProfile name in getGenericProfileObjectName.
	 */
	protected BaseGgsObject instantiateMBeanObject(GgsObjectType type)
	{
		switch (type)
		{
			case AGENT:
				return new Agent();
			case CAPTURE:
				return  new Capture();
			case COLLECTOR:
				return new Collector();
			case DATABASE:
				return new Database();
			case DELIVERY:
				return new Delivery();
			case TRAIL:
				return new Trail();
			
			default:
				return new BaseGgsObject();
		}
		
	} //instantiateMBeanObject()

	protected MpsProfile instantiateProfileMBeanObject(GgsObjectType type)
	{
		switch (type)
		{
			case AGENT:
				return new AgentProfile();
			case CAPTURE:
				return  new CaptureProfile();
			case COLLECTOR:
				return new CollectorProfile();
			case DATABASE:
				return new DatabaseProfile();
			case DELIVERY:
				return new DeliveryProfile();
			case TRAIL:
				return new TrailProfile();
			
			default:
				return new MpsProfile();
		}
		
	} //instantiateProfileMBeanObject()
	
	/**
	 * Each name follows the "type=<type>Profile" form that getProfileMBeanName produces for
	 * process MBeans, with a fixed name value.
	 */
	protected String getGenericProfileObjectName(GgsObjectType type)
	{
		switch (type)
		{
			case AGENT:
				return ":type=agentProfile,name=genericAGENT";
			case CAPTURE:
				return ":type=captureProfile,name=genericCAPTURE";
			case COLLECTOR:
				return ":type=collectorProfile,name=genericCOLLECTOR";
			case DATABASE:
				return ":type=databaseProfile,name=genericDATABASE";
			case DELIVERY:
				return ":type=deliveryProfile,name=genericDELIVERY";
			case TRAIL:
				return ":type=trailProfile,name=genericTRAIL";
			
			default:
				return ":type=mpsProfile,name=genericMPS";
		}
		
	} //getGenericProfileObjectName(type)
	
	
	
	 /**
	  * Accepts exact names and patterns alike, and a name without a colon is looked up in the
	  * default domain. A malformed name returns null instead of throwing. If several MBeans match,
	  * the assert fails only with assertions enabled; otherwise the first one returned by the
	  * set's iterator is returned.
	  */
	 public ObjectInstance getMBean(String jmxName)
	  {
		 String mbeanName = jmxName;
		 if (! mbeanName.contains(":")) mbeanName = ":" + jmxName;
		 
		 try 
		 {
			ObjectName beanQuery = new ObjectName(mbeanName);
			
			Set<?> nodeset = mBeanServer.queryMBeans(beanQuery, null);
			
			if (nodeset.isEmpty()) 	return null;
			
			assert(nodeset.size() == 1);
			
			return (ObjectInstance)(nodeset.iterator().next());
			
		} catch (MalformedObjectNameException ex)
		{
			return null;
		}

	  } //getMBean()

	
	/**
	 * Lists only the default domain, so MBeans under an explicit domain such as "User:name=user"
	 * are not returned; a malformed pattern gives an empty list.
	 */
	public List<String> getMBeanNames()
	{
		try
		{
			ObjectName beanQuery = new ObjectName(":*");
			
			Set<?> nodeset = mBeanServer.queryMBeans(beanQuery, null);
			
			if(nodeset.isEmpty()) return new ArrayList<String>();
			
			ObjectInstance[] objInsts = new ObjectInstance[nodeset.size()];
			
			nodeset.toArray(objInsts);
			
			List<String> listObjName =  new ArrayList<String>(objInsts.length);
			
			for(ObjectInstance objInst: objInsts)
				listObjName.add(objInst.getObjectName().toString());
			
			return listObjName;
			
		} catch (MalformedObjectNameException ex)
		{
			return new ArrayList<String>(0);
		}
		
	}	//getMBeanNames()
	
	/**
	 * Replaces the injected agentInfo with the one passed in, and resets the flags that
	 * createMBeans, getAgent and the registration loop depend on.
	 */
	public void startServer(AgentInfo info) throws IOException {
		logger.trace("Inside startServer");

		this.agentInfo = info;
		// A (re)start creates the MBeans anew, and getAgent waits for them again; registration
		// starts anew too.
		initialCreateMBean = true;
		mbeansCreated = false;
		enteringWaitForMBean = false;
		serverStopping = false;
		registrationThread = null;

		// Stop any previous server if running.
		stopConnector();

		try {
                    agentInfo.isEmIntegrationEnabled();
                    
			// An IOException from here ends in the MonitorRuntimeException below, whose message
			// asks for a different JMX port.
			jmxConnectorServer = jmxFactory.startNewJmxServer(agentInfo, mBeanServer);
			// Receives the connection OPENED and CLOSED notifications that handleNotification
			// counts.
			jmxConnectorServer.addNotificationListener(this, null, null);
			
			// The fixed MBeans come before the process MBeans, because createMBeans relies on the
			// cachedMBeanInfo and the dataCache settings made here.
			createInitialMBeans();
			
			createJmxInterfaceMbeans();

                        if (loopbackMode) {
                         return;
                        }

			Runnable runnable = new Runnable() {
				public void run() {
					boolean initialWait = true;
					// Ends when stopServer interrupts it, or with the break once polling or
					// registration has started.
					while (!Thread.currentThread().isInterrupted()) {
						// wait while there is no manager connection yet,
						// or once if no running instance was found
	                                        
						if (managerWsApi == null 
						        || (!createMBeans() && initialWait)) {

							initialWait = false;

							try {
							    Thread.sleep(getInstanceQueryInterval());
							} catch (InterruptedException ex) {
								logger.trace("Got InterruptedException while sleep", ex);
								// Restores the interrupt flag that the sleep cleared, so the while
								// condition ends the loop.
								Thread.currentThread().interrupt();
							}
						} else {
						  // stand-alone mode polls directly, otherwise register with the monitor server
                                                  if (agentInfo.isEmIntegrationEnabled()) {
						    logger.info("Jagent Mode: Stand-Alone");
						    startUpdateTimers();
						  } else {
						    logger.info("Jagent Mode: Monitor-Integrated");
						    startRegistration();
						    // Clients that connected while the MBeans were built start polling now.
						    if (connectionCounter > 0) startUpdateTimers();
						  }
                                                 // Runs in both modes, once the MBeans exist, and is
                                                 // followed by the break that ends this thread.
                                                 managerFacade.startCagentNotification();
						  break;
						}
					}
					
				}	//end run
			
			}; //end Runnable instance
			
			getInstanceThread = new Thread(runnable, GET_INSTANCE_THREAD_NAME);
			getInstanceThread.start();
			
		} catch (IOException ex) {

			String msg = 
				NEW_LINE 
				+ "JAgent is unable to launch at JMX port: "
				+ info.getPort()
				+ ".JAgent JMX port is not available."
				+ NEW_LINE 
				+ "Please change 'jagent.jmx.port' property in Config.properties file" 
				+ " to an available port number.";
				
            getLogger().error(msg, ex);
			
			throw new MonitorRuntimeException(msg, ex);
		} catch (RuntimeException ex) {
			getLogger().error( 
				"Runtime exception starting jAgent Server. " + info, ex );
			throw ex;
		}
		
	} //startServer()
	
	/**
	 * Milliseconds, since it feeds Thread.sleep directly.
	 */
	protected long getInstanceQueryInterval()
	{
		return agentInfo.getInstanceQueryInitialInterval();
	}
	
	public JAgentJmxFactory getJmxFactory() {
	  return jmxFactory;
	}
	
	@Resource(name="jmxFactory")
	public void setJmxfactory(JAgentJmxFactory factory) {
	  this.jmxFactory = factory;
	}

	
	/**
	 * Order: persist the profile data, stop polling, stop the registration threads, stop the
	 * instance thread, persist agentInfo, remove the MBeans and finally stop the connector, so no
	 * worker touches an MBean after it is gone.
	 */
	public void stopServer()throws MalformedObjectNameException, NullPointerException, IOException
	{
		dataCache.persistProfileBean();
		
		logger.debug("stopServer called");
		// Nothing polls or sends while the MBeans are gone; a restart resumes it.
		suspendAllPollingTasks();
		if (null != registrationThread) {
			// Set before the interrupts, so each loop that wakes from its sleep re-checks the
			// condition and exits instead of running another pass.
			serverStopping = true;
			registrationThread.interrupt();
			delProcessThread.interrupt();
			try {
				// Waits up to 10 seconds for each thread; a thread still running after that is
				// left running.
				registrationThread.join(10000);
				delProcessThread.join(10000);
			} catch (InterruptedException ex) {
				// Restores the caller's interrupt flag and skips the second join.
				Thread.currentThread().interrupt();
			}
		}
		if (null != getInstanceThread) {
			getInstanceThread.interrupt();
		}

		try{
			// A failed persist is only logged, so the MBeans and the connector are still removed.
			agentInfo.persist();
		}catch (IOException ex) {
			logger.error("Error persisting agent info to file", ex);
		}
		
		
		// remove all mbeans registered in the default domain
		removeMBeans();
		
		// stop the jmx connector
		stopConnector();
	}

        /**
         * Pauses the two collector threads instead of ending them, so startUpdateTimers can resume
         * them. Nulling managerWsApi makes the instance thread wait again and keeps
         * handleNotification from starting the timers.
         */
        public void stopPollingUpdateTask() {           
          stopUpdateTimers();
          if (messagePollingThread != null && messagePollingThread.isAlive()) {
            getMessageCollector().setRunning(false);
          }
          if (statusUpdateThread != null && statusUpdateThread.isAlive()) {
            getNotificationsCollector().setRunning(false);
          }
          this.managerWsApi = null;
        }
        
	@Resource(name="notificationSender")
	public void setNotificationSender(NotificationSender sender)
	{
		this.notificationSender = sender;
	}

	/**
	 * Removing a name that is not registered is only logged at trace, so the fixed list costs
	 * nothing when an MBean is absent.
	 */
	public void removeMBeans() throws MalformedObjectNameException, NullPointerException {
	
		logger.debug("Start removing mbeans from MBeanContainer");

		ObjectName objectName=null;
		
		// The pattern ":*" matches only the default domain. The MBeans registered under an explicit
		// domain are removed by name, so that a restart can register them again.
		for (String name : new String[] {"User:name=user", "OggJmxInterface:name=GoldenGate",
				"OggJmxInterface:name=GoldenGateExt", jmxFactory.getClientConnection().getNotificationEmitterName().toString()}) {
			removeMBean(name);
		}
		// Covers the agent, process, profile and generic profile MBeans, which all live in the
		// default domain.
		Set<?> allMBeans = mBeanServer.queryNames(new ObjectName(":*"), null);
		for (Object objName:allMBeans) {
			objectName = (ObjectName)objName;
			removeMBean( objectName.toString());

			logger.debug("Removing mbean {} from MBeanContainer", objName);				
		}
		
		//agent mbeans will be removed in the loop
		
	} //removeMBeans()

	/**
	 * Reads ggs_version through the getAgent proxy, so the first call may block until createMBeans
	 * runs. A null agent fails inside the try as well, so every failure ends as
	 * MonitorRuntimeException, and in the registration threads that ends the thread before its
	 * loop starts.
	 */
	@SuppressWarnings("restriction")
	private String getGgsVersion() {
		
		// ${ggs_version} from Agent's mbean
		
		String version;
		AgentMBean agent = getAgent();
		
		try {
			version =  (String) agent.getAttribute("ggs_version");
		
		} catch (Exception e) {
			throw new MonitorRuntimeException("Could not get ggs_version from Agent's mbean", e);
		}
		
		logger.debug("GgsVersion for agent {} is {}", agent, version);  
		
		return version;
	}
	
	/**
	 * This pairs with createMBeans() through mbeansCreationLockObj. Only the first caller that
	 * finds no agent MBean waits, and it is woken by the first createMBeans() run. Every later
	 * caller that still finds none gets null at once, until startServer resets
	 * enteringWaitForMBean for the next (re)start. wait() releases the lock, which lets
	 * createMBeans() enter.
	 */
	public AgentMBean getAgent() {
		// waits once for createMBeans if the agent MBean isn't registered yet
		
		synchronized(mbeansCreationLockObj) {
			
			ObjectInstance agentObjInstance = getMBean(AGENT_MBEAN_JMX_NAME);
			
			if (agentObjInstance == null) {
				
				if (enteringWaitForMBean) {
					logger.warn("AgentMBean is null");
					return null;
				}
				
				enteringWaitForMBean = true;
				
				try {
					// A single wait without a loop: a notify, an interrupt or a spurious wakeup
					// all lead to the query below, which may still find nothing and return null.
					mbeansCreationLockObj.wait();
				} catch (InterruptedException ex) {
					logger.warn("Got InterruptedException in wait", ex);
				}
				
				agentObjInstance = getMBean(AGENT_MBEAN_JMX_NAME);
			}
		
			if (agentObjInstance == null) return null;
			
			// A new proxy is made on every call; false means the proxy does not expose
			// NotificationEmitter.
			AgentMBean agentMBean = MBeanServerInvocationHandler.newProxyInstance(
				mBeanServer,
				agentObjInstance.getObjectName(), 
				AgentMBean.class, 
				false);
			
			return agentMBean;
		}
	} //getAgent()
	
	/**
	 * Goes straight to the MBean server with the cached agent name; the JMX exceptions are left
	 * for the caller to handle.
	 */
	protected Object getAgentAttribute( String attrName) 
	throws AttributeNotFoundException, InstanceNotFoundException, 
		MBeanException, ReflectionException
	{
		return mBeanServer.getAttribute( getAgentObjName(), attrName);
	}
	
	/**
	 * A failed lookup returns null without caching, so the next call looks the agent up again.
	 */
	@SuppressWarnings("restriction")
	protected ObjectName getAgentObjName( )
	{
		if (agentObjName == null)
		{
			ObjectInstance agentObjInstance = getMBean(AGENT_MBEAN_JMX_NAME);
			
			if (agentObjInstance == null) {
				logger.warn("AgentMBean is null");
				return null;
			}
		
			agentObjName = agentObjInstance.getObjectName();
		}

		return agentObjName;
		
	} //getAgentObjName()
	
	/**
	 * A missing MBean is logged at trace only and a registration failure is logged as an error.
	 * Only a malformed name throws, unlike removeProfileMBean, which just logs it.
	 */
	protected void removeMBean(String objName) {
		try {
			
			ObjectName jmxObjectName = new ObjectName(objName);
			mBeanServer.unregisterMBean(jmxObjectName);
		} 
		catch (MBeanRegistrationException ex) {
			logger.error("Exception removing " + objName, ex);	
		} 
		catch (InstanceNotFoundException ex) {
			logger.trace("Exception (that can be ignored) removing " + objName, ex);
		}
		catch (MalformedObjectNameException ex) {
			throw new MonitorRuntimeException("Error in removeMBean",ex);
		} 
		
	} //removeMBean()
	
	/**
	 * Takes the process MBean's name and converts it with getProfileMBeanName before
	 * unregistering.
	 */
	protected void removeProfileMBean(String objName)
	{
		try {
			
			ObjectName jmxObjectName = new ObjectName( getProfileMBeanName(objName) );
			mBeanServer.unregisterMBean(jmxObjectName);
		} 
		catch (MBeanRegistrationException ex) {
			logger.error("Exception removing " + objName, ex);	
		} 
		catch (InstanceNotFoundException ex) {
			logger.trace("Exception (that can be ignored) removing " + objName, ex);
		} 
		catch (MalformedObjectNameException ex) {
			logger.error("Error in removeMBean",ex);
		} 
		
	} //removeProfileMBean()
	
	/**
	 * The registry is stopped even when no connector was ever started.
	 */
	@SuppressWarnings("restriction")
	protected void stopConnector() throws IOException {
		
		// Stop any previous server if running.
		if (jmxConnectorServer != null) {
			logger.info("Stop JMX connector");
			jmxConnectorServer.stop();
		}
		
		jmxFactory.stopRegistry();
		
	} // stopConnector()

	
	
	/*=========================================================================
	 * MBeansContainer Properties
	 *=========================================================================*/
	
	public ManagerFacade getManagerFacade() {
		return managerFacade;
	}

	@Resource(name="managerFacade")
	public void setManagerFacade(ManagerFacade managerFacade) {
		this.managerFacade = managerFacade;
	}
	
	public JMXConnectorServer getJMXConnectorServer() {
		return jmxConnectorServer;
	}	
	
	
	@Resource(name="cachedMBeanInfo")
	public void setCachedMBeanInfo(CachedMBeanInfo cachedMBeanInfo) {
		this.cachedMBeanInfo = cachedMBeanInfo;
	}	
	
	public CachedMBeanInfo getCachedMBeanInfo() {
		return cachedMBeanInfo;
	}
			
	public DataObjectCache getDataObjectCache() {
		return dataCache;
	}
	
	@Resource(name="dataCache")
	public void setDataObjectCache(DataObjectCache dataCache) {
		this.dataCache = dataCache;
	}

	
	/*=========================================================================
	 * 	MpCallback Interface Methods  
	 *=========================================================================*/
	
	public synchronized void processStarted(GgsInstanceInfo instanceInfo) {
			
        	logger.trace("processStarted called: {}", instanceInfo);
        	
		// The id gets the agent host and manager port joined by a dash, for example "h1-7809" for
		// host h1 and port 7809, matching the keys used by managerFacade and dataCache.
		GgsInstanceInfo newInstanceInfo = IdUtil.convertId( instanceInfo, 
				agentInfo.getHost() + "-" + agentInfo.getMgrPort() );

		GgsInstanceInfo info = managerFacade.getCachedInstance(newInstanceInfo.getLocalId());
		logger.trace("managerFacade.getCachedInstance() returned {}", info);
		
		// An unknown instance is added to the facade, gets its two MBeans and is marked running in
		// the cache.
		if (info == null) {
			
			// reset, then set the running flag
			newInstanceInfo.setRunning(false);
			newInstanceInfo.setRunning(true);
			
        	// if info is null then add instance to managerFacade and
			// create the MBean.
			managerFacade.addInstance(newInstanceInfo);
			mBeanAdded(newInstanceInfo, newInstanceInfo.getMetadataType());
			
			dataCache.updateState(newInstanceInfo, ProcessStatus.RUNNING_STATE.getValue());

        } else if (info.getMetadataType() == GgsObjectType.CAPTURE
        	|| info.getMetadataType() == GgsObjectType.DELIVERY)
        {
			// first need to set register state to false
        	// so that registration is performed on next agent registration
        	info.setRegister(false);
			info.setRunning(true);
			dataCache.updateState(info, ProcessStatus.RUNNING_STATE.getValue());
		}
       	
        // Any non-agent start asks for an incremental registration, which does nothing until the
        // registration thread exists.
        if ( instanceInfo.getMetadataType() != GgsObjectType.AGENT ) {

               incrementalRegistration();
            
        }
	}
	
	/**
	 * Not synchronized, unlike processStarted; an unknown instance is logged and ignored.
	 */
	public void processStopped(GgsInstanceInfo instanceInfo, int state) {

		logger.debug("processStopped called with localId {} and state {}", instanceInfo, state );
		
		GgsInstanceInfo newInstanceInfo = IdUtil.convertId( instanceInfo, 
				agentInfo.getHost() + "-" + agentInfo.getMgrPort() );
		
		// An instance that was never cached has nothing to stop.
		GgsInstanceInfo info = managerFacade.getCachedInstance(newInstanceInfo.getLocalId());
		if (info == null) {
			logger.warn("processStopped for unknown instance {}", newInstanceInfo);
			return;
		}
		info.setRunning(false);
		dataCache.updateState(info, state);
		
		if (instanceInfo.getMetadataType() != GgsObjectType.AGENT) {
			// Marks the stopped process for the next registration and wakes the registration loop;
			// an agent stop only updates the state.
			info.setRegister(false);
                         incrementalRegistration();
		}
		
		// Wakes the message collector so its next poll happens at once; there is no collector
		// before startUpdateTimers first runs.
		if (getMessageCollector() != null)
			getMessageCollector().wakeUp();
	}
	
	/**
	 * The interrupt ends the loop's current sleep; the loop then waits the quiet interval and
	 * registers incrementally. Further calls during that wait restart it, so a burst of changes
	 * leads to a single incremental register.
	 */
	protected synchronized void incrementalRegistration() {
		
		if (registrationThread != null) {
			incrementalRegistrationMode = true;
			registrationThread.interrupt();
		}
		
	}
	
	/**
	 * Same pattern for the delete loop: the flag tells the next pass to unregister, and the
	 * interrupt cuts short its current sleep.
	 */
	protected synchronized void deleteProcess() {
		if (delProcessThread != null) {
			this.deleteProcess = true;
			delProcessThread.interrupt();
		}
	}

	/**
	 * Converts every id in the list with the same host-port suffix as processStarted before
	 * updating the cached critical values.
	 */
	public void handle(MpList mpList) {
		MpListImpl mpListImpl = IdUtil.convertIds( mpList, 
				agentInfo.getHost() + "-" + agentInfo.getMgrPort() );

		dataCache.updateCriticalValue(mpListImpl);
	}

	/*=========================================================================
	 * 	MBeanLifecycle Interface Methods
	*=========================================================================*/

	 protected void startUpdateTimers()
	 {
		// Polling feeds the cache and the MBeans, so nothing starts until createMBeans has built
		// them.
		assert(agentInfo != null): "agentInfo not set";
		// Polling feeds the cache and the MBeans, so it waits until createMBeans has built them.
		if (!mbeansCreated) return;
		
                // Existing live collector threads are resumed and woken; dead or missing ones are
                // replaced by new threads.
                if (!isSimulationMode()) {
                  if (messagePollingThread != null && messagePollingThread.isAlive()) {
                      getMessageCollector().setRunning(true);
                      getMessageCollector().wakeUp();
                      this.getLogger().info("Resume Message Polling Thread...");
                  } else {
                    setMessageCollector(new MessageCollector(managerWsApi, agentInfo));
                    messagePollingThread = new Thread(getMessageCollector());
                    messagePollingThread.setName("MessageCollector");
                    messagePollingThread.start();
                    this.getLogger().info("Start Message Polling Thread...");
                  }
                  
                  if (statusUpdateThread != null && statusUpdateThread.isAlive()) {
                      getNotificationsCollector().setRunning(true);
                      getNotificationsCollector().wakeUp();
                      this.getLogger().info("Resume Status Polling Thread...");
                  } else {
                    // The notifications collector comes from NotificationsCollectorManager's
                    // static accessor, with the status polling interval from agentInfo.
                    NotificationsCollectorManager manager = 
                      NotificationsCollectorManager.getNotificationsCollectorManager(managerWsApi, 
                            agentInfo.getStatusPollingInterval());
                    setNotificationsCollector(manager.getNotificationsCollector());
                    statusUpdateThread = new Thread(getNotificationsCollector());
                    statusUpdateThread.setName("StatusCollector");
                    statusUpdateThread.start();
                    this.getLogger().info("Start Status Polling Thread...");
                  }
                }
		
		// The first call after a stop schedules a one-shot DataCacheSentTimeInitializer with no
		// delay; while that timer exists, later calls only restart the cache's notification.
		if (dataCacheInitializerTimer == null) {
		
			dataCacheInitializerTimer = new Timer("DataCacheInitializerTimer");
			dataCacheInitializerTimer.schedule(new DataCacheSentTimeInitializer(dataCache), 0L);
		} 
		else
			dataCache.startNotification();
		
		if (quickMpUpdatesTask == null)
			quickMpUpdatesTask = new UpdateMpTask(MpFrequencyType.QUICK, managerFacade, dataCache, QUICK_UPDATE_THREAD_NAME);
		
		if (quickUpdateTimer == null) {
                        logger.debug("Creating quickUpdateTimer");
			quickUpdateTimer = new Timer("QuickUpdateTimer");
			// First quick run after 5 seconds, then repeated with fixed delay at the quick polling
			// interval; the regular task below starts after 7 seconds.
			quickUpdateTimer.schedule(quickMpUpdatesTask, 5000, agentInfo.getPollingInterval(MpFrequencyType.QUICK));
		}
		else {
                        logger.debug("Re-enabling quickMpUpdatesTask {}", quickMpUpdatesTask);
                }		
		// A timer that already exists keeps its task, which is only re-enabled here.
		quickMpUpdatesTask.setEnabled(true);
		
		if (regularMpUpdatesTask== null)
			regularMpUpdatesTask= new UpdateMpTask(MpFrequencyType.REGULAR, managerFacade, dataCache, REGULAR_UPDATE_THREAD_NAME);
		
		if (regularUpdateTimer == null) {
                        logger.debug("Creating regularUpdateTimer");
			regularUpdateTimer = new Timer("RegularUpdateTimer");
			regularUpdateTimer.schedule(regularMpUpdatesTask, 7000, agentInfo.getPollingInterval(MpFrequencyType.REGULAR));
		}	
		else {
                        logger.debug("Re-enabling regularMpUpdatesTask {}", regularMpUpdatesTask);
                }		
		regularMpUpdatesTask.setEnabled(true);
	}
	
         /**
          * True only for the property value "1"; a missing property or any other value means no
          * simulation.
          */
         private boolean isSimulationMode() {
           if (System.getProperty("isSimulator") != null) {
             if (System.getProperty("isSimulator").equals("1"))
               return true;
           }
           return false;
         }

	protected void stopUpdateTimers()
	{
            logger.debug("stopUpdateTimers called...");
            // Cleared here so the next registration pass does a full register after polling has
            // stopped.
            agentRegistered = false;
	
            // Stops the cache's notification before cancelling its timer, and nulls the timer so
            // startUpdateTimers schedules the initializer again.
            if (dataCacheInitializerTimer != null)
            {
                dataCache.stopNotification();
            	dataCacheInitializerTimer.cancel();
            	dataCacheInitializerTimer = null;
            }
            
            if (quickMpUpdatesTask != null) {
                logger.debug("Disabling quick updater task ");
		quickMpUpdatesTask.setEnabled(false);
		// Both the task and its timer are cancelled and nulled, because a cancelled TimerTask or
		// Timer cannot be scheduled again; startUpdateTimers then builds new ones.
		quickMpUpdatesTask.cancel();

                if (quickUpdateTimer != null) quickUpdateTimer.cancel();
                quickMpUpdatesTask = null;
                quickUpdateTimer = null;
            }

            if (regularMpUpdatesTask != null) {
                logger.debug("Disabling regular updater task ");
		regularMpUpdatesTask.setEnabled(false);
		regularMpUpdatesTask.cancel();

                if (regularUpdateTimer != null) regularUpdateTimer.cancel();
	   	regularMpUpdatesTask = null;
                regularUpdateTimer = null;
            }
	}

	
	/**
	 * Starts the registration and delete loops once per start. It throws from the calling thread
	 * if the agent or monitor user name is empty.
	 */
	protected void startRegistration()
	{	
		if (null != registrationThread) return;
		
		final NotificationListener listener = this;
		
		String username = null;
		String password = null;
		
                 // get username and password
                 username = agentInfo.getAgentUsername();

                 // With PWAgentUtil.isZOS, the password comes from the "/password.properties"
                 // resource, and a load failure only logs and leaves it null; otherwise it is read
                 // from the agent wallet.
                 if (PWAgentUtil.isZOS) {
                   try {
                           password = PWAgentUtil.load("AGENT.JMX.PASSWORD", 
                                                       "/password.properties");
                   } catch (Exception e){
                           logger.error("Fail to load JAgent JMX password from {} file", 
                                                  "/password.properties"); 

                   }

                } else {

                   password = WalletHelper.getValueAgent( "OGGMONITOR_JAGENT",
                                                       "AGENT.JMX.PASSWORD" );
                }

                String cmPassword = agentInfo.getCmPassword();

		final String fusername = username;
		final String fpassword = password;
		final String fcmPassword = cmPassword; 
		
		final String fcmUser = agentInfo.getCmUsername();
		
		
		
		if (fusername == null || fusername.equals(""))
			throw new MonitorRuntimeException("Username can not be null or empty");
		
		if (fcmUser == null || fcmUser.equals(""))
			throw new MonitorRuntimeException("CmUsername can not be null or empty");

		Runnable runnable = new Runnable() {
			public void run() {
                                // Full retries wait the registration retry interval; incremental
                                // registrations and deletes wait the quiet interval.
                                long sleepingTime = agentInfo.getRegistrationRetryInterval();
                                long incrementalRegSleepingTime = agentInfo.getIncrementalRegistrationQuietInterval();
                                // The first pass registers at once; each later pass sleeps first.
                                boolean initRun = true;

				String ggsVersion = getGgsVersion();
                                
				while (!serverStopping) {
                                        if (initRun == false) {
                                            if (incrementalRegistrationMode == false) { 
					          try {
					             Thread.sleep(sleepingTime);
					          } catch (InterruptedException ex2) {
					             logger.debug("Got InterruptedException while sleep");
					             // Thread.interrupted() clears the flag so the next sleep is not
					             // cut short too; continue re-checks serverStopping and picks the
					             // sleep again, so an interrupt that set incremental mode leads to
					             // the quiet wait.
					             Thread.interrupted();
                                                     continue;
					          }
                                            } else if (incrementalRegistrationMode) {
                                              try {
                                                logger.debug("Sleeping for {} seconds before incremental registration",
						incrementalRegSleepingTime/1000l);
                                                Thread.sleep(incrementalRegSleepingTime);
                                              } catch (InterruptedException ex2) {
					        logger.debug("Got InterruptedException while sleep");
					        Thread.interrupted();
                                                continue;
                                              }
                                            }
                                        }
                                        initRun = false; 

		                        try {

		                        	if (cmDelegate != null && agentInfo != null)
		                        	{
		                           	// A full register runs whenever agentRegistered is false. Once
		                           	// it is true, a pass with no incremental request does nothing
		                           	// but sleep again.
		                           	if (agentRegistered == false) {
						  cmDelegate.register(agentInfo.getMonitorHost(),
						     agentInfo.getMonitorPort(),
						     fcmUser,
						     fcmPassword,
						     agentInfo.getHost(),
						     agentInfo.getPort(),
						     ggsVersion,
						     agentInfo.getMgrPort(),
						     fusername,
						     fpassword,
						     listener);	
                                                   incrementalRegistrationMode = false;
                                                   // resyncInstanceMap ends by calling
                                                   // incrementalRegistration on this very thread. That
                                                   // sets incremental mode and the thread's own
                                                   // interrupt flag, so the next pass's sleep ends at
                                                   // once and the following pass waits the quiet
                                                   // interval and then registers incrementally.
                                                   resyncInstanceMap();
                                                   // Only now: a resync that fails (the Manager is
                                                   // down) leads to a full registration again.
                                                   agentRegistered = true;
                                                } 
                                                 else if (incrementalRegistrationMode == true) 
                                                 {
                                                   logger.debug("Incremental agent registration mode");
                                                   cmDelegate.incrementalRegister(agentInfo.getMonitorHost(),
							     agentInfo.getMonitorPort(),
							     fcmUser,
							     fcmPassword,
							     agentInfo.getHost(),
							     agentInfo.getPort(),
							     ggsVersion,
							     agentInfo.getMgrPort(),
							     fusername,
							     fpassword,
							     listener);
                                                   incrementalRegistrationMode = false;
                                                   // After an incremental register, the message
                                                   // collector is woken so it polls at once.
                                                   if(getMessageCollector()!=null)
                                                   {
                           						 getMessageCollector().wakeUp();
                           					}
			           	        }
                       	                	}      
		                        	
		                        } catch (Exception ex1) {
		                        	// Any failure is logged by filterException and the loop
		                        	// continues, so full registration is retried after the retry
		                        	// interval while agentRegistered stays false.
		                        	filterException(ex1);	
		                          
		                        }
		              
		                        
		                                            
                        } // end while
                  } //end run()
            };
            registrationThread = new Thread(runnable, REGISTRATION_THREAD_NAME);
            registrationThread.start();


            // Unregisters deleted processes; runs separately because it
	        // uses its own sleep interval.
            Runnable delProcRunnable = new Runnable() {
            	public void run() {
            		
            		long sleepingInterval = agentInfo.getIncrementalRegistrationQuietInterval();
            		boolean initRun = true;
            		// As in the registration loop, a failure to read ggs_version ends this thread
            		// before its loop starts.
            		String ggsVersion = getGgsVersion();
            		
            		while (!serverStopping) {
            			
            			// Sleeps between checks, also while no delete is pending; deleteProcess()
            			// interrupts the sleep, and the next pass waits the quiet interval once more.
            			if (initRun == false) {
            					try {
            						logger.debug("Sleeping for {} seconds before deleting OGG process",
          							    sleepingInterval/1000l);
            						Thread.sleep(sleepingInterval);
            					} catch (InterruptedException ioe) {
            						logger.debug("Got InterruptedException while sleep");
                                    Thread.interrupted();
                                    continue;
            					}
            			}
            			initRun = false;
            			try {
            				if (cmDelegate != null && agentInfo != null) {
            					
            					// With no pending delete, a pass only sleeps; the flag is cleared
            					// only after unRegister returns, so a failed call is retried on
            					// the next pass.
            					if (deleteProcess) {
            						logger.debug("OGG Process is deleting");
            						cmDelegate.unRegister(agentInfo.getMonitorHost(),
								     agentInfo.getMonitorPort(),
								     fcmUser,
								     fcmPassword,
								     agentInfo.getHost(),
								     agentInfo.getPort(),
								     ggsVersion,
								     agentInfo.getMgrPort(),
								     fusername,
								     fpassword,
								     listener);
            						deleteProcess = false;
            					}
            				}
            			} catch (Exception exc) {
            				filterException(exc);
            			}
            		}
            	}
            };
            delProcessThread = new Thread(delProcRunnable, DELETE_PROCESS_THREAD_NAME);
            delProcessThread.start();

	} //startRegistration()
	

	public CmDelegate getCmDelegate() {
		return cmDelegate;
	}
	
	@Resource
	public void setCmDelegate(CmDelegate delegate) {
		cmDelegate = delegate;
	}

	/**
	 * Connection counting applies only when isEmIntegrationEnabled() is false, and notification
	 * types other than OPENED and CLOSED are ignored. For example, two opens give 1 then 2,
	 * starting the timers on the first; two closes give 1 then 0, and at 0 all polling is
	 * suspended.
	 */
	public synchronized void handleNotification(Notification notification, Object handback) {
		logger.debug("Got notification: {}", notification);
                String notificationType = notification.getType();
                
                // In stand alone mode, start and stop polls of cagent with jmx connections
                if (notificationType.equals(JMXConnectionNotification.CLOSED)
                      && !agentInfo.isEmIntegrationEnabled()) {
                  connectionCounter--;
                  if (connectionCounter <= 0) {
                      suspendAllPollingTasks();
                      // A close without a matching open would drive the counter below zero; this
                      // resets it.
                      connectionCounter = 0; //defensive
                      logger.info("Stop all MP Update polling timers. " +
                      "All Client JMX Connection to JAgent has been closed.");
                  }
                } else if (notificationType.equals(JMXConnectionNotification.OPENED)
                    && !agentInfo.isEmIntegrationEnabled()) {
                  // Timers start only for the first connection, and only once managerWsApi exists;
                  // the counter rises either way.
                  if (this.managerWsApi != null
                        && connectionCounter == 0) {
                    startUpdateTimers();
                    logger.info("A JMX Connection to JAgent has been established: {} ", 
                                notification.getMessage());
                  }
                  connectionCounter++;
                } 

	}

	/**
	 * The JMX path prefix is "jmxmp/" when the property jagent.backward is "true" and "jmxrmi/"
	 * otherwise. With trace enabled, every exception is logged with its stack in the first branch,
	 * whatever its type.
	 */
	private void filterException(Exception ex1) {
		
		String jmx = null;
		
		if (isJagentBackward())
		    jmx = "jmxmp/";
        else
		    jmx = "jmxrmi/";

		// Used only in the log text; the actual wait is done by the registration loop.
		long sleepingTime = agentInfo.getRegistrationRetryInterval();
		
		if (logger.isTraceEnabled()) {
                    logger.warn("Exception occured while establishing a connection to Monitor Server (" +
		    		agentInfo +
                            "). Retry " +
                            "again in " + sleepingTime/1000l + " seconds.", ex1);
                } else if (ex1 instanceof IOException) {
                    

                    logger.error(
                        NEW_LINE
                        + "JAgent is unable to establish a connection to Monitor Server. Monitor Server is probably down. " +
                    	"Retry again" +
                    	" in {} seconds." + NEW_LINE + "JAgent connection info: {}",
                    	new Object[]{sleepingTime/1000l, agentInfo} );

                    logger.error("IOException ##### ", ex1);
                   
                } else if (ex1 instanceof SecurityException) {
                    // For a SecurityException whose text holds the JMX path prefix and "Mismatched
                    // URI:", the first matching token gives the host that was used (minus its last
                    // character) and the second the expected host. Both are cut after the prefix length from the
                    // token start, so the token must begin with the prefix. For example, with
                    // prefix "jmxrmi/", the tokens "jmxrmi/hostA," and "jmxrmi/hostB" give hostA
                    // and hostB.
                    String message = ex1.toString();
                    if (message.indexOf(jmx) != -1 && message.indexOf("Mismatched URI:") != -1) {
                    	message =  message.substring(message.indexOf("Mismatched URI:"));
                    	StringTokenizer token = new StringTokenizer(message);
                    	String hostNameUsed = null;
                    	String hostNameExpected = null;
                    	while(token.hasMoreElements()) {
                            String st = token.nextToken();
                            int index = st.indexOf(jmx);
                            if (index != -1 && hostNameUsed == null) {
                              hostNameUsed = st.substring(jmx.length(), st.length() - 1);
                            } else if (index != -1 && hostNameExpected == null) {
                              hostNameExpected = st.substring(jmx.length());
                            }
                            if (hostNameExpected != null && hostNameUsed != null)
                            break;
                        }
                    	String adviceMessage = NEW_LINE
                    	    + "JAgent is unable to establish a connection to Monitor Server."
                            + NEW_LINE
                            + "Please change 'monitor.host' property in Config.properties file from: " + hostNameUsed
                            + " to: " + hostNameExpected + " in order to connect to Monitor Server successfully."
                            + NEW_LINE;

                    	logger.error(adviceMessage, ex1);

                    } else {
                        logger.warn(ex1.getMessage());
                    }

                } else {
            
                    StringWriter sw = new StringWriter();
                    ex1.printStackTrace(new PrintWriter(sw));
                    logger.error(sw.toString());
                    logger.error(
                        "Please perform the following steps to fix the problem if it still occurs:\n\n"
                        + "1. Restart JAgent (Stop and Start JAgent again).\n" 
                        + "2. If problem still persists after step 1, please restart Monitor Server.");
                    // Clears incremental mode so the next pass waits the retry interval rather
                    // than the quiet interval.
                    incrementalRegistrationMode = false;
		}	
	}
	
	/**
	 * Reads the cached instance set before fetching the manager's current set; the difference
	 * between the two gives the processes deleted at the manager.
	 */
	protected void resyncInstanceMap() {
		
		managerFacade.startCagentNotification();
		
		Set<GgsInstanceInfo> instanceSet = null;
		Set<GgsInstanceInfo> deletedSet = managerFacade.getCachedInstances();
		
		instanceSet = managerFacade.getInstances();
		
		Iterator<GgsInstanceInfo> it = instanceSet.iterator();
			
		while (it.hasNext()) {
                    GgsInstanceInfo ggsInstance = it.next();
					
                    if ( (!ggsInstance.getMetadataType().equals(GgsObjectType.AGENT)) && ( ggsInstance.isRunning() ) ) {
                        ggsInstance.setRunning(false);
                        ggsInstance.setRunning(true);
                    }
                }
				
                Map<GgsObjectType, GgsTypeMetadata> metadataMap = managerFacade.getMetadataMap();
                
        	dataCache.syncCacheFromMemoryToFile(metadataMap, instanceSet);
        	// Processes deleted at the Manager since the last read are unregistered. This comes after
        	// the cache accepted the new list (a failed read leaves it without the Manager and throws).
        	deletedSet.removeAll(instanceSet);
        	if (!deletedSet.isEmpty()) {
        		deleteProcess(deletedSet);
        	}
        	// Always asks for an incremental registration afterward, so changes found during the
        	// resync reach the monitor server.
        	incrementalRegistration();
    }
    
        public MBeanServer getLocalServer() {
          return mBeanServer;
        }

        /**
         * Stores the API in both the manager adapter and this container, so polling and the
         * instance thread use the same connection.
         */
        public void startPollingUpdateTasks(ManagerWSApi managerWsApi) {
          this.managerAdapter.setMgrWSApi(managerWsApi);
          this.managerWsApi = managerWsApi;
          // After a reconnect the Manager's process list is read again: a read that failed while
          // it went down left ManagerWSApi's process lookups empty.
          if (mbeansCreated) {
            try {
              managerWsApi.getInstanceInfo();
            } catch (AgentCommunicationException ex) {
              logger.warn("Cannot read the Manager's processes again", ex);
            }
          }
          
          // Builds the tasks only when one is missing, so tasks that already exist stay in place.
          if (quickMpUpdatesTask == null || regularMpUpdatesTask == null) {
            createTasks();
          }
          
          // Polling starts when clients are connected, or whenever isEmIntegrationEnabled() is
          // true, where connections are not counted.
          if (connectionCounter > 0 || agentInfo.isEmIntegrationEnabled()) {
            startUpdateTimers();
          }
        }
        
        /**
         * Pauses both collector threads, then cancels and nulls the timers and resets
         * agentRegistered through stopUpdateTimers.
         */
        public void suspendAllPollingTasks() {
          if (getMessageCollector() != null) 
            getMessageCollector().setRunning(false);
          if (getNotificationsCollector() != null) 
            getNotificationsCollector().setRunning(false);
          stopUpdateTimers();
        }

        public MessageCollector getMessageCollector() {
          return messageCollector;
        }

        public void setMessageCollector(MessageCollector messageCollector) {
          this.messageCollector = messageCollector;
        }

        public NotificationsCollector getNotificationsCollector() {
          return notificationsCollector;
        }

        public void setNotificationsCollector(
                NotificationsCollector notificationsCollector) {
          this.notificationsCollector = notificationsCollector;
        }
	
	/**
	 * Registers two instances of the imported GoldenGate class under two names; if the first
	 * fails, the second is not tried, and the failure is only logged.
	 */
	private void createJmxInterfaceMbeans() {
		
		  try {
			  // register GoldenGate and GoldenGateExt as part of JMX interface
			  mBeanServer.registerMBean(new GoldenGate(), new ObjectName("OggJmxInterface:name=GoldenGate"));
			  mBeanServer.registerMBean(new GoldenGate(), new ObjectName("OggJmxInterface:name=GoldenGateExt"));
		  } catch (Exception e) {
			  logger.error("Unable to create GoldenGate interface mbean", e);
		  }
	}

/**
 * Unknown instances are added to the facade, get their MBeans and are marked registered in the
 * cache; known ones are left as they are. An exception stops the rest of the list, but an
 * incremental registration still follows if an earlier instance was handled.
 */
public void registerProcess(List<GgsInstanceInfo> listInstanceInfo) {
               boolean registerFlag = false;
                try{
		for (GgsInstanceInfo instanceInfo : listInstanceInfo)
		{
		logger.trace("registerProcess called: {}", instanceInfo);
		
		GgsInstanceInfo newInstanceInfo = IdUtil.convertId( instanceInfo, 
				agentInfo.getHost() + "-" + agentInfo.getMgrPort() );
		
		GgsInstanceInfo info = managerFacade.getCachedInstance(newInstanceInfo.getLocalId());
		
		if (info == null) {
			// if info is null then add instance to managerFacade and
			// create the MBean.
			managerFacade.addInstance(newInstanceInfo);
                        
			mBeanAdded(newInstanceInfo, newInstanceInfo.getMetadataType());
			dataCache.updateState(newInstanceInfo, ProcessStatus.REGISTERED_STATE.getValue());
                      	
		}
		
		if (instanceInfo.getMetadataType() != GgsObjectType.AGENT) {
                    }
                registerFlag = true;
                }
                
		} catch (Exception exc) {
                    logger.error("unable to register the OGG instance. Due to "+exc.getMessage());
                }
                if (registerFlag){
                        incrementalRegistration();
		}
	}

	/**
	 * For each instance, removes its MBeans, its facade entry and its cache entry, then triggers
	 * one unRegister pass. An exception stops the remaining entries, skips the unRegister trigger,
	 * and is only logged.
	 */
	public void deleteProcess(Set<GgsInstanceInfo> lstInfo) {
		try {
			 logger.trace("deleteProcess called...");
			 
			 for(GgsInstanceInfo info: lstInfo) {
				 
				 // unregister the MBean and its profile MBean
				 mBeanRemoved(info);
				 // for the entries in Map
				 managerFacade.removeInstance(info);		
				 dataCache.removeInstanceFromCache(info);
				 
			 }
			 deleteProcess();
		} catch (Exception exc) {
                    logger.error("Exception has occured while deleting the process: {}", lstInfo);
                }
	}

	public ManagerWSApi getManagerWsAPi() {
		return managerWsApi;
	}
        
        /**
         * True only when the property is exactly "true"; the default "false" and any other value
         * give false.
         */
        private boolean isJagentBackward() {
          return "true".equals(System.getProperty("jagent.backward", "false")) ? true : false;
        }
}

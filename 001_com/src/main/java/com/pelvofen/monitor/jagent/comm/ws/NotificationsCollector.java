package com.pelvofen.monitor.jagent.comm.ws;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.ws.status.Process;
import com.pelvofen.monitor.jagent.comm.ws.status.Statuschange;
import com.pelvofen.monitor.jagent.comm.ws.status.Statuschanges;
import com.pelvofen.monitor.jagent.jmx.CAgentCallback;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.ProcessStatus;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Polls the manager for process status changes and publishes them.
 * 
 */
public final class NotificationsCollector implements Runnable {

	//~ Instance fields ----------------------------------------------------------------------------------------------
	// Manager web service API.
	private ManagerWSApi wsApi;
	/** Interval to check with the Manager */
	private int checkInterval;
	/** Id of the last processed status notification */
	private int lastProcessed;
	/** To indicate if the thread is running */
	private volatile boolean keepRunning = true;
	/** When this NotificationCollector started/re-started, so we don't report status changes that 
	 * occurred before my start time. */
	private Date myStartDate;
	/** When set, the thread waits to be woken up before it starts polling */
	private boolean initialWait = false;
	/** When set, the status of every known instance is published once before polling */
	private boolean sendStoppedStatus = true;
	
    private static final Logger logger = LoggerFactory.getLogger(NotificationsCollector.class);
	

	//~ Constructors -------------------------------------------------------------------------------------------------

	public NotificationsCollector(ManagerWSApi provider, int checkInterval) {
		this.wsApi = provider;
		this.checkInterval = checkInterval;
	}

	//~ Methods ------------------------------------------------------------------------------------------------------

	/**
	 * Polls for status changes until stopped, then waits to be woken up again.
	 * 
	 */
	public void run() {
		// The outer loop never ends. After setRunning(false) the inner loop exits, and the thread
		// then blocks until wakeUp() is called.
		int processStatus;
		
		while (true) {
			
			myStartDate = new Date(); // Remember spawn time
			
			try {
				
				// After polling has been stopped, wait until woken up.
				if (initialWait) {
					synchronized (this) {
						// Waits while keepRunning is false, so a setRunning(true) and wakeUp() that
						// came before this point are not lost.
						while (!keepRunning)
							wait();
					}
				}
		        
		       while (keepRunning) {
		        	
					// The flag is only ever cleared, so the snapshot is sent once per collector,
					// not on each restart. It is cleared before the call, so a failed snapshot is
					// not retried.
					if (sendStoppedStatus)
					{
						// Publish the current status of every instance known to the manager, once.
						sendStoppedStatus = false;
						try {
							GgsInstanceInfo[] ggsinfoLst = wsApi.getInstanceInfo();

							for(GgsInstanceInfo info : ggsinfoLst ){
								processStatus = info.getProcessStatus();
								String processName = info.getProcessName();
								handleStartStop(info,processName,processStatus);
							}
						} catch (AgentCommunicationException e) {
							logger.error("Unable to get instancelist from Manager",e);
						}
					}
					checkAndPublishStatusUpdates();
					synchronized (this) {
						// The timed wait lets wakeUp() end the interval early. For example,
						// checkInterval 30 gives 30000 ms. An interval of 0 waits until notify.
						wait(TimeUnit.SECONDS.toMillis(checkInterval)); // Sleep as per the configuration before doing next check.
					}
				}
		       
				initialWait = true;
		        
		    } // try 
			catch (InterruptedException e)
		    { 
				logger.warn(e.toString());
		    } // end catch
		}
	}
	
	
	/**
	 * lastProcessed counts handled changes; as the Manager numbers changes from 1, that is the id
	 * of the last change handled, and the next check asks from the one after it. It is advanced for
	 * known processes even when handling fails. For a new process that fails, it is not advanced,
	 * so that change is requested again on the next check.
	 */
	public synchronized void checkAndPublishStatusUpdates() 
	{
		logger.trace("Checking for status updates @ " + new Date());
 		try {

 		      long maxId = wsApi.getProvider().getMaxStatusId();
 		      
				logger.trace("MaxId = " + maxId + " lastProcessed = " + lastProcessed);
				
				// maxId at or below lastProcessed means there is nothing new to fetch.
				if (maxId <= lastProcessed) {
					return;
				}
				
				Statuschanges s = wsApi.getProvider().getStatuschanges(null, lastProcessed + 1, maxId);
				if (s == null) {
					return;
				}
				List<Statuschange> statusChangeList = s.getStatuschange();
				
				int processStatus;
				
				
				for (Statuschange change : statusChangeList) {
					
					Process process = change.getProcess();
					processStatus = process.getStatus();
					String processName = process.getName();
					String jAgentProcessStatus = ProcessStatus.getStatus(
							MpMetadataHelper.convertStatus(processStatus)).getName();
					
					if (processName.equalsIgnoreCase("GGSCI")) {
						// skip GGSCI updates since it is not a GoldenGate Process.
						continue;
					}
					
					// Skip any statuses that occurred before I started...
					if (change.getDate().toGregorianCalendar().getTime().before(myStartDate))
					{
						logger.trace("Skipping status changes for " + process +
								" occured " + change.getDate().toGregorianCalendar().getTime() +
								" which is before my start time of " + myStartDate + " ...");							
						this.lastProcessed++;
						continue;
					}
					
					
					logger.trace("Processing Status Change Id: " + change.getId() +
							" for " + process + " with new status " +
							jAgentProcessStatus + " changed at time " + change.getDate());
					
					
					GgsInstanceInfo giii = wsApi.findByProcessName(processName);
					if (giii != null) {
						// Found the process, so handle START/STOP
						try {
							handleStartStop(giii,processName,processStatus);
							this.lastProcessed++;
						} catch (Exception e ) {
							this.lastProcessed++;
							logger.error("Failed to process status change to {} for process {}. " +
								"Skip processing this status change due to this exception: {}",
								jAgentProcessStatus, process, e);
							// Skip this status change and leave the remaining
							// ones for the next check.
							return;
						}
						
					} else {
						// Unknown process, so create a new instance and cache it.
						logger.trace("New process added, creating and storing in cache");							
						try {
							 
							GgsInstanceInfo newInstance = wsApi.createInstanceInfo(
									change.getProcess().getType(),processName); 
							
							wsApi.refreshCache(newInstance, processName,true) ;
							this.lastProcessed++;
						} catch (Exception e) {
							logger.error("Failed to process status change to {} for this " +
								"NEW process {} due to this exception: {}",
								jAgentProcessStatus, process, e);
							
							// Exit, so this status change is retried in the next check.
							return;
						}
					}
				}
 			
 		} catch (Exception e) {
			// This can happen when the RESTful Web Service
			// server is not available
			logger.error("Failed to get Status Information. RESTful Web Service might not be available.");
 		}
	}

	public synchronized void setRunning(boolean keepRunning) {
		logger.info("StatusCollector thread state is set to {}", 
				(keepRunning) ? "RUNNING" : "STOPPED");
		this.keepRunning = keepRunning;
	}
	
	public void wakeUp() {
		
		synchronized (this) {
			notify();
		}
	}

		
	public synchronized int getLastProcessed() {
		return this.lastProcessed;
	}

	
	
	
	
	/**
	 * Takes the raw web service status. 3 marks the instance started, and 6, 8 and 9 (stopped,
	 * abend, killed) mark it stopped. Other codes are ignored. On a stop, the callback runs before
	 * the running flag is cleared.
	 */
	private void handleStartStop(GgsInstanceInfo giii,String processName,int processStatus) throws AgentCommunicationException {
		if (processStatus == 3) {
			giii.setRunning(true);
			wsApi.refreshCache(giii, processName,true) ;
			CAgentCallback.processStarted(giii);
		}
		else if( processStatus == 6 || 
				processStatus == 8 ||
				processStatus == 9 ) {
			int jagentStatus = MpMetadataHelper.convertStatus(processStatus);

			CAgentCallback.processStopped(giii, jagentStatus);
			
			// Set to false because not running.
			giii.setRunning(false);
			wsApi.refreshCache(giii, processName,false) ;
		}
	}
	

}

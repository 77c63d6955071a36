package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.jagent.comm.ManagerFacade;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.model.MpFrequencyType;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Timer task that performs the periodic updates from MP manager.
 *
 */
public class UpdateMpTask extends TimerTask {
	private static final Logger LOGGER = LoggerFactory.getLogger(UpdateMpTask.class);

	/**
	 * The Frequency of the MP in this task.
	 */
	private final MpFrequencyType frequency; 
	
	/**
	 * The Manager Facade.
	 */
	private final ManagerFacade managerFacade;
	
	/**
	 * The data object cache.
	 */
	private final DataObjectCache dataCache;
	
	/**
	 * Flag to signal if this task is enable or not.
	 */
	private volatile boolean enabled;
	
	/**
	 * The thread name.
	 */
	private final String threadName;
	
	/**
	 * Instantiate a new UpdateMpTask.
	 * @param frequency The Frequency of the MP in this task.
	 * @param managerFacade The Manager Facade.
	 * @param dataCache The data object cache.
	 * @param threadName The name the running thread gets while the task runs.
	 */
	public UpdateMpTask(MpFrequencyType frequency, ManagerFacade managerFacade, DataObjectCache dataCache, String threadName) {
		this.threadName=threadName;
		// A new task does nothing until setEnabled(true) is called.
		this.enabled=false;
		this.frequency=frequency;
		this.managerFacade=managerFacade;
		this.dataCache=dataCache;
		// Other frequencies are only logged; the task is still built, but run never does any work
		// for them.
		if(!frequency.equals(MpFrequencyType.QUICK) && 
				!frequency.equals(MpFrequencyType.REGULAR))
			LOGGER.error("Only regular and quick polling period is supported for periodic update. {} has no effect", frequency);
	}
	
	/**
	 * Update the Mp values, and send notification to client.
	 */
	@Override
	public void run() {
		// Because the flag is volatile, a change made from another thread takes effect on the next
		// run.
		if(enabled == false) {
			LOGGER.debug("Not doing anything because {}-polling task is disabled", frequency);
			return;
		}
		if(frequency.equals(MpFrequencyType.QUICK) || 
				frequency.equals(MpFrequencyType.REGULAR)) {
			// The timer thread is renamed only while this task runs and is restored in finally,
			// because the same thread runs other tasks.
			String oldThreadName=Thread.currentThread().getName();
			LOGGER.debug("Renaming thread {} to {}", oldThreadName, threadName);
			Thread.currentThread().setName(threadName);
			try {
				MpList[] mpLists=managerFacade.getChangedMps();
				LOGGER.debug("Inside UpdateMpTask for {} polling, {} number of changes returned from managerFacade.getChangedMps", frequency, mpLists.length);
				for(MpList mpList:mpLists) {
						dataCache.updateMpValue(mpList);
				}
				// Notifications go out only after every changed list is stored in the cache.
				dataCache.sendMpUpdateNotification(frequency);
			}
			catch(Exception ex) {
				// Every exception is caught here, because an uncaught one would end the Timer
				// thread and stop all later runs.
				LOGGER.error("Exception in UpdateMpTask for "+frequency+
						" polling", ex);
			}
			finally {
				LOGGER.debug("Restoring thread name from {} to {}", threadName, oldThreadName);
				Thread.currentThread().setName(oldThreadName);
			}
		}
	}
	
	/**
	 * Set the polling task for this MP frequency to enabled/disabled.
	 * @param flag true to enable the task, false to disable it.
	 */
	public void setEnabled(boolean flag) {
		this.enabled=flag;
	}


}

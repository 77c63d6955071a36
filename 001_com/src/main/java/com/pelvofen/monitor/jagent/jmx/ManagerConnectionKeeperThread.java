/*
 * Keeps the agent connected to the manager in an endless loop. Each pass opens a plain socket to
 * the manager host and port as a reachability check; on success it creates the manager web-service
 * client if needed, starts the container's polling tasks with it, sets the shared
 * Agent.isManagerRunning flag to 1 and sleeps for the quick polling interval. The first I/O
 * failure in a row clears the flag, suspends all polling tasks and drops the service, so the next
 * success rebuilds it. Each further failure adds one second to the wait before retrying. The
 * constructor only stores its arguments.
 */
package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.comm.ws.ManagerService;
import com.pelvofen.monitor.jagent.comm.ws.ManagerWSApi;
import com.pelvofen.monitor.jagent.mbeans.impl.Agent;
import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBException;

/**
 * ManagerConnectionKeeperThread - A Thread to establish a connection to the Manager
 */
public class ManagerConnectionKeeperThread extends LoggingCompliantAdapter implements Runnable {
	private String mgrHostName;
	private String jagentHostName;
	private int mgrPortNumber;
	
	private MBeansContainer mBeanContainer;
		
	private ManagerService managerService;
	private ManagerWSApi managerWsApi;
	
	private long quickPollingInterval;

	public ManagerConnectionKeeperThread(
		String jagentHostName,
		String mgrHostName,
		int mgrPortNumber,
		MBeansContainer mBeanContainer,
		long quickPollingInterval) throws MalformedURLException {
		
		this.jagentHostName = jagentHostName;
		this.mgrHostName = mgrHostName;
		this.mgrPortNumber = mgrPortNumber;
		this.mBeanContainer = mBeanContainer;
		this.quickPollingInterval = quickPollingInterval;
	}
	
	@Override
	public void run() {
		int counter = 0;
		boolean isManagerServiceReset = false;
		do {
			try {
				// Backoff in seconds: 0 on the first pass and after any success, so the check is
				// immediate; after three failures in a row it waits 3 seconds.
				TimeUnit.SECONDS.sleep(counter);
				
				// Leaves only through the break once the socket is bound, or through an exception
				// from the Socket constructor, which reaches the outer catches.
				do {
					//ensure connection to the manager is established
					// try-with-resources closes the socket also when a step below throws
					try (Socket socket = new Socket(mgrHostName, mgrPortNumber)) {

						if(socket.isBound()) {
							if(managerService == null) {
								managerService= new ManagerService(
										this.jagentHostName,
										this.mgrHostName,
										this.mgrPortNumber,
										false);
							}
						
							// The API object is built only once; polling tasks start here on the
							// first connection.
							if(managerWsApi == null) {
								managerWsApi= new ManagerWSApi(managerService);
								mBeanContainer.startPollingUpdateTasks(managerWsApi);
							}
							else if(isManagerServiceReset && (managerWsApi != null)) {
								managerWsApi.setWsProvider(managerService);
								mBeanContainer.startPollingUpdateTasks(managerWsApi);
								isManagerServiceReset = false;
							}
						
							Agent.isManagerRunning = 1;
						
							break;
						}
					}
				} while(true);
				
				TimeUnit.MILLISECONDS.sleep(this.quickPollingInterval);
				
				// A success resets the backoff, so a later outage again starts with an immediate
				// retry.
				counter = 0;
			}
			catch(IOException e) {
				getLogger().error("Failed to establish a connection to the Manager-Host:{} Port:{}. Stop all polling tasks. Wait for {} second(s) and retry again.", new Object[]{this.mgrHostName, this.mgrPortNumber, counter});
				
				// Only the first failure of an outage suspends polling and resets the service;
				// later ones just lengthen the wait.
				if(counter == 0) {
					Agent.isManagerRunning = 0;
					
					mBeanContainer.suspendAllPollingTasks();
					managerService = null;
					
					isManagerServiceReset = true;
				}
				
				++counter;
			}
			catch (NumberFormatException e) {
				getLogger().error("Mgr Port Number is an invalid number" + e.toString());
				throw new NumberFormatException (e.toString()); // rethrow, since we cannot continue if mgrPort invalid
			}
			catch (JAXBException e) {
				getLogger().error(e.toString());
				// Wait before the next try, as after a failed connection
				++counter;
			}
			catch (InterruptedException e) {
				// The interrupt is logged and the loop carries on with the same counter.
				getLogger().warn("Manager Connection Keeper got interrupted");
			}  
		} while(true);
	}
}

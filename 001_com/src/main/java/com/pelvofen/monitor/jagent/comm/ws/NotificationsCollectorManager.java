/*
 * Holds one lazily created NotificationsCollectorManager, which owns one NotificationsCollector.
 * Whichever getter runs first fixes the instance, and later arguments are ignored. The no-argument
 * getter takes the ManagerWSApi from the MBeans container and uses interval 0.
 */
package com.pelvofen.monitor.jagent.comm.ws;

import com.pelvofen.monitor.jagent.jmx.CAgentCallback;
import com.pelvofen.monitor.jagent.jmx.MBeansContainer;

public final class NotificationsCollectorManager {
	
	private static NotificationsCollectorManager m_instNotificationsCollectorManager;  //Singleton instance
	/**
	 * Stays null when the instance was built with a null ManagerWSApi, and
	 * getNotificationsCollector then returns null.
	 */
	private volatile NotificationsCollector m_objNotificationsCollector;
	
	/*
	 * Private Constructor
	 */
	private NotificationsCollectorManager(ManagerWSApi managerWSAPi,int interval) {
		
		if (managerWSAPi != null){
			m_objNotificationsCollector = new NotificationsCollector(managerWSAPi, interval);
		}
		
	}
	
	
	
	/*
	 * Getting Singleton instance of NotificationsCollectorManager
	 */
	public synchronized static NotificationsCollectorManager getNotificationsCollectorManager(ManagerWSApi managerWSAPi,int interval){

		// Synchronized on the class, so concurrent first calls create only one instance.
		if(null == m_instNotificationsCollectorManager){
			m_instNotificationsCollectorManager = new NotificationsCollectorManager(managerWSAPi, interval);
		}
		
		return m_instNotificationsCollectorManager;
	}
	
	public synchronized static NotificationsCollectorManager getNotificationsCollectorManager(){
	
		if(null == m_instNotificationsCollectorManager){
			
			MBeansContainer mBeanContainer=  CAgentCallback.getMBeansContainer();

			ManagerWSApi managerWsApi = mBeanContainer.getManagerWsAPi();
			
			// Interval 0 is passed through to the collector as its check interval in seconds.
			m_instNotificationsCollectorManager = new NotificationsCollectorManager(managerWsApi,0);
		}
		return m_instNotificationsCollectorManager;
	}
	
	
	//Method which will give a reference to NotificationsCollector
	public synchronized NotificationsCollector getNotificationsCollector(){
		return m_objNotificationsCollector;
	}
	

}

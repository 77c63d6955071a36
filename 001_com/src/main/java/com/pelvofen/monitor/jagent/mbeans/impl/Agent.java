/*
 * Agent MBean that dispatches JMX invocations by name: stop, restart, action, waitForAction and
 * getAttributes are handled here, and any other name goes to the superclass. stop and restart
 * record an action code under the lock on Agent.class and wake every thread blocked in
 * waitForAction, which returns once its instance's code is non-zero. The lock is shared by all
 * instances but the code is per instance, so a waiter on another instance wakes and waits again.
 * Attributes cannot be set.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.AgentMBean;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.ReflectionException;

/**
 * Agent
 */
public class Agent extends Process implements AgentMBean {
	/**
	 * Values stored in action; 0 means no action requested yet.
	 */
	public static final int STOP_AGENT = 1;
	public static final int RESTART_AGENT = 2;
    
	public final static String stopCommand = "stop";
	public final static String restartCommand = "restart";
	public final static String actionCommand = "action";
	public final static String waitForAction = "waitForAction";	
	
	public final static String getAttribute = "getAttribute";
	public final static String getAttributes = "getAttributes";
	
	/**
	 * Set to 1 by the connection keeper while the manager is reachable and to 0 on its first
	 * failed connection.
	 */
	public static volatile int isManagerRunning = 0;
	
	/**
	 * Written under the lock on Agent.class, which every instance shares; volatile, as action()
	 * reads it without that lock.
	 */
	private volatile int action = 0;
    
	public Agent() {
		super();
	}
		
	@Override
	public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
		throw new UnsupportedOperationException("not supported in this release");
	}
  
	@Override
	public Object invoke(String actionName, Object[] params, String[] signature) throws javax.management.MBeanException, javax.management.ReflectionException {
		Object returnObj = null;
		// stop, restart and waitForAction return null to the caller; action returns its int code
		// boxed.
		if (actionName.equals(stopCommand))                    stop();
		else if (actionName.equals(restartCommand)) {
			restart();
		}
		else if (actionName.equals(actionCommand)) {
			returnObj = action();
		}
		else if (actionName.equals(waitForAction)) {
			waitForAction();
		}
		else if (actionName.equals(getAttributes)) {
			// params[0] must be the String array of names; anything else fails the cast.
			String[] attributes = (String[]) params[0];
			return getAttributes(attributes);
		}
		else {
			return super.invoke(actionName, params, signature);
		}
		return returnObj;
	}	   	
  
	public void stop() {
		synchronized (Agent.class) {
			action = STOP_AGENT;
			Agent.class.notifyAll();
		}
	}
  
	public void restart() {
		synchronized (Agent.class) {
			action = RESTART_AGENT;
			Agent.class.notifyAll();
		}
	}

	public int action() {
		return action;
	}

	public void waitForAction() {
		synchronized (Agent.class) {
			// STOP_AGENT and RESTART_AGENT release waiters. Interrupts are ignored.
			while (action == 0) {
				// Rechecks the code after every wakeup, so spurious or foreign-instance wakeups
				// keep waiting.
				try { Agent.class.wait(); } catch (InterruptedException ex) {}
			}
		}
	}
}

/*
 * Static helpers for the SNMP adapter: one builds the JMX ObjectName used to look up MBeans in a
 * domain, and the other maps an access keyword to the SNMP4J access object for a managed object.
 */
package com.pelvofen.monitor.snmp.impl;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.ext.SimMOFactory;

public class SnmpAdapterUtil {

	/**
	 * Generates system's JMX ObjectName.
	 * 
	 * @param domain
	 * @param mbeanName
	 * @return
	 * @throws MalformedObjectNameException
	 */
	public static ObjectName getMBeanObjectName(String domain, String mbeanName)
			throws MalformedObjectNameException {
		// A named MBean gives an exact name such as "d:name=m", while a null name gives the
		// pattern "d:*", which matches every MBean in that domain.
		ObjectName objName = null;
		if (mbeanName != null) {
			objName = new ObjectName(domain + ":name=" + mbeanName);
		} else {
			objName = new ObjectName(domain + ":*");
		}
		return objName;
	}
	
	/**
	 * Keywords are compared exactly and case-sensitively, so "Read-Only" falls through to
	 * notify-only access, and a null keyword throws NullPointerException on the first equals.
	 */
	public static MOAccess createAccess(String access) {
		MOAccess accessObj = null;
		
		if (access.equals("read-only")) {
			accessObj = SimMOFactory.getInstance().createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_ONLY);
		} else if (access.equals("read-write")) {
			accessObj = SimMOFactory.getInstance().createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_WRITE);
		} else if (access.equals("write")) {
			accessObj = SimMOFactory.getInstance().createAccess(MOAccessImpl.ACCESSIBLE_FOR_WRITE);
		} else if (access.equals("read-create")) {
			accessObj = SimMOFactory.getInstance().createAccess(MOAccessImpl.ACCESSIBLE_FOR_READ_CREATE);
		} else {
			// anything else is only accessible for notify
			accessObj = SimMOFactory.getInstance().createAccess(MOAccessImpl.ACCESSIBLE_FOR_NOTIFY);
		}
		
		return accessObj;
	}

}

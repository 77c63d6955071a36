/*
 * Declares JMX operations to load and save role data, list users and roles as tables, check
 * whether a user may reach a host, service and MBean, and add or remove role users and access
 * entries.
 */
package com.pelvofen.monitor.jagent.mbeans;

import javax.management.openmbean.TabularData;

/**
 *
 * Interface for managing role and access list via a JMX MBean.
 *
 */
public interface RoleAccessMBean {
	void load();
	void save();
	
	public TabularData getusers();
	public TabularData getroles();
	public Boolean isAuthorized(String username, String host, String service, String mbean);
	
	public void addRoleUser(String role, 
        	String username);
    public void addRoleAccess(String role, 
        	String host, 
        	String service, 
        	String mbean);
	public void removeRoleUser(String username);
    public void removeRoleAccess(String host,
        	String service, 
        	String mbean, 
        	String role);

}

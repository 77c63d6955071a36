package com.pelvofen.monitor.jagent.mbeans;

import javax.management.openmbean.TabularData;

/**
 *
 * Interface for managing oggsecurity users via a JMX MBean.
 *
 */
public interface UserMBean {
	/**
	 * JMX exposes this as the attribute users, taken from the getter name.
	 */
	public TabularData getusers();
	public void addUser(String user, String password);
	public void removeUser(String user);
	public void changeUser(String user, String password);
	void load();
	void save();
}

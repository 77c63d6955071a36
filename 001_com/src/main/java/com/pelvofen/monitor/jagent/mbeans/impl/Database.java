/*
 * Database MBean: a DataStore exposed through DatabaseMBean, adding no members.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.DatabaseMBean;

public class Database extends DataStore implements DatabaseMBean {

}

package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.TrailMBean;

/**
 * Represents a trail where trail files are stored.
 */
public class Trail extends DataStore implements TrailMBean {

}

package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.DeliveryMBean;

/**
 * Delivery.
 */
public class Delivery extends ManagedProcess implements DeliveryMBean {

}

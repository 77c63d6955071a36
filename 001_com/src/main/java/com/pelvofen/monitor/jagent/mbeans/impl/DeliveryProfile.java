/*
 * Profile type for delivery; inherits everything from MpsProfile unchanged.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

public class DeliveryProfile extends MpsProfile {

}

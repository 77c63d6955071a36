/*
 * Profile type for collectors; inherits everything from MpsProfile unchanged.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

public class CollectorProfile extends MpsProfile {

}

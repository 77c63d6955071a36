/*
 * Profile type for capture; inherits everything from MpsProfile unchanged.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

public class CaptureProfile extends MpsProfile {

}

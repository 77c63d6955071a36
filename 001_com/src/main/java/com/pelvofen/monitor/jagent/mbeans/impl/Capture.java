package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.CaptureMBean;

/**
 * Capture.
 */
public class Capture extends ManagedProcess implements CaptureMBean {

}

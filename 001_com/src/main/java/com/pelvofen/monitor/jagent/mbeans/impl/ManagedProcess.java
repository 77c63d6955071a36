/*
 * Abstract Process subtype declaring the CaptureMBean interface, adding no members.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.CaptureMBean;

public abstract class ManagedProcess extends Process implements
	CaptureMBean {
}

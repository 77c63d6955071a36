package com.pelvofen.monitor.model;

import java.util.Date;

/**
 * Information about the Monitor.
 *
 */
public interface MonitorInfo extends Identifiable
{
	//========================================================================
	// PUBLIC ACCESSORS
	//========================================================================
	/**
	 * Gets the Monitor version.
	 * @return
	 * A version.
	 */
	public String getVersion ();

	//------------------------------------------------------------------------
	/**
	 * Gets the Monitor date.
	 * @return
	 * A Java date.
	 */
	public Date getDate ();
}

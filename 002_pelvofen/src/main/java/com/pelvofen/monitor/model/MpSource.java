package com.pelvofen.monitor.model;

/**
 * GoldenGate environment where a MP comes from.
 *
 */
public enum MpSource
{
	//========================================================================
	//ENUMERATION VALUES
	//========================================================================
	/** Agent core. */
	CORE,
	/** Agent. */
	AGENT,
	/** Monitor. */
	MONITOR;

	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Whether the MP comes from the Monitor.
	 * @return
	 * {@code true} if it comes from the Monitor, {@code false} otherwise.
	 */
	public boolean isMonitor ()
	{
		// Only MONITOR answers true; CORE and AGENT both give false.
		return this == MONITOR;
	}
}

package com.pelvofen.monitor.model;

/**
 * Frequency for a monitoring point.
 *
 */
public enum MpFrequencyType
{
	//========================================================================
	// ENUMERATION VALUES
	//========================================================================
	/** Critical. */
	CRITICAL,
	/** Quick. */
	QUICK,
	/** Regular. */
	REGULAR,
	/** Static. */
	STATIC
}

package com.pelvofen.monitor.model;

import com.pelvofen.monitor.MonitorRuntimeException;

/**
 * Exception thrown when the current metadata version
 * does not match the required one.
 *
 */
public class IncompatibleMetadataVersionException extends MonitorRuntimeException
{
	//========================================================================
	// PRIVATE CONSTANTS
	//========================================================================
	/** Required by Serializable. */
	private static final long serialVersionUID = 1L;

	//========================================================================
	// CONSTRUCTORS
	//========================================================================
	public IncompatibleMetadataVersionException (String msg)
	{
		// Unchecked, so it can pass through methods that do not declare it.
		super (msg);
	}

	//------------------------------------------------------------------------
	public IncompatibleMetadataVersionException ()
	{

	}

	/**
	 * Keeps both a readable message and the original cause.
	 */
	public IncompatibleMetadataVersionException (String msg, Throwable ex)
	{
		super (msg, ex);
	}
}

package com.pelvofen.monitor.model;

import com.pelvofen.monitor.MonitorException;

/**
 * Exception thrown when there is an error while
 * trying to execute an MC.
 *
 */
public class McExecutionException extends MonitorException
{
	//========================================================================
	// PRIVATE CONSTANTS
	//========================================================================
	/** Required by Serializable. */
	private static final long serialVersionUID = 1L;

	//========================================================================
	// CONSTRUCTORS
	//========================================================================
	public McExecutionException (String msg, Throwable ex)
	{
		// Keeps both a readable message and the original cause.
		super (msg, ex);
	}

	//------------------------------------------------------------------------
	public McExecutionException (Throwable ex)
	{
		// Wraps the failure raised while running the command, without adding a message.
		super (ex);
	}

	//------------------------------------------------------------------------
	public McExecutionException (String msg)
	{
		// Message-only form, used when no underlying exception is available.
		super (msg);
	}
}

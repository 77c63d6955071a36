/*
 * Signals a failure in communicating with an agent, as opposed to AgentExecutionException for a
 * failed execution on it. Each of the three constructors passes its message, cause or both to
 * MonitorException unchanged.
 */
package com.pelvofen.monitor.model;

import com.pelvofen.monitor.MonitorException;

/**
 * Exception thrown there was a problem in communication with an agent.
 *
 */
public class AgentCommunicationException extends MonitorException
{
	//========================================================================
	// PRIVATE CONSTANTS
	//========================================================================
	/** Required by Serializable. */
	static final long serialVersionUID = -1947004449999999911L;

	//========================================================================
	// CONSTRUCTOR
	//========================================================================
	public AgentCommunicationException (String msg)
	{
		super (msg);
	}

	//------------------------------------------------------------------------
	public AgentCommunicationException (Throwable ex)
	{
		// Wraps a lower-level failure without adding a message of its own.
		super (ex);
	}

	//------------------------------------------------------------------------
	public AgentCommunicationException (String msg, Throwable ex)
	{
		super (msg, ex);
	}
}

package com.pelvofen.monitor.model;

import com.pelvofen.monitor.MonitorException;

/**
 * Exception thrown when there was a problem in an execution on an agent.
 *
 */
public class AgentExecutionException extends MonitorException
{
	//========================================================================
	// PRIVATE CONSTANTS
	//========================================================================
	/** Required by Serializable. */
	static final long serialVersionUID = -1947004449999999922L;

	//========================================================================
	// CONSTRUCTOR
	//========================================================================
	public AgentExecutionException (String msg)
	{
		// Only a message form exists, so an execution failure reported through this type carries
		// no cause.
		super (msg);
	}
}

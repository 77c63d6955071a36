package com.pelvofen.monitor.model;

/**
 * This interface is the upper part for a class representing a managed process by a GoldenGate Agent.
 */
public interface ManagedProcess extends Process, Linkable
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the Agent that manages this managed process.
	 * @return An Agent to manage this ManagedProcess.
	 */
	public Agent getAgent ();

	/**
	 * Get the managed process parent
	 * @return An Agent.
	 */
	public Agent getParent ();
}

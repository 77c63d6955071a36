package com.pelvofen.monitor.model;

/**
 * Describes an object managed by a GoldenGate agent.
 *
 */
public interface ManagedObject <A extends Agent>
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Sets the agent for this managed object.
	 * @param agent An Agent to manage this ManagedObject.
	 */
	public void setAgent (A agent);

	/**
	 * Gets the agent that manages this managed object.
	 * @return An Agent that manages this ManagedObject.
	 */
	public A getAgent ();

	/**
	 * Gets the identifier of the agent that manages this ManagedObject.
	 * @return An id
	 */
	public int getAgentId ();
}

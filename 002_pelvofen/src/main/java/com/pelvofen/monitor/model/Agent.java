package com.pelvofen.monitor.model;

import java.util.Set;

/**
 * GoldenGate Agent.
 *
 */
public interface Agent extends Process, MBeansManager, Group, Renameable
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the processes managed by this agent.
	 * @return The managed processes.
	 */
	public Set<? extends ManagedProcess> getManagedProcesses ();

	//========================================================================
	/**
	 * Get the connection of this agent.
	 * @return true if connected or false otherwise.
	 */
	public boolean isConnected ();

	//========================================================================
	/**
	 * Get host for this agent.
	 * @return the host to which this agent belongs.
	 */
	public Host getHost ();

	//========================================================================
	/**
	 * Gets the agent's parent.
	 * @return The agent's parent (nullable)
	 */
	public Host getParent ();
}

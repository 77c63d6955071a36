package com.pelvofen.monitor.model;

import java.util.Set;

/**
 * Host, representing a physical host or a virtual node.
 *
 */
public interface Host extends Group, Renameable
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the host name.
	 * @return
	 * A host name.
	 */
	public String getHostname ();

	//------------------------------------------------------------------------
	/**
	 * Gets the processes running in the context of this host.
	 * @return
	 * A collection of processes.
	 */
	public Set <? extends Process> getProcesses();

	//------------------------------------------------------------------------
	/**
	 * Gets the collection of resources (databases, trails) accessed by
	 * this host.
	 * @return
	 * A collection of resources (possibly empty).
	 */
	public Set <? extends Resource> getResources ();

	//------------------------------------------------------------------------
	/**
	 * Gets the collection of agents running in this host.
	 * @return
	 * A collection of agents (possibly empty).
	 */
	public Set <? extends Agent> getAgents ();
}

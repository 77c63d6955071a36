package com.pelvofen.monitor.model;

/**
 * Interface implemented by objects which have an unique identifier
 * (e.g. hosts, solutions, processes).
 * <p>
 * Unlike names, IDs cannot be repeated.
 *
 */
public interface Identifiable
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the unique ID for this object.
	 * @return The ID.
	 */
	public int getId ();
}

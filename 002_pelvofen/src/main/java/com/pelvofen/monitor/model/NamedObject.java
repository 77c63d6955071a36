package com.pelvofen.monitor.model;

/**
 * Any object with a name by which user may recognize it.
 *
 */
public interface NamedObject
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the name of this entity.
	 * @return A name.
	 */
	public String getName ();
}

package com.pelvofen.monitor.model;

import java.util.List;

/**
 * Interface for objects that can be linked to others.
 *
 */
public interface Linkable extends GgsObject
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the upstream objects.
	 * @return
	 * A list of upstream objects.
	 */
	public List <? extends Linkable> getInput ();

	//------------------------------------------------------------------------
	/**
	 * Gets the downstream objects.
	 * @return
	 * A list of downstream objects.
	 */
	public List <? extends Linkable> getOutput ();
}

package com.pelvofen.monitor.model;

import java.util.Set;

/**
 * Object which can contain child objects.
 *
 */
public interface Group extends GgsObject
{
	/**
	 * Gets the child objects in this collection.
	 * @return
	 * The child objects.
	 */
	public Set <? extends GgsObject> getChildren ();
}

/*
 * Variant of ObjectNotFoundException for an object that is found but is inactive; because it is a
 * subclass, a handler catching ObjectNotFoundException also receives it.
 */
package com.pelvofen.monitor.model;

public class InactiveObjectFoundException extends ObjectNotFoundException
{
	//========================================================================
	// CONSTANTS
	//========================================================================
	/** Serial ID. */
	private static final long serialVersionUID = 1L;

	//========================================================================
	// CONSTRUCTOR
	//========================================================================
	public InactiveObjectFoundException (int objectId)
	{
		// Only the object ID is passed on.
		super( objectId);
	}
}

package com.pelvofen.monitor.model;

import com.pelvofen.monitor.MonitorException;

/**
 * Indicates that there is another object
 * with the same name.
 *
 */
public class DuplicatedNameException extends MonitorException
{
	//========================================================================
	// PRIVATE CONSTANTS
	//========================================================================
	/** Required by Serializable. */
	private static final long serialVersionUID = 1L;

	//========================================================================
	// PRIVATE ATTRIBUTES
	//========================================================================
	/** The object name. */
	private final String name;

	//========================================================================
	// CONSTRUCTORS
	//========================================================================
	/**
	 * Constructor.
	 * @param object
	 * The duplicated object.
	 */
	public DuplicatedNameException (NamedObject object)
	{
		// No cause is recorded.
		this (object, null);
	}

	//------------------------------------------------------------------------
	/**
	 * Constructor.
	 * @param object
	 * The duplicated object.
	 * @param cause
	 * The exception cause.
	 */
	public DuplicatedNameException (NamedObject object, Throwable cause)
	{
		// The message is built before the object is read here, so a null object fails with
		// IllegalArgumentException from _message rather than a NullPointerException below.
		super (_message (object), cause);
		// The name is captured now, so a later rename of the object does not change what getName
		// reports.
		this.name = object.getName ();
	}

	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the duplicated name.
	 * @return
	 * The duplicated name.
	 */
	public String getName ()
	{
		return name;
	}

	//========================================================================
	// PRIVATE METHODS
	//========================================================================
	/**
	 * Builds the appropriate exception message.
	 * @param obj
	 * The duplicated object.
	 * @return
	 * The message for this exception.
	 */
	private static String _message (NamedObject obj)
	{
		// Guards the constructor, since this runs before any field is set.
		if (obj == null)
			throw new IllegalArgumentException ("object cannot be null");
		// The name, followed by the object's toString in parentheses.
		return obj.getName () + " (" + obj + ")";
	}
}

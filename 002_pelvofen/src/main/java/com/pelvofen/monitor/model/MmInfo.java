package com.pelvofen.monitor.model;

/**
 * Common base type for management information objects
 * (monitoring points, management commands).
 *
 */
public interface MmInfo extends Identifiable, I18nDescribedObject, GgsVersioned
{
	//========================================================================
	// PUBLIC ACCESSORS
	//========================================================================
	/**
	 * Gets the type of the object associated to
	 * the management model type.
	 * @return An object type
	 */
	public GgsObjectType getType ();

	//------------------------------------------------------------------------
	/**
	 * Gets the source of this MP.
	 * @return a source.
	 */
	public MpSource getSource ();

	//-----------------------------------------------------------------------
	/**
	 * Gets the internal indicator.
	 * @return
	 * {@code true} if it is internal, {@code false} otherwise.
	 */
	public boolean isInternal ();
}

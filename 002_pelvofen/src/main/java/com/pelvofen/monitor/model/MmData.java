package com.pelvofen.monitor.model;

/**
 * Base interface for a management model object, that represents
 * components of core management data, e.g. MP or MC.
 *
 */
public interface MmData extends Identifiable, NamedObject
{
	//========================================================================
	// PUBLIC ACCESSORS
	//========================================================================
	/**
	 * Gets the unique name of this entity.
	 * @return A non-null, not empty unique name.
	 */
	@Override
	public String getName ();

	//------------------------------------------------------------------------
	/**
	 * Gets the metadata for this entity.
	 * @return Metadata for this object.
	 */
	public MmInfo getMmInfo ();
}

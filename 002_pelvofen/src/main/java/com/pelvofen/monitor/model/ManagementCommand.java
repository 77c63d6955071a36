package com.pelvofen.monitor.model;

/**
 * Management command, for operations that can be executed
 * on a managed object.
 *
 */
public interface ManagementCommand extends MmData
{
	//========================================================================
	// PUBLIC ACCESSORS
	//========================================================================
	/**
	 * Gets the information for this MC.
	 * @return An information object
	 */
	public McInfo getMmInfo ();
}

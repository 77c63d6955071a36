package com.pelvofen.monitor.model;

/**
 * Type of update for a Configuration Management object.
 *
 */
public enum CmUpdateType
{
	//========================================================================
	//ENUMERATION VALUES
	//========================================================================
	/**
	 * If the object is already known by the Monitor.
	 */
	UPDATE,
	/**
	* If the object has been removed for the Monitor.
	 */
	DELETE,
	/**
	 * If the new entry is completely new for the Monitor.
	 */
	ADD
}

package com.pelvofen.monitor.model;

import java.util.Properties;

/**
 * Used to parse the Configuration Management Queue.
 * <p>
 * It is used to store the meta-information of the update carried by the queue.
 * <p>
 * It refers to the object on which the update has been made and stores its new properties.
 *
 */
public class GgsObjectRecord
{
	/** Type of the operation made on a CM object. */
	private CmUpdateType type;

	/** Name of the CM object that was used. */
	private String objectName;

	/** Properties of the updated object. */
	private Properties properties;

	/**
	 * New object record for the CMq.
	 * @param type
	 * Type of CMq update.
	 * @param objectName
	 * Name of the object that has been updated in the CMq
	 * @param properties
	 * New properties of the object
	 */
	public GgsObjectRecord (CmUpdateType type, String objectName, Properties properties)
	{
		// No argument is checked, so any of the three may be null.
		this.type = type;
		this.objectName = objectName;
		// Stored by reference, so later changes to this Properties object by the caller show
		// through getProperties.
		this.properties = properties;
	}

	//========================================================================
	// ACCESSORS
	//========================================================================
	/**
	 * Gets the operation type.
	 * @return
	 * An update type.
	 */
	public CmUpdateType getType ()
	{
		return type;
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the object name.
	 * @return
	 * A string.
	 */
	public String getObjectName ()
	{
		return objectName;
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the collection of properties of the updated object.
	 * @return
	 * A Properties object.
	 */
	public Properties getProperties ()
	{
		// Returns the same instance that was passed in, not a copy.
		return properties;
	}
}

package com.pelvofen.monitor.model;

import com.pelvofen.monitor.util.NameToKeysConverter;

/**
 * Status of this agent.
 *
 */
public enum ConnectionStatus implements I18nDescribedObject
{
	//========================================================================
	// ENUMERATION VALUES & INITIALIZATION CODE
	//========================================================================
	/** Agent is connected. */
	CONNECTED,
	/** Agent is not connected. */
	DISCONNECTED;

	//========================================================================
	// PRIVATE/PROTECTED CONSTANTS
	//========================================================================
	/** Prefix to format names and descriptions for this type. */
	public static final String I8N_PREFIX = "monitor.processes.agent.status";

	//========================================================================
	// PRIVATE CLASS ATTRIBUTES
	//========================================================================
	/** Utility converter. */
	private static final NameToKeysConverter CONVERTER = new NameToKeysConverter (I8N_PREFIX);

	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	public String getDescriptionKey ()
	{
		// Keys are derived from the constant name, so renaming a constant changes the resource
		// keys it looks up.
		return CONVERTER.getDescriptionKey (getName ());
	}

	//------------------------------------------------------------------------
	public String getName ()
	{
		// Same as name(), exposed for the I18nNamedObject contract.
		return name ();
	}

	//------------------------------------------------------------------------
	public String getNameKey ()
	{
		return CONVERTER.getNameKey (getName ());
	}

	//------------------------------------------------------------------------
	public boolean isConnected ()
	{
		// Only CONNECTED answers true.
		return equals (CONNECTED);
	}

	//------------------------------------------------------------------------
	/**
	 * Gets the corresponding status value.
	 * @param isConnected
	 * Connection indicator.
	 * @return
	 * A status value.
	 */
	public static ConnectionStatus getStatus (boolean isConnected)
	{
		// Inverse of isConnected: getStatus(s.isConnected()) returns s for both values.
		return isConnected? CONNECTED: DISCONNECTED;
	}
}

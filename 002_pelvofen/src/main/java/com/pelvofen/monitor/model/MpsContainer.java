package com.pelvofen.monitor.model;

/**
 * Interface that provides read access to MPs.
 *
 */
public interface MpsContainer
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the monitoring point with the given name.
	 * @param mpName
	 * The name of the wanted MP.
	 * @return
	 * The corresponding object.
	 * @throws UnknownMpException
	 * When the MP is unknown.
	 */
	public Object getMp (String mpName) throws UnknownMpException;
}

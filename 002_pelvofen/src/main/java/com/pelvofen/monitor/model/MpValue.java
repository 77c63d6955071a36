package com.pelvofen.monitor.model;

import java.util.Date;

/**
 * Represents a monitoring point value, with:
 * <ul>
 * <li>Value.
 * <li>Date when the value was read.
 * </ul>
 *
 */
public interface MpValue
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the MP internal value. Nullable.
	 * @return The MP value.
	 */
	public Object getValue ();

	//------------------------------------------------------------------------
	/**
	 * Gets the stored value date.
	 * @return
	 * The value date.
	 */
	public Date getDate ();

	//------------------------------------------------------------------------
	/**
	 * Sets the internal value. Can be null.
	 * @param value Value of the MP.
	 * @param date
	 * Retrieval date of the value.
	 */
	public void set (Object value, Date date);
}

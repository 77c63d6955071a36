package com.pelvofen.monitor.model;

/**
 * Information for a monitoring point.
 *
 */
public interface MpInfo extends MmInfo, NamedValueClassAware
{
	//========================================================================
	// ACCESSORS
	//========================================================================
	/**
	 * Indicates whether the MP can be plotted or not.
	 * @return
	 * {@code true} is configured as plotable, {@code false} otherwise.
	 */
	public boolean isPlotable ();

	//------------------------------------------------------------------------
	/**
	 * Gets the unit of the MP values.
	 * @return A unit.
	 */
	public MpUnit getMpUnit ();

	//------------------------------------------------------------------------
	/**
	 * Gets the default metadata for this MP.
	 * @return Default metadata.
	 */
	public MetaMp getDefaultMetaMp ();
}

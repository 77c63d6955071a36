package com.pelvofen.monitor.model;

/**
 * Interface for a Monitoring Point.
 *
 */
public interface MonitoringPoint extends MmData
{
	//========================================================================
	// PUBLIC ACCESSORS
	//========================================================================
	/**
	 * Gets the current value of this MP.
	 * @return
	 * The current value.
	 */
	public MpValue getCurrentValue ();

	//------------------------------------------------------------------------
	/**
	 * Gets the MP metadata.
	 * @return
	 * A MetaMp object.
	 */
	public MetaMp getMetaMp ();

	//------------------------------------------------------------------------
	/**
	 * Gets the information of this MP.
	 * @return Information
	 */
	public MpInfo getMmInfo ();

	//------------------------------------------------------------------------
	/**
	 * Gets the value associated to this MP.
	 * @return The value
	 */
	public Object getValue ();
}

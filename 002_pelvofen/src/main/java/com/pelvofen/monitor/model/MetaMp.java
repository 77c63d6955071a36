package com.pelvofen.monitor.model;

/**
 * Interface defining general metadata for a MP.
 *
 */
public interface MetaMp
{
	//========================================================================
	// PUBLIC ACCESSORS
	//========================================================================
	/**
	 * Indicates whether this MP is full-mode or not.
	 * @return
	 * {@code true} if it is, {@code false} otherwise.
	 */
	public boolean isFullMode ();

	/**
	 * The four mode flags are separate setters, and nothing here keeps them mutually exclusive.
	 */
	public void setFullMode (boolean isFull);

	//------------------------------------------------------------------------
	/**
	 * Indicates whether this MP is normal-mode or not.
	 * @return
	 * {@code true} if it is, {@code false} otherwise.
	 */
	public boolean isNormalMode ();

	public void setNormalMode (boolean isNormal);

	//------------------------------------------------------------------------
	/**
	 * Indicates whether this MP is summary-mode or not.
	 * @return
	 * {@code true} if it is, {@code false} otherwise.
	 */
	public boolean isSummaryMode ();

	public void setSummaryMode (boolean isSummary);

	//------------------------------------------------------------------------
	/**
	 * Indicates whether this MP is historical or not.
	 * @return
	 * {@code true} if it is, {@code false} otherwise.
	 */
	public boolean isHistorical ();

	public void setHistorical (boolean isHistorical);

	//------------------------------------------------------------------------
	/**
	 * Gets the tolerance for this MP.
	 * @return
	 * A tolerance value.
	 */
	public Object getTolerance ();

	/**
	 * The interface places no type on the tolerance; implementations decide which values they
	 * accept.
	 */
	public void setTolerance (Object tolerance);

	//------------------------------------------------------------------------
	/**
	 * Gets the update frequency type for this MP.
	 * @return
	 * An update frequency.
	 */
	public MpFrequencyType getFrequencyType ();

	/**
	 * MpChangeEvent copies this value when it is built, so changing it later does not affect
	 * events already created.
	 */
	public void setFrequencyType (MpFrequencyType frequentyType);
}

package com.pelvofen.monitor.model;

/**
 * A connector between two {@code Linkable} objects.
 *
 */
public interface Link <L extends Linkable>
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the source linkable object.
	 * @return
	 * An abstract linkable object.
	 */
	public L getFrom ();

	//------------------------------------------------------------------------
	/**
	 * Gets the target linkable object.
	 * @return
	 * An abstract linkable object.
	 */
	public L getTo ();

	//------------------------------------------------------------------------
	/**
	 * Sets the source linkable object.
	 * @param from
	 * An abstract linkable object.
	 */
	public void setFrom (L from);

	//------------------------------------------------------------------------
	/**
	 * Sets the target linkable object.
	 * @param to
	 * An abstract linkable object.
	 */
	public void setTo (L to);

	//------------------------------------------------------------------------
	/**
	 * Gets the solution this link belongs to.
	 * @return
	 * A solution.
	 */
	public Solution getSolution ();
}

package com.pelvofen.monitor.model;

/**
 * Interface for objects which have a GoldenGate version associated.
 *
 */
public interface GgsVersioned
{
	/**
	 * Gets the GoldenGate version for this object.
	 * @return
	 * A GoldenGate version
	 */
	public String getGgsVersion ();
}

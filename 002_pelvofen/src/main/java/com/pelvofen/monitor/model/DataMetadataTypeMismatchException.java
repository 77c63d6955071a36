/*
 * Reports data whose type does not agree with the type its metadata declares. The class adds no
 * state of its own, and its constructors pass a message, a cause or both straight to
 * MonitorException.
 */
package com.pelvofen.monitor.model;

import com.pelvofen.monitor.MonitorException;

/**
 * Signals that data does not match the type given by its metadata.
 *
 */
public class DataMetadataTypeMismatchException extends MonitorException
{
	//========================================================================
	// PRIVATE CONSTANTS
	//========================================================================
	/** Required by Serializable. */
	static final long serialVersionUID = -1947004449999988811L;

	//========================================================================
	// CONSTRUCTOR
	//========================================================================
	public DataMetadataTypeMismatchException (String msg)
	{
		super (msg);
	}

	//------------------------------------------------------------------------
	public DataMetadataTypeMismatchException (Throwable ex)
	{
		super (ex);
	}

	//------------------------------------------------------------------------
	public DataMetadataTypeMismatchException (String msg, Throwable ex)
	{
		// Use this form when the mismatch is found while handling another exception, so that the
		// message and the underlying failure are kept together.
		super (msg, ex);
	}
}

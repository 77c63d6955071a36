package com.pelvofen.monitor.model;

import java.util.List;

/**
 * Information for a managed command.
 *
 */
public interface McInfo extends MmInfo
{
	//========================================================================
	// PUBLIC ACCESSORS
	//========================================================================
	/**
	 * Gets the arguments for this command.
	 * @return
	 * A collection of arguments.
	 */
	public List <? extends McArgument> getArguments ();

	//------------------------------------------------------------------------
	/**
	 * Gets the return class for this command.
	 * @return
	 * A qualified Java class name, e.g. "java.lang.Boolean".
	 */
	public String getReturnClass ();
}

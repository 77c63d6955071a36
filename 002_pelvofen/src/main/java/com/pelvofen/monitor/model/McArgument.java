package com.pelvofen.monitor.model;

/**
 * Argument of an MC.
 *
 */
public interface McArgument extends I18nDescribedObject, Identifiable
{
	//------------------------------------------------------------------------
	/**
	 * Gets the value type for this object.
	 * @return A Java-friendly declaration for a type,
	 * e.g. "java.lang.String".
	 */
	public String getValueClass ();
}

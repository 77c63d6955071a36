package com.pelvofen.monitor.model;

/**
 * An object that has a name and a description, identified by keys,
 * so it can have different values depending on the current locale.
 *
 */
public interface I18nDescribedObject extends I18nNamedObject
{
	//------------------------------------------------------------------------
	/**
	 * Gets the key associated to the description of this object for
	 * the current locale.
	 * @return
	 * A non-empty <code>String</code>.
	 */
	public String getDescriptionKey ();
}

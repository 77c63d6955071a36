package com.pelvofen.monitor.model;

/**
 * An object that has a name identified by a key,
 * so it can have different names depending on the current locale.
 */
public interface I18nNamedObject extends NamedObject
{
	/**
	 * Gets the key associated to the name of this object for the
	 * current locale.
	 * @return A non-empty <code>String</code>.
	 */
	public String getNameKey ();
}

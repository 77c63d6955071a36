package com.pelvofen.monitor.model;

/**
 * Represents an entry in the resource bundle, i.e. a triplet
 * {locale code, key, value}.
 *
 */
public interface I18nEntry
{
	//========================================================================
	// PUBLIC METHODS
	//========================================================================
	/**
	 * Gets the locale code (Java format).
	 * @return
	 * The locale code.
	 */
	public String getLocaleCode ();

	//------------------------------------------------------------------------
	/**
	 * Gets the key.
	 * @return
	 * The key.
	 */
	public String getKey ();

	//------------------------------------------------------------------------
	/**
	 * Gets the value for the given key and locale.
	 * @return
	 * The value.
	 */
	public String getValue ();
}

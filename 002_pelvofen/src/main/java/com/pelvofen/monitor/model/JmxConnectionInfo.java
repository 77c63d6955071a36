package com.pelvofen.monitor.model;

/**
 * Instances are mutable through the setters and compare by contents. Changing host, port, user
 * name or password while an instance is used as a key in a hash-based set or map can make it
 * unreachable there. Equal contents should give equal hash codes.
 */
public interface JmxConnectionInfo
{
	/**
	 * Get the host part of the URL used to establish the connection.
	 * @return a string representing the host name.
	 */
	public String getHost ();

	//------------------------------------------------------------------------
	/**
	 * Get the port part of the URL used to establish the connection.
	 * @return the port number.
	 */
	public int getPort ();

	//------------------------------------------------------------------------
	/**
	 * Get the user name used to establish the connection.
	 * @return a string representing the user name.
	 */
	public String getUsername ();

	//------------------------------------------------------------------------
	/**
	 * Get the password used to establish the connection.
	 * @return a string representing the user's password.
	 */
	public String getPassword ();

	//------------------------------------------------------------------------
	/**
	 * Compare JMX connection informations for equality.
	 * @param obj other information
	 * @return {@code true} if contents pointed by this connection informations are the same
	 *         as ones in the given object. {@code false} otherwise.
	 */
	@Override
	public boolean equals (Object obj);

	//------------------------------------------------------------------------
	/**
	 * Calculate hash code.
	 * @return An integer value representing the hash code of this object.
	 */
	@Override
	public int hashCode ();

	//------------------------------------------------------------------------
	/**
	 * Set the port part of the URL used to establish the connection.
	 * @param port the port number.
	 */
	public void setPort (int port);

	//------------------------------------------------------------------------
	/**
	 * Set the host part of the URL used to establish the connection.
	 * @param host a string representing the host name.
	 */
	public void setHost (String host);

	//------------------------------------------------------------------------
	/**
	 * Set the user name used to establish the connection.
	 * @param username a string representing the user name.
	 */
	public void setUsername (String username);

	//------------------------------------------------------------------------
	/**
	 * Set the password used to establish the connection.
	 * @param password a string representing the user's password.
	 */
	public void setPassword (String password);
}

package com.pelvofen.monitor.jmx;

/**
 * Implementations return the expected password for the caller to compare, not a yes/no verdict.
 * Returning null rejects the user.
 */
public interface JmxAuthenticator {
  /**
   * Validate the username, absolute case sensitive comparison is preferred.
   * 
   * @param username
   * @return the expected password, or <code>null</code> to prevent authentication.
   */
  public String getPassword(final String username);
}

package com.pelvofen.monitor.metadata;

/**
 * McArgument contains the type and name of an argument to MC
 * 
 *
 */
public interface McArgument {
  
  /**
   * Returns the argument name.
   * @return The argument name.
   */
  public String getName();
  
  /**
   * Returns the Class of the argument value.
   * @return The argument value class.
   */
  public Class<?> getValueType();
}

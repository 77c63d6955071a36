package com.pelvofen.monitor.metadata;

/**
 * McInfo class describes the information for an MC of a monitorable Type
 * 
 *
 */
public interface McInfo {

  /**
   * Returns the arguments description for the Mc.
   * @return The arguments description for the Mc.
   */
  public McArgument[] getArguments();
  
  /**
   * Returns the id of the McInfo.
   * @return The id of the McInfo.
   */
  public String getId();
}

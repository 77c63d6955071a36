package com.pelvofen.monitor.jagent.comm;

import com.pelvofen.monitor.model.GgsObjectType;

public interface GgsInstanceInfo {
  GgsObjectType getMetadataType();

  String getLocalId();

  public boolean isRunning();
  
  /**
   * The running state held before the latest setRunning call.
   */
  public boolean isPrevRunning();
  
  public void setRunning(boolean running);
  
  public boolean isRegistered();

  public void setRegister(boolean register);

}

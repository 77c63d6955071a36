/*
 * Holds the identity and last known state of one monitored instance: a type and local id that
 * define equality, a running flag whose previous value is kept on each change, the Manager process
 * name and status, and a registration flag. setRunning is the only place state moves between the
 * running fields.
 */
package com.pelvofen.monitor.jagent.comm.impl;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.model.GgsObjectType;

public class GgsInstanceInfoImpl implements
  GgsInstanceInfo {

  private GgsObjectType type;

  private String objectId;

  private boolean running;

  /** The running state before the last call to setRunning. */
  private boolean prevRunning;

  /**
   * Whether the instance has been registered.
   */
   private boolean isRegistered=false;

  /** The Manager's process name and status code, as its registry reports them. */
  private String processName;

  private int processStatus;

  public GgsObjectType getMetadataType() {
    return type;
  }

  public String getLocalId() {
    return objectId;
  }

  /**
   * Only id, type and running are set here; prevRunning stays false and isRegistered false until
   * their setters run.
   */
  public GgsInstanceInfoImpl(String objectId, GgsObjectType type) {
    this.objectId = objectId;
    this.type = type;
    // new instances are assumed to be running
    this.running = true;
  }

  public void setType(GgsObjectType type) {
    this.type = type;
  }

  public void setObjectId(String objectId) {
    this.objectId = objectId;
  }

  /**
   * Each call shifts the current value into prevRunning, so comparing the two shows a transition:
   * a new instance followed by setRunning(false) gives running=false, prevRunning=true. Two calls
   * with the same value leave both fields equal.
   */
  public void setRunning(boolean running) {
    this.prevRunning = this.running;
    this.running = running;
  }

  @Override
  public String toString() {
    return "localId=" + this.objectId + ", running=" + this.running
        + ", prevRunning=" + this.prevRunning;
  }

  public boolean isRunning() {
    return running;
  }

  @Override
  public boolean equals(Object obj) {
    // Running, process and registration fields are ignored, so an instance whose state changed
    // still matches its earlier copy in a set or map.
    if (null != obj && obj instanceof GgsInstanceInfoImpl) {
      GgsInstanceInfoImpl otherInstance = (GgsInstanceInfoImpl) obj;
      return (otherInstance.getMetadataType().equals(this.getMetadataType()) && otherInstance
        .getLocalId().equals(this.getLocalId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashing only the id agrees with equals, since equal objects share the id; same-id instances
    // of different types share a bucket but stay unequal.
    return objectId.hashCode();
  }

  public String getProcessName() {
    return processName;
  }

  public void setProcessName(String processName) {
    this.processName = processName;
  }

  public int getProcessStatus() {
    return processStatus;
  }

  public void setProcessStatus(int processStatus) {
    this.processStatus = processStatus;
  }

  public boolean isPrevRunning() {
    return prevRunning;
  }

  public boolean isRegistered() {
    return isRegistered;
  }

  public void setRegister(boolean register) {
    this.isRegistered = register;
  }

}

/*
 * Error value for MPs and MCs that exposes the inherited code and date under error-specific names,
 * while every setter forwards to ProcessMessageImpl; the nested Builder hands a fresh instance to
 * AbstractBuilder.
 */
package com.pelvofen.monitor.metadata.impl;

import com.pelvofen.monitor.model.impl.ProcessMessageImpl;

import java.util.Date;

/**
 * Error Object it can be used by both Error MP and/or MC.
 *
 *
 */
public class MessageObj extends ProcessMessageImpl {
  private static final long serialVersionUID = -3340658905675268404L;

  public static class Builder extends ProcessMessageImpl.AbstractBuilder<MessageObj> {
    public Builder() {
      super(new MessageObj());
    }
  }

  /**
   * The error code and error timestamp are the same stored values as getCode and getDate, so
   * setting either name changes both.
   */
  public int getErrorCode() {
    return super.getCode();
  }

  public Date getErrorTS() {
    return super.getDate();
  }

  public void setErrorCode(int errorCode) {
    super.setCode(errorCode);
  }

  public void setSeverity(int severity) {
    super.setSeverity(severity);
  }

  public void setErrorTS(Date timestamp) {
    super.setDate(timestamp);
  }

  public void setMessage(String message) {
    super.setMessage(message);
  }

  public void setComponent(String component)
  {
    super.setComponent(component);
  }

  public void setRba(long rba) {
    super.setRba(rba);
  }
}

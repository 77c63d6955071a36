/*
 * Checked exception for monitor failures, built from a message, a cause, or both; each constructor
 * forwards to Exception.
 */
package com.pelvofen.monitor;

/**
 * Monitor checked exception.
 */
public class MonitorException extends Exception {
	private static final long serialVersionUID = 1L;

   public MonitorException(String msg) {
      super(msg);
   }

   public MonitorException(Throwable ex) {
      super(ex);
   }

   public MonitorException(String msg, Throwable ex) {
      super(msg, ex);
   }

}

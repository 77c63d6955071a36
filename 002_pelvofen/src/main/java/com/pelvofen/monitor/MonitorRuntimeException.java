/*
 * Unchecked base for the monitor's initialization, internal-error and unsupported-version
 * exceptions; each constructor simply forwards to RuntimeException.
 */
package com.pelvofen.monitor;

/**
 * Basic runtime exception.
 */
public class MonitorRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

   public MonitorRuntimeException() {
      super();
   }

   public MonitorRuntimeException(String msg, Throwable t) {
      super(msg, t);
   }

   public MonitorRuntimeException(String msg) {
      super(msg);
   }

}

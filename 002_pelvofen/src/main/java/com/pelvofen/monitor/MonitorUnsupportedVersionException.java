package com.pelvofen.monitor;

/**
 * Thrown when G-Monitor is asked for a feature that is not supported in the version
 * installed for a particular ggdfhost.
 */
public class MonitorUnsupportedVersionException extends MonitorRuntimeException {
	private static final long serialVersionUID = 1L;

   /**
    * Unchecked, so methods can reject a feature of an older installed version without declaring
    * it.
    */
   public MonitorUnsupportedVersionException() {
      super();
   }

   public MonitorUnsupportedVersionException(String msg, Throwable t) {
      super(msg, t);
   }

   public MonitorUnsupportedVersionException(String msg) {
      super(msg);
   }

}

package com.pelvofen.monitor;

/**
 * <p>
 * Indicates that something in G-Monitor has gone wrong. It should never be thrown in
 * the normal execution of the application.
 * </p>
 */
public class MonitorInternalErrorException extends MonitorRuntimeException {
	private static final long serialVersionUID = 1L;

   /**
    * Subclass of MonitorRuntimeException, so a handler catching that base type also catches this.
    */
   public MonitorInternalErrorException() {
      super();
   }

   public MonitorInternalErrorException(String msg, Throwable t) {
      super(msg, t);
   }

   public MonitorInternalErrorException(String msg) {
      super(msg);
   }

}

package com.pelvofen.monitor;

/**
 * Thrown when initialisation of an class, component or an application
 * has failed.
 */
public class InitializationException extends MonitorRuntimeException {
	private static final long serialVersionUID = 1L;

   /**
    * Unchecked, so initialisation failures propagate without throws clauses on callers.
    */
   public InitializationException(String msg) {
      super(msg);
   }

   public InitializationException(String msg, Throwable ex) {
      super(msg, ex);
   }

}

package com.pelvofen.monitor.events.impl;

import com.pelvofen.monitor.util.logging.GgsLoggerFactory;

import org.slf4j.Logger;

/**
 * <p>
 * This class is used to halp tracing of events
 * </p>
 */
public class EventsTracer {

   // single logger for all event tracing
   public static final Logger EVENTS_TRACER_LOGGER = GgsLoggerFactory.getLogger("ggs.EventsTracer");

   /**
    * make sure class cannot be instantiated.
    */
   private EventsTracer() {
      // Throwing also blocks reflective construction, which the private constructor alone does
      // not.
      throw new UnsupportedOperationException("this is a 'static' class");
   }

}

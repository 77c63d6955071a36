package com.pelvofen.monitor.events;

/**
 * Event action performed by a {@link GgsObject}.
 */
public interface GgsObjectEvent extends GgsEvent {

   /**
    * Getter for the ID of the GgsObject that triggered this event.
    */
   public int getObjectId();

}

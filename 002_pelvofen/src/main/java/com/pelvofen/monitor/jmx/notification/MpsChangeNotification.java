package com.pelvofen.monitor.jmx.notification;

import javax.management.Notification;

/**
 * Notification indicating a change for current MPs value.
 *
 */
public class MpsChangeNotification extends Notification implements GgsNotification
{
   /**
    * Filters match this value with equals, so its being a separate String instance does not
    * matter.
    */
   public static final String MPS_UPDATE_EVENT = new String("monitor.jmx.mpsupdate");
   private MpChangeNotification[]      mpChanges;

   private static final long serialVersionUID = -4141437904559651762L;

   /**
    * Constructor.
    *
    * @param source Notification source object.
    * @param sequenceNumber Event normalizing id.
    * @param timeStamp The time stamp for the event to process.
    * @param mpChanges The MpChangeNotification objects for this update event.
    */
   public MpsChangeNotification(
      Object                 source,
      long                   sequenceNumber,
      long                   timeStamp,
      MpChangeNotification[] mpChanges
   )
   {
      super(MPS_UPDATE_EVENT, source, sequenceNumber, timeStamp, "MP Update Event");

      // Rejecting null or empty here guarantees that getMpChanges returns a non-empty array and
      // that toString can read its length.
      if ((mpChanges == null) || (mpChanges.length == 0))
      {
         throw new IllegalArgumentException("mpChanges cannot be null or empty");
      }
      this.mpChanges = mpChanges;
   }

   public MpChangeNotification[] getMpChanges()
   {
      return mpChanges;
   }

   public String toString()
   {
      // Reports only the count of changes, for example "[mpChanges=3]", not their contents.
      return super.toString() + "[mpChanges=" + mpChanges.length + "]";
   }
}

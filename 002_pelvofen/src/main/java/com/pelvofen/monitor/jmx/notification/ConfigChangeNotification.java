package com.pelvofen.monitor.jmx.notification;

import javax.management.Notification;

/**
 * Notification indicating a change for configuration information related to MP/MC values.
 *
 */
public class ConfigChangeNotification extends Notification
{
   public static final String CONFIG_CHANGE_EVENT       = "monitor.jmx.configchange";
   private static final long serialVersionUID           = 1L;
   private String[]          mpIn;
   private String[]          mpOut;

   /**
    * Constructor.
    *
    * @param source Notification source object.
    * @param sequenceNumber Event normalizing id.
    * @param timeStamp The time stamp for the event to process.
    * @param mpIn Array of MP PATH IDs that are available.
    * @param mpOut Array of MP PATH IDs that have become unavailable.
    */
   public ConfigChangeNotification(
      Object   source,
      long     sequenceNumber,
      long     timeStamp,
      String[] mpIn,
      String[] mpOut
   )
   {
      // The type string set here is what ConfigurationEventFilter matches on to accept this
      // notification.
      super(CONFIG_CHANGE_EVENT, source, sequenceNumber, timeStamp, "Config Change Event");

      // Both arrays are kept as given, with no copy and no null check, so either getter may return
      // null.
      this.mpIn  = mpIn;
      this.mpOut = mpOut;
   }

   public String[] getMpIn()
   {
      return mpIn;
   }

   public String[] getMpOut()
   {
      return mpOut;
   }

   public void setMpIn(String[] in)
   {
      mpIn = in;
   }

   public void setMpOut(String[] out)
   {
      mpOut = out;
   }
}

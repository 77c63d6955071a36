/*
 * Wraps a batch of ConfigChangeNotification objects into one JMX notification of type
 * monitor.jmx.configchanges, which ConfigurationEventFilter accepts.
 */
package com.pelvofen.monitor.jmx.notification;

import javax.management.Notification;

public class ConfigChangesNotification extends Notification
{
   private static final long              serialVersionUID     = 1L;
   public static final String             CONFIG_CHANGES_EVENT = new String("monitor.jmx.configchanges");
   private ConfigChangeNotification[]     configChanges;

   public ConfigChangesNotification(
      Object                    source,
      long                      sequenceNumber,
      long                      timeStamp,
      ConfigChangeNotification[] configChanges
   )
   {
      super(CONFIG_CHANGES_EVENT, source, sequenceNumber, timeStamp, "Config Changes Event");
      // The call to super has to come first, so the check follows it; a null or zero-length batch
      // is rejected, and getConfigChanges never returns an empty array.
      if ((configChanges == null) || (configChanges.length == 0))
      {
         throw new IllegalArgumentException("configChanges cannot be null or empty");
      }
      this.configChanges = configChanges;
   }

   public ConfigChangeNotification[] getConfigChanges()
   {
      return configChanges;
   }
}

/*
 * Lets through only instance-change, config-changes and config-change notifications by matching
 * the notification's type string; every other type, including the MP update type, is rejected.
 */
package com.pelvofen.monitor.jmx.notification;

import java.io.Serializable;

import javax.management.Notification;
import javax.management.NotificationFilter;

/**
 * Notification filter to filter out relevant notifications. 
 *
 */
public class ConfigurationEventFilter implements NotificationFilter, Serializable
{
   private static final long serialVersionUID = 1L;

   public boolean isNotificationEnabled(Notification notification)
   {
      String type = notification.getType();

      // A notification built with a null type is rejected rather than compared.
      if (type == null)
      {
         return false;
      }

      if (type.equals(InstanceChangeNotification.INSTANCE_CHANGE_EVENT)
       || type.equals(ConfigChangesNotification.CONFIG_CHANGES_EVENT)
       || type.equals(ConfigChangeNotification.CONFIG_CHANGE_EVENT)
         ) 
      {
         return true;
      }

      return false;
   }
}

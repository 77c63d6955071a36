/*
 * Accepts MP update notifications and standard JMX attribute-change notifications and rejects
 * every other type; each call is traced, and each rejection is logged at debug level through the
 * inherited logger.
 */
package com.pelvofen.monitor.jmx.notification;

import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;

import java.io.Serializable;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationFilter;

/**
 * Notification filter to filter out relevant notifications. 
 *
 */
public class MpChangeEventFilter extends LoggingCompliantAdapter implements NotificationFilter, Serializable
{
   private static final long serialVersionUID = 1L;

   public boolean isNotificationEnabled(Notification notification)
   {
      getLogger().trace("isNotificationEnabled({})", notification);

      String  type    = notification.getType();
      boolean isOk    = false;

      // Types are matched with equals on the text, so a notification of type
      // monitor.jmx.configchange, for example, takes the else branch and returns false.
      if (type.equals(MpsChangeNotification.MPS_UPDATE_EVENT) || type.equals(AttributeChangeNotification.ATTRIBUTE_CHANGE))
      {
         isOk = true;
      }
      else
      {
         getLogger().debug("Ignoring notification {} because its type is {}", notification, type);
      }

      return isOk;
   }
}

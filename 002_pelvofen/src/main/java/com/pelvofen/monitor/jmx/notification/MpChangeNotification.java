/*
 * A JMX attribute-change notification that is also a GgsNotification and has no state of its own.
 */
package com.pelvofen.monitor.jmx.notification;

import javax.management.AttributeChangeNotification;

/**
 * The change of one MP's value; MpsChangeNotification carries a batch of them.
 *
 */
public class MpChangeNotification extends AttributeChangeNotification implements GgsNotification
{
   private static final long serialVersionUID = 1L;

   public MpChangeNotification(
      Object source,
      long   sequenceNumber,
      long   timeStamp,
      String msg,
      String attributeName,
      String attributeType,
      Object oldValue,
      Object newValue
   )
   {
      // All eight arguments pass straight to AttributeChangeNotification, unchanged.
      super(source, sequenceNumber, timeStamp, msg, attributeName, attributeType, oldValue, newValue);
   }
}

package com.pelvofen.monitor.jmx.notification;

import javax.management.Notification;

/**
 * A notification about an object being added or removed.
 *
 */
public class InstanceChangeNotification extends Notification
{
   public static final String INSTANCE_CHANGE_EVENT = "monitor.jmx.instancechange";
   /**
    * Fixed serial id; changing it stops deserialization of instances written with the current
    * value.
    */
   private static final long  serialVersionUID      = -4141631904551901552L;

   /**
    * Payload fields are set once in the constructor and have no setters.
    */
   private String          objectId;
   private int             typeOrdinal;
   private boolean         isAdd;
   private boolean         isRemoval;

   /**
    * Constructor.
    *
    * @param source Notification source object.
    * @param sequenceNumber Event normalizing id.
    * @param timeStamp The time stamp for the event to process.
    * @param objectId Id of the object referred to in the notification.
    * @param typeOrdinal Type of the object referred to in the notification.
    * @param isAdd A flag indicating whether the object has just been added.
    * @param isRemoval A flag indicating whether the object has just been removed.
    */
   public InstanceChangeNotification(
      Object   source,
      long     sequenceNumber,
      long     timeStamp,
      String   objectId,
      int      typeOrdinal,
      boolean  isAdd,
      boolean  isRemoval
   )
   {
      super(INSTANCE_CHANGE_EVENT, source, sequenceNumber, timeStamp, "Instance Change Event");
      this.objectId     = objectId;
      this.typeOrdinal  = typeOrdinal;
      // isAdd and isRemoval are independent flags; nothing here forces exactly one to be true, so
      // both or neither can be set.
      this.isAdd        = isAdd;
      this.isRemoval    = isRemoval;
   }

   public String getObjectId()
   {
      return objectId;
   }

   public int getTypeOrdinal()
   {
      return typeOrdinal;
   }

   public boolean isAdd()
   {
      return isAdd;
   }

   public boolean isRemoval()
   {
      return isRemoval;
   }
}

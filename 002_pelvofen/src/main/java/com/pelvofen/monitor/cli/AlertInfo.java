package com.pelvofen.monitor.cli;

import java.util.Date;

public interface AlertInfo {
   /**
    * Each constant equals its getter name without the get prefix and with a lowercase first
    * letter. CommandProcessorInfo.getAlertFieldValue turns such a name back into the getter call,
    * so the two must stay in step.
    */
   public static final String HOST = "host";
   
   public static final String ALERT_OBJECT_NAME = "alertObjectName";

   public static final String ALERT_TIME = "alertTime";

   public static final String ALERT_SEVERITY = "alertSeverity";

   public static final String ALERT_NAME = "alertName";

   public static final String ALERT_MESSAGE = "alertMessage";

   public static final String CHANGED_VALUE = "changedValue";

   /**
    * Getter for the host of this alert
    */
   public String getHost();
   
   /**
    * Getter for the name of the MBean that triggered the alert.
    */
   public String getAlertObjectName();

   /**
    * Getter for the time when the alert was triggered.
    */
   public Date getAlertTime();

   /**
    * Getter for the severity of the alert that has just occured.
    */
   public int getAlertSeverity();

   /**
    * Getter for the name of the alert that has just occured.
    */
   public String getAlertName();

   /**
    * Getter for the message of the alert that has just occured.
    */
   public String getAlertMessage();

   /**
    * Getter for a value that has been changed and leg to the creation of the alert.
    */
   public Object getChangedValue();
}

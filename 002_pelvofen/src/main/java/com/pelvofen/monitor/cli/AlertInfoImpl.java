package com.pelvofen.monitor.cli;

import java.util.Date;

/**
 * Plain value holder. Fields are protected so subclasses can set them directly.
 */
public class AlertInfoImpl implements AlertInfo {
   protected String host;
   
   /**
    * Name of the MBean that triggered this alert.
    */
   protected String alertObjectName;

   /**
    * Time of the of the alert.
    */
   protected Date alertTime;

   /**
    * Severity of this alert.
    */
   protected int alertSeverity;

   /**
    * Name of this alert.
    */
   protected String alertName;

   /**
    * Message with detailed information on this alert.
    */
   protected String alertMessage;

   /**
    * Value that has changed and lead to the creation of this alert.
    */
   protected Object changedValue;

   /**
    * C'tor, no validation done on values.
    */
   public AlertInfoImpl(String host, String objectName, Date alertTime, int alertSeverity, String alertName,
         String alertMessage, String changedValue) {
      // No copies are made: the Date is kept as passed, so later changes to it by the caller show
      // in getAlertTime.
      this.host = host;
      this.alertObjectName = objectName;
      this.alertTime = alertTime;
      this.alertSeverity = alertSeverity;
      this.alertName = alertName;
      this.alertMessage = alertMessage;
      // Any field referenced by a command-line mapping must be non-null, because
      // CommandProcessorInfo renders it with toString.
      this.changedValue = changedValue;
   }

   public String getAlertMessage() {
      return alertMessage;
   }

   public String getAlertName() {
      return alertName;
   }

   public String getAlertObjectName() {
      return alertObjectName;
   }

   public int getAlertSeverity() {
      return alertSeverity;
   }

   public Date getAlertTime() {
      return alertTime;
   }

   public Object getChangedValue() {
      return changedValue;
   }
   
   public String getHost() {
      return host;
   }
}

package com.pelvofen.monitor.cli;

/**
 * <p>
 * This class maps a Alert Field to a particular Command Line (CL) Argument
 * </P>
 */
public class ArgumentMappingInfo {
   protected String name;

   protected String alertField;

   /**
    * name is matched against CommandLineArgInfo.getName; alertField is an AlertInfo getter name
    * without get.
    */
   public ArgumentMappingInfo(String name, String alertField) {
      this.name = name;
      this.alertField = alertField;

   }

   public String getName() {
      return name;
   }

   public String getAlertField() {
      return alertField;
   }

}

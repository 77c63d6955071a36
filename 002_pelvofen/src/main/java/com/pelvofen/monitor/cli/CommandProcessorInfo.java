/*
 * Turns an alert into an external command line. Callers register argument definitions with
 * addArgument and name-to-alert-field mappings with addMapping, then generateCommandsList walks
 * the arguments in insertion order. For each mapped argument it emits the flag text followed by
 * the alert field's value, which getAlertFieldValue reads through a getter found by reflection and
 * formats with the configured date pattern when the value is a Date.
 */
package com.pelvofen.monitor.cli;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class keeps the CommandProcessor Info and generates the command line
 * for an alert from it.
 * </P>
 */
public class CommandProcessorInfo {
   /**
    * Default pattern of month, day, year, then time down to milliseconds with no separators; only
    * a non-empty constructor argument replaces it.
    */
   protected String dateTimeFormatString = "MMddyyyyHHmmssSSS";

   private String executeInDirectory = null;
      
   protected List<CommandLineArgInfo> arguments;
   
   protected Map<String, String> alertMappings;

   public CommandProcessorInfo(String executeInDirectory, String dtfString) {
      arguments = new ArrayList<CommandLineArgInfo>();
      alertMappings = new HashMap<String, String>();
      // Null and empty strings both keep the defaults, so executeInDirectory stays null unless a
      // real directory is given.
      if (dtfString != null && !dtfString.equals("")) this.dateTimeFormatString = dtfString;
      if (executeInDirectory != null && !executeInDirectory.equals("")) this.executeInDirectory = executeInDirectory;
   }
	
   public String getExecuteInDirectory() {
	   return executeInDirectory;
   }

   public void addArgument(CommandLineArgInfo arg) {
      arguments.add(arg);
   }

   public void addMapping(ArgumentMappingInfo mapping) {
      // Keyed by argument name, so a second mapping for the same name replaces the first.
      alertMappings.put(mapping.name, mapping.alertField);
   }

   public List<CommandLineArgInfo> getArguments() {
      return arguments;
   }

   public Map<String, String> getAlertFieldMappings() {
      return alertMappings;
   }

   public List<String> generateCommandsList(String externalCommand, AlertInfo alertInfo)
         throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
      List<String> commandsList = new ArrayList<String>();
      commandsList.add(externalCommand);
      for (CommandLineArgInfo arg : arguments) {
         boolean presentInAlert = alertMappings.containsKey(arg.getName());
         // Unmapped arguments are dropped unless flagged to appear anyway; in that case only their
         // text is emitted, with no value after it.
         if (!presentInAlert && arg.isPresentIfEmpty() == false) {
        	 continue;
         }
		 String argText = arg.getArgText();
		 // Falls back to the argument name when no explicit text was configured.
		 if (argText == null) argText = arg.getName();
		 commandsList.add(argText);
         if (presentInAlert) {
            StringBuilder strBuilder = new StringBuilder();
            // Quoting only wraps the value in double quotes; quote characters inside the value are
            // left unchanged.
            if (arg.isQuoted()) strBuilder.append('"');
            String alertFieldName = alertMappings.get(arg.getName());
            strBuilder.append(getAlertFieldValue(alertFieldName, alertInfo));
            if (arg.isQuoted()) strBuilder.append('"');
            commandsList.add(strBuilder.toString());
         }

      }
      return commandsList;
   }

   protected String getAlertFieldValue(String fieldName, AlertInfo alertInfo)
         throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
      // Builds the getter name from the field name, e.g. alertTime becomes getAlertTime; getMethod
      // finds only public methods, and a missing getter surfaces as NoSuchMethodException to the
      // caller of generateCommandsList.
      String alertFieldMethod = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
      Method m;
      m = alertInfo.getClass().getMethod(alertFieldMethod);
      Object resultObj = m.invoke(alertInfo);
      String result;
      if (resultObj instanceof Date) {
         // A formatter is created on each call, so no SimpleDateFormat instance is shared between
         // calls.
         DateFormat dateFormat = new SimpleDateFormat(dateTimeFormatString);
         result = dateFormat.format(((Date) resultObj));
      } else {
         result = resultObj.toString();
      }
      return result;
   }

}

package com.pelvofen.monitor.jmx;

/**
 * <P>
 * Contains all publicly used field names for several mbeans used by ggd.
 * </P>
 */
public final class MBeanFieldNames {

   /**
    * Item names of a process message as clients read them. Changing a value changes the key
    * clients must look up.
    */
   public static final String PROCESS_MESSAGE_CODE = "code";

   public static final String PROCESS_MESSAGE_SEVERITY = "severity";

   public static final String PROCESS_MESSAGE_MESSAGE = "message";

   public static final String PROCESS_MESSAGE_DATE = "date";

   public static final String PROCESS_MESSAGE_RBA = "rba";

   public static final String PROCESS_MESSAGE_COMPONENT = "component";

   /**
    * Prevent instantiation.
    */
   private MBeanFieldNames() {
      throw new UnsupportedOperationException("contains only constants");
   }

}

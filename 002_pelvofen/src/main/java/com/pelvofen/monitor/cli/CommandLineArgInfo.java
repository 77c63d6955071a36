package com.pelvofen.monitor.cli;

/**
 * <p>
 * Defines a Command Line Argument, how it is called, if it is optional and how it is presented
 * to the Monitor Command Line Interface option
 * </P>
 */
public class CommandLineArgInfo {

   protected String name;

   protected String argText;

   protected boolean presentifEmpty;

   protected boolean quoted;

   /**
    * A null argText means the name itself is emitted as the flag. presentifEmpty keeps the flag
    * when no alert field is mapped. quoted wraps the value in double quotes.
    */
   public CommandLineArgInfo(String name, String argText
         , boolean presentifEmpty, boolean quoted) {
      this.name = name;
      this.argText = argText;
      this.presentifEmpty = presentifEmpty;
      this.quoted = quoted;

   }

   public String getName() {
      return name;
   }

   public String getArgText() {
      return argText;
   }

   public boolean isPresentIfEmpty() {
      return presentifEmpty;
   }

   public boolean isQuoted() {
      return quoted;
   }
}

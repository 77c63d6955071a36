package com.pelvofen.monitor;

import com.pelvofen.monitor.util.ClasspathProperties;
import com.pelvofen.monitor.util.logging.GgsLoggerFactory;

import java.io.IOException;

import org.slf4j.Logger;

/**
 * <p>
 * This class is responsible for reading in the version information from the
 * monitor.version properties file found on the classpath.
 * </P>
 */
public final class MonitorVersion {
	
   public static final String VERSION_FILENAME = "monitor.version";

   /**
    * The name of the property used to indicate the version.
    */
   public static final String MONITOR_VERSION_PROPERTY = "monitor.version";

   private static final Class clazz = MonitorVersion.class;
   private static final Logger LOGGER = GgsLoggerFactory.getLogger(MonitorVersion.class);
   /**
    * Stays null if the file cannot be read; getCurrentVersion then throws rather than returning
    * null.
    */
   static String VERSION = null;

   static {
      try {
         // Runs once, during class initialisation. An IOException is only logged, so loading the
         // class does not fail and the error surfaces later in getCurrentVersion.
         final ClasspathProperties props = new ClasspathProperties(clazz, "/monitor.version");
         if (props == null)
            throw new MonitorRuntimeException("Could not load monitor version configuration file " //
                  + MONITOR_VERSION_PROPERTY);
         String version = props.getProperty(MONITOR_VERSION_PROPERTY);
         MonitorVersion.VERSION = version;
      } catch (IOException e) {
         LOGGER.error("IOException while reading monitor.version", e);
      }

   }

   private MonitorVersion() {
      // Throwing here also blocks reflective construction, which a private constructor alone does
      // not.
      throw new UnsupportedClassVersionError("this class only provides static methods");
   }

   /**
    * Returns the current version for GoldenGate G-Monitor, as defined in this release.
    * @return the version string
    */
   public static String getCurrentVersion() {
      if (VERSION == null)
         throw new MonitorRuntimeException("GgsVersion not set by MonitorVersion, probably because file " + VERSION_FILENAME
               + " is missing from classpath. Please check log.");
      return VERSION;
   }

}

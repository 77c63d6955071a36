package com.pelvofen.monitor.jagent.config;

/**
 * Provides constant values for interacting with properties on the loopback client JVM.
 * 
 */
public final class JvmParams {

  /**
   * Read once when the class is loaded, so later changes to the system property are not seen.
   */
  public static final String NEW_LINE = System.getProperty("line.separator");


  /**
   * System property naming a directory of config files. When it is unset, ConfigFilesHelper looks
   * on the classpath instead.
   */
  public static final String CONFIG_DIR = "config.dir";
  /**
   * Property to use in place of hostname & port.
   */
  public static final String LOOPBACK = "loopback";

  /**
   * Property to indicate that loopback client should start in debug mode.
   */
  public static final String DEBUG = "debug";

  /**
   * Throws even when reached by reflection, so no instance can ever exist.
   */
  private JvmParams() {
    throw new UnsupportedOperationException("Class only provides constants");
  }

}

package com.pelvofen.monitor.jagent.config;

import java.io.IOException;

/**
 * Represents config that needs to be persisted to storage, such as file system or database.
 */
public interface PersistentConfig {

  /**
   * Makes current config persistent, so that in can be read again later.
   * 
   * @throws IOException In case the mechanism used for persistence throws an I/O exception.
   */
  public void persist() throws IOException;
}

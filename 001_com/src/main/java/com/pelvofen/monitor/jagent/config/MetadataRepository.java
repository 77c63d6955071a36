package com.pelvofen.monitor.jagent.config;

/**
 * Interface that defines the behavior relative to Java Agent metadata persistence and retrieval
 * management.
 * 
 */
public interface MetadataRepository {

  /**
   * Retrieves the Agent metadata from the local repository, if any.
   * 
   * @return Agent metadata. If no Agent metadata has been previously saved, <code>null</code> is
   *         returned.
   */
  Object getMetadata();

}

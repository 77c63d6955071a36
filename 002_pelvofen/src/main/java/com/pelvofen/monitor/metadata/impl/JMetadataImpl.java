package com.pelvofen.monitor.metadata.impl;

import com.pelvofen.monitor.metadata.JMetadata;

import java.io.Serializable;

/**
 * JMetadata contains information about the monitorable object types related to an instance, such 
 * as the type of the object, mp descriptors and mc descriptors.
 */
public class JMetadataImpl implements JMetadata, Serializable {
  private static final long serialVersionUID = 3041241840921028635L;

  /**
   * Starts as an empty string, so getVersion returns "" rather than null until a version is set.
   */
  private String            version = "";

  private GgsTypeMetadataImpl[] metadataArray;

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.JMetadata#getVersion()
   */
  @Override
  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.JMetadata#getMetadata()
   */
  @Override
  public GgsTypeMetadataImpl[] getMetadata()
  {
    return metadataArray;
  }

  /**
   * The array is stored by reference; getMetadata returns this same array, not a copy.
   */
  public void setMetadata(GgsTypeMetadataImpl[] metadataObj)
  {
    this.metadataArray = metadataObj;
  }

}

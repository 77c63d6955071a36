/*
 * Mutable, serializable holder for one object type's monitoring metadata: the setters fill in the
 * type and its MP and MC descriptor arrays, and the GgsTypeMetadata getters hand them back. Each
 * field stays null until it is set.
 */
package com.pelvofen.monitor.metadata.impl;

import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.metadata.McInfo;
import com.pelvofen.monitor.metadata.MpInfo;
import com.pelvofen.monitor.model.GgsObjectType;

import java.io.Serializable;

/**
* GgsTypeMetadataImpl contains metadata regarding the monitoring capabilities of a type.
*/
public class GgsTypeMetadataImpl implements GgsTypeMetadata, Serializable {
  private static final long serialVersionUID = -1830778682958549186L;

  private McInfo[]           mcInfos;
  private MpInfo[]           mpInfos;
  private GgsObjectType      type;

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.GgsTypeMetadata#getMcInfo()
   */
  @Override
  public McInfo[] getMcInfo()
  {
    return mcInfos;
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.GgsTypeMetadata#getMpInfo()
   */
  @Override
  public MpInfo[] getMpInfo()
  {
    return mpInfos;
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.GgsTypeMetadata#getType()
   */
  @Override
  public GgsObjectType getType()
  {
    return type;
  }

  /**
   * The array is stored by reference, not copied, so later edits by the caller show through
   * getMcInfo.
   */
  public void setMcInfo(McInfo[] mcInfos)
  {
    this.mcInfos = mcInfos;
  }

  /**
   * Accepts only MpInfoImpl arrays, though getMpInfo returns them as MpInfo; the array is kept by
   * reference.
   */
  public void setMpInfo(MpInfoImpl[] mpInfo)
  {
    this.mpInfos = mpInfo;
  }

  public void setType(GgsObjectType type)
  {
    this.type = type;
  }

}

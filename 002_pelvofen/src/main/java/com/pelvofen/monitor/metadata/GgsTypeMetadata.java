package com.pelvofen.monitor.metadata;

import com.pelvofen.monitor.model.GgsObjectType;

/**
 * Interface for a metadata object describing some instance of a monitorable Object Type.
 * {link #GgsTypeMetadata} contains metadata regarding the monitoring capabilities of a type.
 * 
 *
 */
public interface GgsTypeMetadata 
{
   /**
    * Returns the monitorable Object Type that is associated with this metadata.
    * @return The associated Object Type.
    */
   public GgsObjectType getType();
   
   /**
    * Returns the MP metadata for this type.
    * @return The MP metadata for this type.
    */
   public MpInfo[] getMpInfo();
   
   /**
    * Returns the MC metadata for this type.
    * @return The MC metadata for this type.
    */
   public McInfo[] getMcInfo();
}

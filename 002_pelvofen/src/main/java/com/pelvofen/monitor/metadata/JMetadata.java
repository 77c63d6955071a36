package com.pelvofen.monitor.metadata;

import com.pelvofen.monitor.metadata.impl.GgsTypeMetadataImpl;

/**
 * Interface for a metadata object describing monitorable object types of a GoldenGate Server instance.
 * {link #JMetadata} contains information about the monitorable object types related to an instance, such
 * as the type of the object, mp descriptors and mc descriptors.
 *
 *
 */
public interface JMetadata
{
   /**
    * Returns the Version of the JMetadata object.
    * @return The Version of the JMetadata object.
    */
   public String getVersion();
   
   /**
    * Returns the metadata about the monitorable Types of the GoldenGate Server instance
    * @return The Metadata Types
    */
   public GgsTypeMetadataImpl[] getMetadata();    
}

package com.pelvofen.monitor.metadata;

/**
 * Interface for a metadata object describing some instance of a monitorable Object Type.
 * {link #MpInfo} contains information about a specific MP of a Monitorable Object Type, such 
 * as the class of the MP Value or the MP Frequency.
 * 
 *
 */
public interface MpInfo 
{
   /**
    * Returns the Id of the MPInfo.
    * @return The Id of the MPInfo.
    */
   public String getId();
   
   /**
    * Returns the MP whether it is critical or not.
    * @return TRUE if this MP is critical, FALSE otherwise.
    */
   public boolean isCritical();
   
   /**
    * Returns the Class for this MP.
    * @return The value class for this MP.
    */
   public Class<?> getValueType();
   
   /**
    * Returns the MP Frequency. Note if MP is critical the Frequency will return 0.
    * @return MP frequency in seconds
    */
   public int getFrequency();
   
   /**
    * Returns the MP Unit.
    * @return MP unit.
    */
   public String getUnit();
   
   /**
    * Indicates if this MP isDeprecated or not.
    * @return TRUE if the MP is deprecated, FALSE otherwise.
    */
   public boolean isDeprecated();
}

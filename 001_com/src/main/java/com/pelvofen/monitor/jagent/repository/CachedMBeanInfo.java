package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.model.GgsObjectType;

import javax.management.MBeanInfo;

/**
 * MBeanInfo objects are cached to save initialization time. 
 */
public interface CachedMBeanInfo {
	/**
	 * Using the specified metadata builds a map of MBeanInfo objects. 
	 * 
	 * @param metadata metadata to be used to build cache 
	 */
	public void buildCache(GgsTypeMetadata[] metadata);
	
	/**
	 * Returns null if type not found.
	 */
	public MBeanInfo getMBeanInfo(GgsObjectType type);
	/**
	 * Returns profile mbeaninfo for the type.
	 */
	public MBeanInfo getProfileMBeanInfo(GgsObjectType type);
	
	/**
	 * Input: localId of DataObject
	 */
	public MBeanInfo getMBeanInfo(String localId);
	/**
	 * Returns profile mbeaninfo based on localId 
	 */
	public MBeanInfo getProfileMBeanInfo(String localId);
	
	/**
	 * Used to specify class derived from MBeanInfoBuilder
	 */
	public void setMBeanInfoBuilder(MBeanInfoBuilder mBeanInfoBuilder);
}

/*
 * Keeps two lookup tables built once from type metadata: one MBeanInfo describing each object
 * type's MP values and one describing its profile settings. buildCache fills both through an
 * MBeanInfoBuilder and creates the default MBeanInfoBuilderImpl only if none was injected, so
 * setMBeanInfoBuilder must be called before buildCache to have any effect. Lookups by localId
 * first resolve the type through GgsObjectTypeHelper and then read the same maps.
 */
package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.jagent.config.impl.GgsObjectTypeHelper;
import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.model.GgsObjectType;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("cachedMBeanInfo")
public class CachedMBeanInfoImpl implements CachedMBeanInfo {
	private static final Logger LOGGER = LoggerFactory.getLogger(CachedMBeanInfoImpl.class);

	/**
	 * Both maps share their keys because buildCache writes each type into both in the same step;
	 * if the metadata array lists a type twice, the later entry replaces the earlier one.
	 */
	protected Map<GgsObjectType, MBeanInfo> metadataMap = new HashMap<GgsObjectType, MBeanInfo>();
	protected Map<GgsObjectType, MBeanInfo> metadataProfileMap = new HashMap<GgsObjectType, MBeanInfo>();
	protected MBeanInfoBuilder mBeanInfoBuilder = null;
	
	public void buildCache(GgsTypeMetadata[] metadata) {
		// Checked only when assertions are enabled; without them a second call adds to the maps
		// and overwrites entries that already exist.
		assert metadataMap.isEmpty():"metaDataMap is not empty: " + metadataMap;

		if (mBeanInfoBuilder == null)
			mBeanInfoBuilder = new MBeanInfoBuilderImpl();
		
		for (GgsTypeMetadata singleMetadata : metadata) {
			metadataMap.put(singleMetadata.getType(), mBeanInfoBuilder.build(singleMetadata));
			metadataProfileMap.put(singleMetadata.getType(),mBeanInfoBuilder.buildProfile(singleMetadata));
		}
	}

	
	/**
	 * Returns null if type not found.
	 */
	public MBeanInfo getMBeanInfo(GgsObjectType type) {
		return metadataMap.get(type);
	}
	/**
	 * Returns profile mbeaninfo based on GgsObjectType 
	 */
	public MBeanInfo getProfileMBeanInfo(GgsObjectType type) {
		return metadataProfileMap.get(type);
	}

	public MBeanInfo getMBeanInfo(String localId) {
		GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
		
		// An unresolvable localId is logged and answered with null, the same result a caller gets
		// for a type that was never cached.
		if (null == type)
		{
			LOGGER.warn("No valid GgsObjectType found for localId {}", localId);
			return null;
		}
		
		return getMBeanInfo(type);
	}
	/**
	 * Returns profile mbeaninfo based on localId 
	 */
	public MBeanInfo getProfileMBeanInfo(String localId) {
		GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
		
		if (null == type)
		{
			LOGGER.warn("No valid GgsObjectType found for localId {}", localId);
			return null;
		}
		
		return getProfileMBeanInfo(type);
	}

	public void setMBeanInfoBuilder(MBeanInfoBuilder mBeanInfoBuilder) {
		this.mBeanInfoBuilder = mBeanInfoBuilder;		
	}
	
}

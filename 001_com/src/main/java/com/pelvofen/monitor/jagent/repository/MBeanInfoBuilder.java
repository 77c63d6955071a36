/*
 * Turns one type's metadata into two MBeanInfo objects, one for MP values and one for profile
 * settings.
 */
package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.metadata.GgsTypeMetadata;

import javax.management.MBeanInfo;

/**
 * Builds MBeanInfo objects from type metadata.
 *
 */
public interface MBeanInfoBuilder {

	
	public MBeanInfo build(GgsTypeMetadata metadata);
	public MBeanInfo buildProfile(GgsTypeMetadata metadata);

}

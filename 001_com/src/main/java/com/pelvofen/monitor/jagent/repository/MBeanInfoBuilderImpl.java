/*
 * Builds JMX Open MBean descriptions from type metadata: build gives one read-only attribute per
 * MP, and buildProfile gives a writable frequency attribute and a writable tolerance attribute per
 * MP. Both name the MBean from the type's core name and declare a single no-argument constructor
 * and no notifications. Attribute open types come from MpInfoOpenTypeConverter, and any conversion
 * failure is rethrown unchecked, so one unsupported MP type aborts building for the whole type.
 */
package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.metadata.McInfo;
import com.pelvofen.monitor.metadata.MpInfo;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.model.GgsObjectType;

import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenMBeanAttributeInfoSupport;
import javax.management.openmbean.OpenMBeanConstructorInfoSupport;
import javax.management.openmbean.OpenMBeanInfoSupport;
import javax.management.openmbean.OpenMBeanOperationInfoSupport;
import javax.management.openmbean.OpenMBeanParameterInfoSupport;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Used to build javax.management.MBeanInfo objects.
 *
 */
public class MBeanInfoBuilderImpl implements MBeanInfoBuilder{
	
	protected GgsTypeMetadata metadata;
	
	public MBeanInfoBuilderImpl() {
		super();
	}

	/**
	 * Builds the Open MBean info for the specified metadata.
	 * 
	 * @return MBeanInfo with one read-only attribute per MP
	 */
	public MBeanInfo build(GgsTypeMetadata metadata) {
		MpInfo[] mpInfos = metadata.getMpInfo();
		
		// Attribute order follows the metadata's MP order; each attribute's name and description
		// are both the MP id.
		OpenMBeanAttributeInfoSupport[] attributes = new OpenMBeanAttributeInfoSupport[mpInfos.length];
		
		for (int i = 0; i < mpInfos.length; i++) 
			attributes[i] = buildAttribute(mpInfos[i]);
		
		String mBeanClassName = getMBeanClassName(metadata.getType());
		String description = mBeanClassName + " Constructor";
		
		OpenMBeanConstructorInfoSupport[] constructors = {
				new OpenMBeanConstructorInfoSupport(
					mBeanClassName, 
					description,
					new OpenMBeanParameterInfoSupport[0])
		};
		
		McInfo[] mcInfos = metadata.getMcInfo();
		// Array length follows the McInfo count, or zero when getMcInfo returns null; no elements
		// are assigned here.
		OpenMBeanOperationInfoSupport[] operations = 
			new OpenMBeanOperationInfoSupport[mcInfos == null?0:mcInfos.length];
		
		MBeanNotificationInfo[] notifications = new MBeanNotificationInfo[0];
			
		return new OpenMBeanInfoSupport(
				mBeanClassName, 
				mBeanClassName + " Open MBean",
				attributes,
				constructors,
				operations,
				notifications);
	}
	
	
	/**
	 * Returns mBeanClassName for the specified GgsObjectType.
	 * 
	 * @param ggsObjectType
	 * @return String
	 */
	protected String getMBeanClassName(GgsObjectType ggsObjectType) {
		String baseName = ggsObjectType.getCoreName();
		
		// Upper-cases only the first character, so a core name of "extract" yields "Extract"; an
		// empty core name makes substring throw StringIndexOutOfBoundsException.
		String prefix = baseName.substring(0,1).toUpperCase();
		
		return prefix + baseName.substring(1);
	}
	
	/**
	 * Used to get the class name of Profile MBean for ggsObjectType.
	 * 
	 * @param ggsObjectType
	 * @return String
	 */
	protected String getMBeanMetadataClassName(GgsObjectType ggsObjectType) {
		String metadata = getMBeanClassName(ggsObjectType);
		// For example "Extract" becomes "ExtractMetadata", which keeps the profile MBean's name
		// apart from the value MBean of the same type.
		return metadata + "Metadata";
	}
	
	/**
	 * Builds OpenMBeanAttributeInfoSupport object 
	 * for the specified MPInfo.
	 */
	protected OpenMBeanAttributeInfoSupport buildAttribute(MpInfo mpInfo) {
		try {
			OpenType openType = MpInfoOpenTypeConverter.getOpenType(mpInfo);
			
			OpenMBeanAttributeInfoSupport openMBeanAttributeInfoSupport = 
				new OpenMBeanAttributeInfoSupport(mpInfo.getId(), mpInfo.getId(), openType, true, false, false);
			
			return openMBeanAttributeInfoSupport;

		} catch (OpenDataException ex) {
			// Checked conversion errors become RuntimeException because build, which calls this,
			// declares no checked exceptions.
			throw new RuntimeException(ex);
		} catch (DataMetadataTypeMismatchException ex) {
			throw new RuntimeException(ex);
		}
	}	
	
	/**
	 * Builds the frequency and tolerance OpenMBeanAttributeInfoSupport
	 * objects for the specified MPInfo.
	 */
	protected OpenMBeanAttributeInfoSupport[] buildProfileAttribute(MpInfo mpInfo) {
		try {
			OpenType openType = MpInfoOpenTypeConverter.getOpenType(mpInfo);
			
			OpenMBeanAttributeInfoSupport ombAttrInfoSupportFreq = 
				new OpenMBeanAttributeInfoSupport(mpInfo.getId() + "$frequency", mpInfo.getId() + "$frequency", SimpleType.INTEGER, 
						true, true, false);
			OpenMBeanAttributeInfoSupport ombAttrInfoSupportTol = 
				new OpenMBeanAttributeInfoSupport(mpInfo.getId() + "$tolerance", mpInfo.getId() + "$tolerance", openType, 
						true, true, false);
						
			return new OpenMBeanAttributeInfoSupport[]  {ombAttrInfoSupportFreq, ombAttrInfoSupportTol };

		} catch (OpenDataException ex) {
			throw new RuntimeException(ex);
		} catch (DataMetadataTypeMismatchException ex) {
			throw new RuntimeException(ex);
		}
	}

	
	/**
	 * Builds the profile Open MBean info for the specified metadata,
	 * with a frequency and a tolerance attribute per MP.
	 */
	public MBeanInfo buildProfile(GgsTypeMetadata metadata) {
		MpInfo[] mpInfos = metadata.getMpInfo();
		
		// Two slots per MP: index 2i holds frequency and 2i+1 holds tolerance, so three MPs
		// produce six attributes, with the second MP at slots 2 and 3.
		int len = 2 * mpInfos.length;
		OpenMBeanAttributeInfoSupport[] attributes = new OpenMBeanAttributeInfoSupport[len];
		OpenMBeanAttributeInfoSupport[] freqAndTol;
		
		for (int i = 0; i < mpInfos.length; i++) {
			freqAndTol = buildProfileAttribute(mpInfos[i]);
			
			attributes[2 * i] = freqAndTol[0];
			attributes[2 * i + 1] = freqAndTol[1]; 
		}		
		
		String mBeanClassName = getMBeanMetadataClassName(metadata.getType());
		String description = mBeanClassName + " Constructor";
		
		OpenMBeanConstructorInfoSupport[] constructors = {
				new OpenMBeanConstructorInfoSupport(
					mBeanClassName, 
					description,
					new OpenMBeanParameterInfoSupport[0])
		};
		
		OpenMBeanOperationInfoSupport[] operations = 
			new OpenMBeanOperationInfoSupport[0];
		
		MBeanNotificationInfo[] notifications = new MBeanNotificationInfo[0];
			
		return new OpenMBeanInfoSupport(
				mBeanClassName, 
				mBeanClassName + " Open MBean",
				attributes,
				constructors,
				operations,
				notifications);
	}
	
	protected MpInfo getLocalIdMpInfo()
	{
		// Describes a synthetic String-valued, non-critical, non-deprecated MP named "LocalId"
		// with frequency 1 and an empty unit.
		return new MpInfo()
		{
			@Override
			public String	getId() { return "LocalId"; }
			@Override
			public Class<?>	getValueType(){ return String.class; }
			
			@Override
			public boolean isCritical() { return false; }
			
			@Override
			public int getFrequency() { return 1; }
			
			@Override
			public String getUnit() { return ""; }
			
			@Override
			public boolean isDeprecated() { return false; }
		};
	}
}

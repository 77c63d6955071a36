/*
 * Maps MP value classes to JMX open types and back through one static table of converters filled
 * in a static initializer. getOpenType looks up the MP's declared value class and asks that
 * converter for its open type; getJavaType goes the other way, resolving a simple open type to its
 * class by name and any other open type by its runtime class, then returns the converter's Java
 * class. Either direction throws DataMetadataTypeMismatchException when no converter is
 * registered.
 */
package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.MonitorInternalErrorException;
import com.pelvofen.monitor.jmx.converter.OpenMBeanComplianceHelper;
import com.pelvofen.monitor.metadata.MpInfo;
import com.pelvofen.monitor.metadata.impl.MessageObj;
import com.pelvofen.monitor.metadata.impl.MpInfoImpl;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularType;

/**
 * Contains a number of converters to convert Java types to 
 * equivalent OpenTypes.
 * 
 * Call getOpenType(MpInfo) to get the OpenType of an MP, or
 * getJavaType(OpenType) to get the Java class for an OpenType.
 * 
 */
public class MpInfoOpenTypeConverter
{
	/**
	 * Each scalar converter ignores the MpInfo and returns a fixed SimpleType, paired with the
	 * boxed Java class that getJavaType reports for it.
	 */
	protected static class IntegerTypeConverter
	implements TypeConverter
	{
		public OpenType getOpenType(MpInfo mpInfo) throws OpenDataException, DataMetadataTypeMismatchException
		{
			return SimpleType.INTEGER;
		}
		
		public Class<?> getJavaType() { return Integer.class; }
	}

	protected static class LongTypeConverter
	implements TypeConverter
	{
		public OpenType getOpenType(MpInfo mpInfo) throws OpenDataException, DataMetadataTypeMismatchException
		{
			return SimpleType.LONG;
		}
		
		public Class<?> getJavaType() { return Long.class; }
	}

	protected static class FloatTypeConverter
	implements TypeConverter
	{
		public OpenType getOpenType(MpInfo mpInfo) throws OpenDataException, DataMetadataTypeMismatchException
		{
			return SimpleType.FLOAT;
		}

		public Class<?> getJavaType() { return Float.class; }
	}

	protected static class DoubleTypeConverter
	implements TypeConverter
	{
		public OpenType getOpenType(MpInfo mpInfo) throws OpenDataException, DataMetadataTypeMismatchException			
		{
			return SimpleType.DOUBLE;
		}
		
		public Class<?> getJavaType() { return Double.class; }
	}

	protected static class DateTypeConverter
	implements TypeConverter
	{
		public OpenType getOpenType(MpInfo mpInfo) throws OpenDataException, DataMetadataTypeMismatchException
		{
			return SimpleType.DATE;
		}
		
		public Class<?> getJavaType() { return Date.class; }
	}

	protected static class StringTypeConverter
	implements TypeConverter
	{
		public OpenType getOpenType(MpInfo mpInfo) throws OpenDataException, DataMetadataTypeMismatchException
		{
			return SimpleType.STRING;
		}
		
		public Class<?> getJavaType() { return String.class; }
	}

	protected static class BooleanTypeConverter
	implements TypeConverter
	{
		public OpenType getOpenType(MpInfo mpInfo) throws OpenDataException, DataMetadataTypeMismatchException
		{
			return SimpleType.BOOLEAN;
		}
		
		public Class<?> getJavaType() { return Boolean.class; }
	}

	protected static class StringArrayTypeConverter
	implements TypeConverter
	{
		public OpenType getOpenType(MpInfo mpInfo) throws OpenDataException, DataMetadataTypeMismatchException
		{
			// The row type has one item, named after the MP id and typed OBJECTNAME, and that item
			// is also the index, so each row is keyed by its own value. For an MP "in" this gives
			// a TabularType described as "List of in" whose rows hold a single "in" item.
			String[] itemNames = { mpInfo.getId() };
			String[] indexNames = { mpInfo.getId() }; //use the same name
			String[] itemDescriptions = { mpInfo.getId() }; //use the same name
			OpenType[] compositeType = { SimpleType.OBJECTNAME };
			
			CompositeType tCompType = new CompositeType(
					"javax.management.openmbean.CompositeType", 
					"javax.management.openmbean.CompositeType",
					itemNames,
					itemDescriptions,
					compositeType);
					
			TabularType tTabularType = new TabularType(
					"javax.management.openmbean.TabularType",
					"List of " + mpInfo.getId(),
					tCompType,
					indexNames
					);
			
			return tTabularType;
		}
		
		public Class<?> getJavaType() { return String[].class; }
	}
	
	protected static class ErrorObjTypeConverter
	implements TypeConverter
	{
		public OpenType getOpenType(MpInfo mpInfo) throws OpenDataException, DataMetadataTypeMismatchException
		{
			// The open type comes from OpenMBeanComplianceHelper, while the Java class reported
			// back is MessageObj.
			return OpenMBeanComplianceHelper.getProcessMessageOpenType();
		}
		
		public Class<?> getJavaType() { return MessageObj.class; }
	}
	
	
	/**
	 * Keys are the classes returned by MpInfoImpl's accessors plus TabularType.class; a lookup
	 * matches only a class equal to one of them.
	 */
	final static Map<Class<?>, TypeConverter> converterMap =
		new HashMap<Class<?>, TypeConverter>(6);
	
	static
	{
		converterMap.put(MpInfoImpl.intClass(), new IntegerTypeConverter());
		converterMap.put(MpInfoImpl.longClass(), new LongTypeConverter());
		converterMap.put(MpInfoImpl.floatClass(), new FloatTypeConverter());
		converterMap.put(MpInfoImpl.doubleClass(), new DoubleTypeConverter());
		converterMap.put(MpInfoImpl.dateClass(), new DateTypeConverter());
		converterMap.put(MpInfoImpl.stringClass(), new StringTypeConverter());
		converterMap.put(MpInfoImpl.booleanClass(), new BooleanTypeConverter());
		converterMap.put(MpInfoImpl.errorObjClass(), new ErrorObjTypeConverter());
		
		TypeConverter converter = new StringArrayTypeConverter();
		converterMap.put(MpInfoImpl.stringArrayClass(), converter);
		// Registering the same converter under TabularType.class lets getJavaType, which looks up
		// non-simple open types by runtime class, map a TabularType back to String[].
		converterMap.put(TabularType.class, converter);
	}
		
	
	protected static TypeConverter getConverter(Class<?> classObj)
	{
		// Returns null for an unregistered class instead of throwing; both public methods turn
		// that null into DataMetadataTypeMismatchException.
		if (converterMap.containsKey(classObj))
			return converterMap.get(classObj);
		else
			return null;
	}
	
	/**
	 * Returns OpenType for the specified MPInfo.
	 * Does not work for enum type.
	 */
	public static OpenType getOpenType(MpInfo mpInfo)
		throws OpenDataException, DataMetadataTypeMismatchException
	{

		Class<?> valueClass = mpInfo.getValueType();

		TypeConverter typeConverter = getConverter(valueClass);
		
		// Example: an MP whose value type is the class registered through longClass() gets
		// SimpleType.LONG; an unregistered class fails with "Unknown MP type: " followed by the
		// class.
		if (typeConverter != null)
			return typeConverter.getOpenType(mpInfo);
		else
			throw new DataMetadataTypeMismatchException("Unknown MP type: " + valueClass.toString());
	}
	
	
	/**
	 * Converts OpenType to a java type
	 * @param openType The OpenType to be converted
	 * @return The java type
	 * @throws DataMetadataTypeMismatchException
	 */
	public static Class<?> getJavaType(OpenType openType) throws DataMetadataTypeMismatchException
	{
		TypeConverter typeConverter = null;
		if (openType instanceof SimpleType<?>)
		{
			// A SimpleType's type name is a fully qualified Java class name, such as
			// "java.lang.Integer", so the class can be loaded by that name.
			String className = ((SimpleType)openType).getTypeName();
			Class<?> cls = null;
		    try {
		      // Loads without initializing the class, through the thread's context class loader; a
		      // name that cannot be loaded is reported as MonitorInternalErrorException rather
		      // than a type mismatch.
		      cls = Class.forName(className, false, Thread.currentThread().getContextClassLoader());
		    } catch(ClassNotFoundException ex)
		    {
				throw new MonitorInternalErrorException("Class (" + className + ") for type " + openType + " not found", ex);
		    }
		    typeConverter = getConverter(cls);
		} else {
		    // For non-simple types the runtime class is the key, so any TabularType resolves to
		    // String[].class.
		    typeConverter = getConverter(openType.getClass());
		}

		if (typeConverter != null)
			return typeConverter.getJavaType();
		else
			throw new DataMetadataTypeMismatchException("Type " + openType.toString() + " not supported");
	}
	
}

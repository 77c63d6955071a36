/*
 * Exposes per-type profile settings of monitoring points as JMX attributes named "<mp>$frequency"
 * or "<mp>$tolerance". Reads and writes split the name at the first '$' and go to the data cache's
 * generic profile for the objectType set on this instance, and getMBeanInfo returns the cached
 * description for that same type. Failures from the cache are translated into the JMX exceptions
 * callers expect.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.MpsProfileMBean;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.ReflectionException;
import javax.management.openmbean.OpenDataException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericMpsProfile extends MpsProfile implements MpsProfileMBean {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(GenericMpsProfile.class);

	/**
	 * Selects which type's profile is read, written and described.
	 */
	protected GgsObjectType objectType;

	public GgsObjectType getObjectType() {
		return objectType;
	}

	public void setObjectType(GgsObjectType objectType) {
		this.objectType = objectType;
	}

	@Override
	public Object getAttribute(String attribute)
			throws AttributeNotFoundException, MBeanException,
			ReflectionException {
		try {
			// The name splits at the first '$': "lag$frequency" gives "lag" and "frequency", while
			// "lag$x$frequency" leaves "x$frequency" and is rejected.
			int pos = attribute.indexOf('$');
			if (pos == -1) {
				throw new UnknownMpException("Attribute " + attribute
						+ " does not exist for Metadata MBean " + localId);
			}
			String attrName = attribute.substring(0, pos);
			String latterName = attribute.substring(pos + 1);
			if (latterName.equals("frequency") || latterName.equals("tolerance")) {
				return dataCache.getGenericDataProfile(objectType,attrName, latterName);
			} else {
				throw new UnknownMpException("Attribute " + attribute
						+ " does not exist for Metadata MBean " + localId);
			}
		} catch (UnknownObjectException ex) {
			AttributeNotFoundException attrNotFoundEx = new AttributeNotFoundException(
					ex.getMessage());
			attrNotFoundEx.setStackTrace(ex.getStackTrace());
			throw attrNotFoundEx;
		} catch (UnknownMpException ex) {
			AttributeNotFoundException attrNotFoundEx = new AttributeNotFoundException(
					ex.getMessage());
			attrNotFoundEx.setStackTrace(ex.getStackTrace());
			throw attrNotFoundEx;
		} catch (DataMetadataTypeMismatchException ex) {
			throw new ReflectionException(ex);
		} catch (OpenDataException ex) {
			throw new ReflectionException(ex);
		} catch (AgentCommunicationException ex) {
			throw new MBeanException(ex);
		}
	}

	@Override
	protected void setAttributeInternal(Attribute attribute)
			throws AttributeNotFoundException, InvalidAttributeValueException,
			MBeanException, ReflectionException {
		try {
			String attrName = attribute.getName();
			int pos = attrName.indexOf('$');
			if (pos == -1) {
				throw new UnknownMpException("Attribute " + attribute
						+ " does not exist for Metadata MBean " + localId);
			}
			String localAttrName = attrName.substring(0, pos);
			String latterName = attrName.substring(pos + 1);
			// Only the two suffixes are writable; the value goes to the cache as given, and any
			// other name raises UnknownMpException, reported as AttributeNotFoundException.
			if (latterName.equals("frequency") || latterName.equals("tolerance")) {
				dataCache.setGenericDataProfile(objectType,localAttrName, latterName,attribute.getValue());
				return ;
			} else {
				throw new UnknownMpException("Attribute " + attrName
						+ " does not exist for Metadata MBean " + localId);
			}
		} catch (UnknownObjectException ex) {
			AttributeNotFoundException attrNotFoundEx = new AttributeNotFoundException(
					ex.getMessage());
			attrNotFoundEx.setStackTrace(ex.getStackTrace());
			throw attrNotFoundEx;
		} catch (UnknownMpException ex) {
			AttributeNotFoundException attrNotFoundEx = new AttributeNotFoundException(
					ex.getMessage());
			attrNotFoundEx.setStackTrace(ex.getStackTrace());
			throw attrNotFoundEx;
		} catch (DataMetadataTypeMismatchException ex) {
			throw new ReflectionException(ex);
		} catch (OpenDataException ex) {
			throw new ReflectionException(ex);
		} catch (AgentCommunicationException ex) {
			throw new MBeanException(ex);
		}
	}

	@Override
	public MBeanInfo getMBeanInfo() {
		// Looked up by object type, so instances of one type share the same MBeanInfo.
		MBeanInfo mBeanInfo = cachedMBeanInfo.getProfileMBeanInfo(objectType);
		LOGGER.trace("cachedMBeanInfo.getProfileMBeanInfo for type: {}={}",objectType,mBeanInfo);
		return mBeanInfo;
	}
}

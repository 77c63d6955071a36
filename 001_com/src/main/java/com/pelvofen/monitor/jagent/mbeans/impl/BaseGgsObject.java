package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.repository.CachedMBeanInfo;
import com.pelvofen.monitor.jagent.repository.DataObjectCache;
import com.pelvofen.monitor.jmx.mbeans.GgsObjectMBean;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;
import javax.management.openmbean.OpenDataException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for all GGS MBeans.
 */
public class BaseGgsObject extends NotificationBroadcasterSupport implements GgsObjectMBean {
	/**
	 * Named after the runtime subclass, so log lines show the concrete MBean.
	 */
	protected final Logger logger = LoggerFactory.getLogger(this.getClass());

	protected String localId;
	/**
	 * cachedMBeanInfo and dataCache are set only through setters, after construction. They must be
	 * set before getMBeanInfo or getAttribute is called.
	 */
	protected CachedMBeanInfo cachedMBeanInfo;

	/**
	 * This is used to get MP data.
	 */
	protected DataObjectCache dataCache;
	
	/**
	 * This is used to get MP data which is derived for the MBean.
	 */
	private DerivedMBean derivedMbean;

	public BaseGgsObject() {
		super();
	}

	/**
	 * Returns the local ID of this MBean.
	 */
	@Override
	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
			this.localId = localId;
	}

	@Override
	public MBeanInfo getMBeanInfo() {
		return cachedMBeanInfo.getMBeanInfo(this.localId);
	}

	@Override
	public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException {
		try {
			// LocalId and MBeanInfo are answered here and never reach the data cache.
			if (attribute.equals("LocalId")) {
				return getLocalId();
			}
			else if (attribute.equals("MBeanInfo")) {
				return getMBeanInfo();
			}
			else {
				// derived attributes are served by the derived mbean, all others come from the data cache
				derivedMbean = DerivedMBeanBuilder.getDerivedMBean(localId, this.dataCache);
				if(derivedMbean.isDerivedMP(attribute)){
					return derivedMbean.getDerivedValue(attribute);
				}else{
					return this.dataCache.getData(this.localId, attribute);
				}
			}
		}
		catch (UnknownObjectException ex) {
			// Unknown objects and unknown MPs both become AttributeNotFoundException. The original
			// stack trace is kept, so the log shows where the lookup failed.
			AttributeNotFoundException attrNotFoundEx = new AttributeNotFoundException(ex.getMessage());
			attrNotFoundEx.setStackTrace(ex.getStackTrace());
			throw attrNotFoundEx;
		}
		catch (UnknownMpException ex) {
			AttributeNotFoundException attrNotFoundEx = new AttributeNotFoundException(ex.getMessage());
			attrNotFoundEx.setStackTrace(ex.getStackTrace());
			throw attrNotFoundEx;
		}
		catch (DataMetadataTypeMismatchException ex) {
			// The checked errors are mapped to the exception types getAttribute is allowed to
			// throw.
			throw new ReflectionException(ex);
		}
		catch (OpenDataException ex) {
			throw new ReflectionException(ex);
		}
		catch (AgentCommunicationException ex) {
			throw new MBeanException(ex);
		}
	}

	/**
	 * Override of  {@link javax.management.DynamicMBean#getAttributes(String[])}.
	 * Attributes that cannot be read are logged and left out of the result.
	 */
	@Override
	public AttributeList getAttributes(String[] attributes) {
	    // A null array is rejected; an empty array gives an empty list.
	    if (attributes == null) {
	    	throw new RuntimeOperationsException(new IllegalArgumentException("attributeNames[] cannot be null"),
	    			"Cannot call getAttributes with null attribute names");
	    }
	    AttributeList resultList = new AttributeList();
	    // Each name is read on its own. Because failed names are dropped, results can be fewer
	    // than names and positions need not match.
	    for (String attrName : attributes) {
	    	try {
	    		Object value = this.getAttribute(attrName);
	    		resultList.add(new Attribute(attrName, value));
	    	}
	    	catch (Exception ex) {
	    		logger.warn("Error in getAttribute: " + ex.getMessage());
	    	}
	    }
	    return resultList;
	}

	@Override
	public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
		// Attributes are read-only; setAttributes is rejected too.
		throw new UnsupportedOperationException("not supported in this release");
	}

	@Override
	public AttributeList setAttributes(AttributeList attributes) {
		throw new UnsupportedOperationException("not supported in this release");
	}

	@Override
	public Object invoke(String actionName, Object[] params, String[] signature) throws MBeanException, ReflectionException {
	    if (actionName.equals("toString")) {
	        String string = toString();
	        logger.debug("toString() called on mbean (and returned {})", string);
	        return string;
	    }
	    else if (actionName.equals("getAttribute")) {
	        // params[0] must be the attribute name. Only a missing attribute becomes
	        // IllegalArgumentException; other errors pass through.
	        String name = (String)params[0];
	        try {
	            return getAttribute(name);
	        }
	        catch (AttributeNotFoundException e) {
	            throw new IllegalArgumentException("Invalid parameter: " + name, e);
	        }
	    }
	    else
	        throw new UnsupportedOperationException("call to " + actionName + " not implemented yet - get from Facade");
	}
	
	public void setCachedMBeanInfo(CachedMBeanInfo cachedMBeanInfo) {
		this.cachedMBeanInfo = cachedMBeanInfo;
	}

	public void setDataCache(DataObjectCache dataCache) {
		this.dataCache = dataCache;
	}

	@Override
	public final String toString() {
		StringBuilder buffer = new StringBuilder(this.getClass().getSimpleName())
			.append("[localId=").append(this.localId);
		this.addExtraAttributesToString(buffer);
		buffer.append("]");
		return buffer.toString();
	}

	/**
	 * Subclasses can override this to add to the output of toString()
	 * @param toString a StringBuilder instance to which you can add your extra attributes.
	 * Example:
	 * <pre>
<code>if (this.someAttribute! = null) {
	toString
		.append("someAttribute")
		.append("=")
		.append(this.someAttribute)
		.append(", ");
}
		 * </code></pre>
	 */
	protected void addExtraAttributesToString(StringBuilder toString) {
		// By default, there are no extra attributes for any GGS object
	}
	
}

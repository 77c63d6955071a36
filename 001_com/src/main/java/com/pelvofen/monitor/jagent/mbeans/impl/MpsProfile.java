/*
 * Exposes per-attribute profile settings of one monitored object as JMX attributes named
 * "<attribute>$frequency" or "<attribute>$tolerance". Reads and writes split the name at the first
 * '$' and pass both parts, with the inherited localId, to the inherited dataCache. Writes are
 * accepted only as a batch through setAttributes. That method applies each write through
 * setAttributeInternal and persists the profile once if any write succeeded. Lookup failures
 * surface as AttributeNotFoundException, type and open-data errors as ReflectionException, and
 * agent communication errors as MBeanException.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.MpsProfileMBean;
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
import javax.management.ReflectionException;
import javax.management.openmbean.OpenDataException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MpsProfile extends BaseGgsObject implements MpsProfileMBean {
    
    /** Logger object. */
    private static final Logger LOGGER = LoggerFactory.getLogger(MpsProfile.class); 

    
    public MpsProfile() {
        super(); 
        
    }

    @Override
    public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException {
        try {
            // The name is split at the first '$'. "cpu$tolerance" gives "cpu" and "tolerance",
            // while "a$b$frequency" gives the suffix "b$frequency", which the check below rejects.
            // A name with no '$' is rejected at once.
            int pos = attribute.indexOf('$');
            if (pos == -1) {
                throw new UnknownMpException("Attribute " + attribute + " does not exist for Metadata MBean " + localId);
            }

            String attrName = attribute.substring(0, pos);
            String latterName = attribute.substring(pos+1);
            if (!latterName.equals("frequency") && !latterName.equals("tolerance")) {
                throw new UnknownMpException("Attribute " + attribute + " does not exist for Metadata MBean " + localId);
            }

            return dataCache.getDataProfile(localId, attrName, latterName);
            
        } catch (UnknownObjectException ex) {
            // The stack trace is copied so the JMX-level exception points to where the lookup
            // failed, not to this catch block. The unknown-object and unknown-MP cases are mapped
            // the same way.
            AttributeNotFoundException attrNotFoundEx = new AttributeNotFoundException(ex.getMessage()); 
            attrNotFoundEx.setStackTrace(ex.getStackTrace());
            throw attrNotFoundEx;        
        } catch (UnknownMpException ex) {
            AttributeNotFoundException attrNotFoundEx = new AttributeNotFoundException(ex.getMessage()); 
            attrNotFoundEx.setStackTrace(ex.getStackTrace());
            throw attrNotFoundEx;        
        } catch (DataMetadataTypeMismatchException ex) {
            // Type mismatches and open-data errors become ReflectionException with the original as
            // cause. Agent communication failures become MBeanException.
            throw new ReflectionException(ex);
        } catch (OpenDataException ex) {
            throw new ReflectionException(ex);
        } catch (AgentCommunicationException ex) {
            throw new MBeanException(ex);
        }        
    }

    
    
    @Override
    public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
        // Single-attribute writes always fail with this unchecked exception. Writes must go
        // through setAttributes, which persists once per batch instead of once per attribute.
        throw new UnsupportedOperationException("Diabled for performance reason, should call setAttributes");
    }

    
    
    
    /**
     * Uses the same name parsing and exception mapping as getAttribute but hands the value to the
     * cache instead of reading it. It does not persist, so the caller must trigger
     * persistProfileBean.
     */
    protected void setAttributeInternal(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
        try {
            String attrName = attribute.getName();
            int pos = attrName.indexOf('$');
            if (pos == -1) {
                throw new UnknownMpException("Attribute " + attribute + " does not exist for Metadata MBean " + localId);
            }

            String localAttrName = attrName.substring(0, pos);
            String latterName = attrName.substring(pos+1);
            if (!latterName.equals("frequency") && !latterName.equals("tolerance")) {
                throw new UnknownMpException("Attribute " + attrName + " does not exist for Metadata MBean " + localId);
            }

            dataCache.setDataProfile(localId, localAttrName, latterName, attribute.getValue());            
        } catch (UnknownObjectException ex) {
            AttributeNotFoundException attrNotFoundEx = new AttributeNotFoundException(ex.getMessage()); 
            attrNotFoundEx.setStackTrace(ex.getStackTrace());
            throw attrNotFoundEx;        
        } catch (UnknownMpException ex) {
            AttributeNotFoundException attrNotFoundEx = new AttributeNotFoundException(ex.getMessage()); 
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
    public AttributeList setAttributes(AttributeList attributes) {
        Attribute[] attrs = new Attribute[attributes.size()];
        attributes.toArray(attrs);
        AttributeList listToReturn = new AttributeList();
        
        // Each attribute is applied on its own. Any exception, checked or unchecked, is logged and
        // that attribute is left out of the returned list, so the caller can see which writes took
        // effect.
        for (Attribute attr : attrs) {
            try {
                setAttributeInternal(attr);
                listToReturn.add(attr);
            } catch (Exception ex) {
                LOGGER.error("Error in setAttribute: ", ex);
            }
        }
        
        //If (some) attributes are changed, trigger a persist
        if (listToReturn.size() > 0) {
            // An empty batch, or one where every write failed, skips the persist.
            dataCache.persistProfileBean();
        }
        
        return listToReturn;
    }
    

    
    
    @Override
    public MBeanInfo getMBeanInfo() {
        LOGGER.debug("Before calling cachedMBeanInfo.getProfileMBeanInfo for localID: {}", localId);
        // The description comes from the shared cached MBean info for this localId rather than
        // being built here.
        return cachedMBeanInfo.getProfileMBeanInfo(localId);
    }



 
}

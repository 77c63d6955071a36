/*
 * Publishes JMX notifications about managed objects through the NotificationBroadcasterSupport it
 * extends. Each instance add or remove goes out as its own notification. A batch of MP change
 * events for one object is split in two. The "in" and "out" values of CAPTURE and DELIVERY objects
 * are merged into one ConfigChangeNotification per source and sent together as a
 * ConfigChangesNotification, and all other changes go out together as one MpsChangeNotification.
 * Object IDs starting with ':' are prefixed with the agent host and manager port from the injected
 * AgentInfo.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.MonitorInternalErrorException;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jmx.notification.ConfigChangeNotification;
import com.pelvofen.monitor.jmx.notification.ConfigChangesNotification;
import com.pelvofen.monitor.jmx.notification.InstanceChangeNotification;
import com.pelvofen.monitor.jmx.notification.MpChangeNotification;
import com.pelvofen.monitor.jmx.notification.MpsChangeNotification;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.util.JmxUtil;
import com.pelvofen.monitor.util.SequenceGenerator;
import com.pelvofen.monitor.util.logging.GgsLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.MalformedObjectNameException;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularDataSupport;

import org.slf4j.Logger;
import org.springframework.stereotype.Service;

/**
 * Registered as the Spring bean named notificationSender. Listeners added through the inherited
 * broadcaster support receive everything passed to sendNotification.
 */
@Service(value="notificationSender")
public class NotificationSender extends NotificationBroadcasterSupport implements NotificationSenderMBean {
    
    /** Logger. */    
    private static final Logger LOGGER = GgsLoggerFactory.getLogger(NotificationSender.class);

    /** Notification sequence generator. */    
    private final SequenceGenerator sequenceGenerator = SequenceGenerator.getInstance();
    
    /** AgentInfo, to get JMX info for constructing ObjectName. */
    protected AgentInfo agentInfo;
    
    /** Default constructor - no op. */
    public NotificationSender() {  }  
  
    
    public AgentInfo getAgentInfo() {
        return agentInfo;
    }
    
    
    
    
    /**
     * Injected by name. It must be set before any object ID starting with ':' is converted,
     * because createCmObjectName reads host and port from it.
     */
    @javax.annotation.Resource(name="agentInfo")    
    public void setAgentInfo(AgentInfo agentInfo) {
        this.agentInfo = agentInfo;
    }    
    
    
    
    /**
     * The notification's two flags are isAdd and its negation, so exactly one of them is set. Its
     * timestamp is the wall clock, unlike the generator timestamps used by sendMpUpdateEvent.
     */
    public void sendInstanceChangeEvent(String objId, boolean isAdd, int typeOrdinal) {
        assert(sequenceGenerator != null);
        ObjectName objName = createCmObjectName(objId);
        
        InstanceChangeNotification instNotif = null;

        if (isAdd) {
            LOGGER.trace("Sending sendInstanceChangeEvent for {} being added", objId);
        } else {
            LOGGER.trace("Sending sendInstanceChangeEvent for {} being removed", objId);
        }
        
        instNotif = new InstanceChangeNotification(objName, sequenceGenerator.nextSequenceNumber(), 
                                                   System.currentTimeMillis(), objId, typeOrdinal, 
                                                   isAdd, !isAdd);
        
        
        LOGGER.trace("Sending InstanceChangeEvent...");
        sendNotification(instNotif);
    }
    
    
    
    
    
    public void sendMpUpdateEvent(String objId, MpChangeNotification[] notifications) {
        LOGGER.trace("sendMpUpdateEvent for {}", objId);
        
        ObjectName objName = createCmObjectName(objId);
        // The type key of the object's JMX name, upper-cased, selects the GgsObjectType constant.
        // A type with no matching constant makes valueOf throw IllegalArgumentException before any
        // notification is sent.
        String type = JmxUtil.getType(JmxUtil.getJmxName(objName)).toUpperCase();
        GgsObjectType objType = GgsObjectType.valueOf(type);
        
        List<MpChangeNotification> mpChangeNotList = new ArrayList<MpChangeNotification>();
        //Use Map to ensure that there is only one ConfigChangeNotification for each MP
        Map<ObjectName, ConfigChangeNotification> cfgChangeNotMap = new HashMap<ObjectName, ConfigChangeNotification>();
        for (MpChangeNotification evt : notifications) {
            // Only the in and out attributes of CAPTURE or DELIVERY objects take the config path.
            // Every other event, including in or out on other object types, is forwarded as an MP
            // change.
            if ((objType.equals(GgsObjectType.CAPTURE) ||
                 objType.equals(GgsObjectType.DELIVERY)) 
                 &&
                (evt.getAttributeName().equals("in") ||  evt.getAttributeName().equals("out"))) { 
                // A null value, or one of any other type, fails both checks and is only logged, so
                // it produces no notification.
                if ((evt.getNewValue() instanceof TabularDataSupport) || evt.getNewValue() instanceof String[]) {
                    // The map is keyed by the event's own source cast to ObjectName, not by a
                    // converted CM name. In and out events therefore merge only when their sources
                    // are equal ObjectNames.
                    ConfigChangeNotification cfgChgEvt = cfgChangeNotMap.get((ObjectName) evt.getSource());
                   
                    String inOrOutStringArray[] ;
                    // A tabular value becomes one string per row, taken from the row item named
                    // after the attribute, "in" or "out".
                    if(!(evt.getNewValue() instanceof String[])){
                       TabularDataSupport newValue=(TabularDataSupport) evt.getNewValue();
                       inOrOutStringArray=getInAndOutValueFromTabularData(newValue,evt.getAttributeName());
                    }else{
                        inOrOutStringArray=(String[]) evt.getNewValue();
                    }
                   
                    // The first event for a source creates a notification with only its own side
                    // set and the other side null. A later event for the same source fills or
                    // replaces one side. For example, in=[a] then out=[b] for one source give a
                    // single notification with mpIn [a] and mpOut [b].
                    if (cfgChgEvt == null) {                        
                        String[] mpInVal = null;
                        String[] mpOutVal = null;
                        if (evt.getAttributeName().equals("in") && evt.getNewValue()!=null) {
                            mpInVal = inOrOutStringArray;
                        } else if (evt.getAttributeName().equals("out") && evt.getNewValue()!=null) {
                            mpOutVal = inOrOutStringArray;
                        }         
                        
                        if (mpInVal != null || mpOutVal != null) {
                            cfgChangeNotMap.put((ObjectName) evt.getSource(), 
                                                new ConfigChangeNotification(evt.getSource(), 
                                                                             evt.getSequenceNumber(), 
                                                                             evt.getTimeStamp(), 
                                                                             mpInVal, 
                                                                             mpOutVal));
                            LOGGER.trace("CfgChangeNotification: mpIn={}, mpOut={}", mpInVal, mpOutVal);
                        }
                    } else {
                        if (evt.getAttributeName().equals("in")) {
                            cfgChgEvt.setMpIn(inOrOutStringArray);
                        } else {
                            cfgChgEvt.setMpOut(inOrOutStringArray);
                        }
                        LOGGER.trace("CfgChangeNotification " + evt.getAttributeName() + " value " + inOrOutStringArray);
                    }
                } else { 
                    LOGGER.warn("Notification error: {} has type other than String array and TabularDataSupport: {}", evt.getAttributeName(), evt.getNewValue());
                }
            } else {
                // The event object passed in is changed in place: its source is replaced by a CM
                // ObjectName built from the source's string form.
                String jmxName = evt.getSource().toString();
                evt.setSource(createCmObjectName(jmxName));
                mpChangeNotList.add(evt);
                
                if (LOGGER.isTraceEnabled()) {
                    LOGGER.trace("MpChangeNotification: evt={}", evt);
                    
                } else {
                    LOGGER.debug("MpChangeNotification: {} = {}", evt.getAttributeName(), evt.getNewValue());
                }
            }
        }
        
        // MP changes are sent before config changes, each as one batch with a fresh sequence
        // number and generator timestamp. An empty group sends nothing.
        if (mpChangeNotList.size() > 0) {
            MpChangeNotification[] mpChgNtf = new MpChangeNotification[mpChangeNotList.size()];
            mpChangeNotList.toArray(mpChgNtf);

            MpsChangeNotification mpUpdateNotif = new MpsChangeNotification(objName, 
                                                                            sequenceGenerator.nextSequenceNumber(), 
                                                                            sequenceGenerator.nextTimestamp(), 
                                                                            mpChgNtf);
            LOGGER.trace("Sending MpsChangeEvent...");    
            sendNotification(mpUpdateNotif);
        } 
        
        if (cfgChangeNotMap.size() > 0) {
            ConfigChangeNotification[] cfgChgNtf = new ConfigChangeNotification[cfgChangeNotMap.size()];
            // The merged config notifications follow HashMap iteration order, not the order of the
            // incoming events.
            cfgChangeNotMap.values().toArray(cfgChgNtf);
            
            ConfigChangesNotification evts = new ConfigChangesNotification(objName, sequenceGenerator.nextSequenceNumber(), 
                                                                           sequenceGenerator.nextTimestamp(), cfgChgNtf);
            LOGGER.trace("Sending ConfigChangesEvent...");
            sendNotification(evts);
        } 
    }



    /**
     * Create the CM object name that will be returned to the JMX clients.
     * 
     * If the objectId starts with ':', the agent host name and manager port
     * are put in front of it.
     * 
     * @param objectId Object ID (either an JMX name or an object path)
     * @return Converted JMX ObjectName
     * @throws MonitorInternalErrorException If the JMX name is invalid
     */
    protected ObjectName createCmObjectName(String objectId) {
        String jmxName = objectId;
        
        // An empty objectId makes charAt throw StringIndexOutOfBoundsException. For example, host
        // "node", manager port 5000 and id ":type=x" give "node-5000:type=x". An ID with any other
        // first character is used unchanged.
        if (jmxName.charAt(0) == ':') {
            jmxName = agentInfo.getHost() + "-" + agentInfo.getMgrPort() + objectId;
        }
        
        try {
            return new ObjectName(jmxName);
        } catch (MalformedObjectNameException e) {
            throw new MonitorInternalErrorException("Invalid name for id=" + objectId + " (" + jmxName + ")", e);
        }
    }

    /*
     * Returns the values of the tabular in/out data, the item named key of each row, as strings.
     */
    protected String[] getInAndOutValueFromTabularData(TabularDataSupport newValue,String key){
        List<String>  inAndOutList=new ArrayList<String>();
        Iterator<Map.Entry<Object, Object>> it=newValue.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<Object, Object> map=it.next();
            // Each row value is read as CompositeData and its item named key is turned into a
            // string. The result follows the table's iteration order and is empty for an empty
            // table.
            inAndOutList.add(((CompositeData) map.getValue()).get(key).toString());
        }
        return inAndOutList.toArray(new String[inAndOutList.size()]);
          
    }

}

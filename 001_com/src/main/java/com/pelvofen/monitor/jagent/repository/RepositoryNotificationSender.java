/*
 * Builds JMX change notifications from cached MP values and sends them through the
 * notification-sender MBean, which is looked up on the platform MBean server for each send. A
 * pushed MpList is sent value by value. A polled data object sends only values updated since they
 * were last sent and not sent within either polling interval, then stamps their last-sent time.
 * Queued message MPs are drained per instance, and the agent's message parameter is committed once
 * any are sent. Every notification takes its sequence number and timestamp from one
 * SequenceGenerator instance.
 */
package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.MpValue;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jagent.mbeans.impl.DerivedMBean;
import com.pelvofen.monitor.jagent.mbeans.impl.DerivedMBeanBuilder;
import com.pelvofen.monitor.jagent.mbeans.impl.NotificationSenderMBean;
import com.pelvofen.monitor.jmx.client.ClientConnection;
import com.pelvofen.monitor.jmx.client.ClientConnectionImpl;
import com.pelvofen.monitor.jmx.notification.MpChangeNotification;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.MpFrequencyType;
import com.pelvofen.monitor.util.SequenceGenerator;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanServer;
import javax.management.MBeanServerInvocationHandler;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Create JMX notification and send it to all clients.
 *
 */
@Service("repositoryNotificationSender")
public class RepositoryNotificationSender {

	private static final Logger LOGGER = LoggerFactory.getLogger(RepositoryNotificationSender.class);
	
	private static final String FREQUENCY = "frequency";

	/**
	 * Supplies the sequence number and timestamp that newNotification puts on each notification
	 * built here.
	 */
	private final SequenceGenerator sequenceGenerator = SequenceGenerator
			.getInstance();
	
	/**
	 * Send the notification to all clients. 
	 * @param mpList the MP values of one object
	 */
	public void sendNotification(MpList mpList) {
		LOGGER.debug("Sending bundled notification for object {}", mpList.getObjectId());
		String objId=mpList.getObjectId();

		// An id that does not parse as a JMX ObjectName drops the whole list, so nothing is sent
		// for that object.
		ObjectName objName=null;
		try {
			objName = new ObjectName(objId);
		} catch (MalformedObjectNameException ex) {
			LOGGER.error("Error in constructing ObjectName from objId: "+objId, ex);
			return;
		}
        NotificationSenderMBean sender=getSenderMBean();
        MpValue[] values=mpList.getValues();
        List<MpChangeNotification> notifications=new ArrayList<MpChangeNotification>();
        // A type mismatch drops only that value; the others are sent.
        for(int i=0;i<values.length;i++) {
            // Values named "message" are left out here; sendMessageMps sends that attribute from
            // the cache's message lists.
            if(values[i].getName().equals("message"))
                continue;
            try {
                MpChangeNotification notif=newNotification(objName, values[i].getName(),
                        values[i].getValue());
                notifications.add(notif);
            } catch(DataMetadataTypeMismatchException ex) {
                LOGGER.trace("Error sending notification", ex);
            }
        }
        // Sent even when every value was skipped or mismatched; the array is then empty.
        sender.sendMpUpdateEvent(mpList.getObjectId(), notifications.toArray(new MpChangeNotification[0]));
	}

	public void sendNotification(String objId, GgsObjectType type) {
        NotificationSenderMBean sender=getSenderMBean();
		// The instance-change event carries the flag true and the type's ordinal; the one-argument
		// overload sends false and 0.
		sender.sendInstanceChangeEvent(objId, true, type.ordinal());
	}

	public void sendNotification(String objId) {
        NotificationSenderMBean sender=getSenderMBean();
		sender.sendInstanceChangeEvent(objId, false, 0);
	}

	/**
	 * An MP is sent when it has a last-updated time and either was never sent, or was last sent
	 * before that update and more than both its own and this frequency's polling intervals ago.
	 * For example, with intervals of 10 s and 60 s and a last send 30 s ago, it waits.
	 */
	public void sendMpUpdateEvent(DataObject dataObj, AgentInfo agentInfo, MpFrequencyType frequency, DataObjectCache dataObjectCache) {
		long pollingInterval=agentInfo.getPollingInterval(frequency);

		String objId=dataObj.getLocalId();
		ObjectName objName=null;
		try {
			objName = new ObjectName(objId);
		} catch (MalformedObjectNameException ex) {
			LOGGER.error("Error in constructing ObjectName from objId: "+objId, ex);
			return;
		}
		List<MpChangeNotification> attrList=new ArrayList<MpChangeNotification>();
		// Taken before the values are read, so a value updated after its read stays newer than its
		// last-sent time and is sent in a later round.
		Date readTime=new Date(System.currentTimeMillis());
		// Used only to find which MP ids are derived, so they can be skipped.
		DerivedMBean derivedMBean=DerivedMBeanBuilder.getDerivedMBean(objId, dataObjectCache);
		for(String mpId:dataObj.getMpIds()) {
			// Message MPs are sent through sendMessageMps instead; derived MPs are computed when
			// read and hold no value in the data cache.
			if(mpId.equals("message") || derivedMBean.isDerivedMP(mpId))
				continue;
			MpRecord mpRec=dataObj.getMpRecord(mpId);
			if(mpRec == null) {
				LOGGER.warn("Mp {} does not exist in data cache - can not send update", mpId);
				continue;
			}
			
			// A value of -1 means no usable frequency was found. A missing or non-Integer profile
			// falls back to ordinal 2, but an exception from the lookup skips the MP entirely.
			int mpFrequencyInt=-1; 
			try {
				Object ompFrequency=dataObjectCache.getDataProfile(objId, mpId, FREQUENCY);
				if(ompFrequency == null) {
					LOGGER.warn("Frquency of {} for object {} is not configured", mpId, objId);
				}
				else if(!(ompFrequency instanceof Integer)) {
					LOGGER.warn("Frquency of {} for object {} is not configured as integer", mpId, objId);
				}
				else {
					mpFrequencyInt=(Integer)ompFrequency;
				}
			}
			catch(Exception ex) {
				LOGGER.error("Error in getDataProfile", ex);
				continue;
			}
			// fall back to the default frequency ordinal
			if(mpFrequencyInt == -1) 
				mpFrequencyInt=2;
			
			// Ordinals at or past the enum's size are replaced by 2. For example, with four
			// values, a configured 4 becomes 2.
			if(mpFrequencyInt >= MpFrequencyType.values().length) {
				LOGGER.warn("Frequency Configured for {}, {} has illegal MpFrequencyType Ordinal number: {}", 
						mpId, objId, mpFrequencyInt);
				mpFrequencyInt=2;
			}
			MpFrequencyType mpFrequency=MpFrequencyType.values()[mpFrequencyInt];
			// The MP's own interval is checked alongside pollingInterval, so a slower MP is not
			// re-sent on every faster round.
			long mpPollingInterval=agentInfo.getPollingInterval(mpFrequency);
			Date lastUpdated=mpRec.getLastUpdated();
			Date lastSent=mpRec.getLastSent();
			// A record with no last-updated time has never been filled, so it is never sent.
			if(lastUpdated != null) {
				if(lastSent == null ||	
						(lastSent.before(lastUpdated) &&
								isDateBefore(lastSent, mpPollingInterval) &&
								isDateBefore(lastSent, pollingInterval))) {
					try {
						MpChangeNotification notification=newNotification(objName, mpRec.getMpId(), mpRec.getValue());
						attrList.add(notification);
					}
					catch(DataMetadataTypeMismatchException ex) {
						LOGGER.trace("DataMetadataTypeMismatchException while sending notification", ex); 
					}
					
				}
			}
		}
        // The sender is looked up and called only when at least one notification was built.
        if(attrList.size() > 0) {
        	MpChangeNotification[] attrs=new MpChangeNotification[attrList.size()];
        	attrList.toArray(attrs);
	        NotificationSenderMBean sender=getSenderMBean();
		    sender.sendMpUpdateEvent(objId, attrs);
		    // The last-sent time, the time of the read, is stamped only after the send call returns.
		    // MP records no longer in the data object are skipped.
		    for(AttributeChangeNotification attr:attrs) {
		    	String mpId=attr.getAttributeName();
		    	MpRecord mpRec=dataObj.getMpRecord(mpId);
		    	if(mpRec != null) {
		    		// The record's lock is held while its last-sent time is written.
		    		synchronized(mpRec) {
		    			mpRec.setLastSent(readTime);
		    		}
		    	}
		    }
	    }    
	}
		
	
	/**
	 * Each instance's message list is found by the text after the last '=' in its local id. For
	 * example, "type=x,name=ext1" gives "ext1", and an id without '=' is used whole.
	 */
	public void sendMessageMps(AgentInfo agentInfo, DataObjectCache dataObjectCache) {
		Set<GgsInstanceInfo> instanceInfos=dataObjectCache.getInstanceInfos();
		boolean messageSent=false;
		for(GgsInstanceInfo instanceInfo:instanceInfos) {
			String localId=instanceInfo.getLocalId(); 
			int lastPos=localId.lastIndexOf('=');
			String procName=localId;
			if(lastPos != -1)
				procName=localId.substring(lastPos+1);
			List<CompositeData> msgLst=dataObjectCache.getMessageList(procName);
			if(msgLst == null) 
				continue;
			// The list's lock is held across the empty check, the building, the send and the
			// clear, so a send covers exactly the messages that the clear then removes.
			synchronized(msgLst) {
				if(msgLst.size() <= 0) 
					continue;
				ObjectName objName=null;
				try {
					objName = new ObjectName(localId);
				} catch (MalformedObjectNameException ex) {
					LOGGER.error("Error in constructing ObjectName from objId: "+localId, ex);
					// A bad local id skips that instance without clearing its list, so its
					// messages are kept for a later call.
					continue;
				}
				List<MpChangeNotification> attrList=new ArrayList<MpChangeNotification>();
				for(CompositeData data:msgLst) {
					try {
						MpChangeNotification notification=newNotification(objName, "message", data);
					    attrList.add(notification);
						LOGGER.debug("Adding message notification for object {}. Attribute: {}", localId, data);
					}
					catch(DataMetadataTypeMismatchException ex) {
						LOGGER.trace("Error sending notification", ex); 
					}
				}
		        if(attrList.size() > 0 ) {
		        	messageSent=true;
		    		MpChangeNotification[] attrs = new MpChangeNotification[attrList
		    				.size()];
		    		attrList.toArray(attrs);
			        NotificationSenderMBean sender=getSenderMBean();
		    		LOGGER.debug("Sending message notification for object {}", localId);
			        sender.sendMpUpdateEvent(localId, attrs);
		        }
		        // Cleared whether or not any notification was built, so messages that failed
		        // conversion are dropped rather than retried.
		        msgLst.clear();
			}
		}
		// The commit happens once per call, and only if at least one instance sent messages.
		if(messageSent)
			agentInfo.commitMessageParam();
	}
		
	private MpChangeNotification newNotification(ObjectName objName,
			String mpName, Object newValue) throws DataMetadataTypeMismatchException {
		long seqNumber = sequenceGenerator.nextSequenceNumber();
		long now = sequenceGenerator.nextTimestamp();

		// create the notification to be sent
		MpChangeNotification notification = new MpChangeNotification(objName,
				seqNumber, now, "", mpName, "", null, newValue);
		return notification;
	}

	protected NotificationSenderMBean getSenderMBean() {
		NotificationSenderMBean sender=null;
        // A connection built with null arguments serves only to supply the emitter's ObjectName.
        ClientConnection clientConn=new ClientConnectionImpl(null, null);
        ObjectName notificationSenderName=clientConn.getNotificationEmitterName();
        MBeanServer mBeanServer=ManagementFactory.getPlatformMBeanServer();
        Set<?> nodeset = mBeanServer.queryMBeans(notificationSenderName, null);
        // When the query matches zero or several MBeans, this logs the problem and returns null.
        if(nodeset.size() != 1) {
            LOGGER.error("Query notification sender MBean does not return one in NodeSet");
        }
        else {
        	// The proxy is created as a notification broadcaster, so it can forward the send calls
        	// to the registered MBean.
        	sender = MBeanServerInvocationHandler.newProxyInstance(mBeanServer, notificationSenderName, NotificationSenderMBean.class, true);
        }                
        return sender;
	}
	
	/**
	 * Returns true when date is strictly earlier than now minus pollingInterval. With 60000 ms, a
	 * date 90 s old gives true and one 30 s old gives false.
	 */
	protected boolean isDateBefore(Date date, long pollingInterval) {
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis()-pollingInterval);
		return date.before(calendar.getTime());
	}
}

package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.ManagerFacade;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jagent.jmx.MBeanLifecycle;
import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.MpFrequencyType;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.OpenDataException;

/**
 * Store of metric-point values, addressed by localId and mpName. DerivedMBeanBuilder passes it to
 * each DerivedMBean when that bean is first built.
 */
public interface DataObjectCache {
   public void buildCache(Map<GgsObjectType, GgsTypeMetadata> typeMetadataMap, Collection<GgsInstanceInfo> instances);
   public void syncCacheFromMemoryToFile(Map<GgsObjectType, GgsTypeMetadata> typeMetadataMap, Collection<GgsInstanceInfo> instances);
   /**
    * Callers must handle five checked exceptions, one for each failure kind the method can report.
    */
   public Object getData(String localId, String mpName) throws UnknownObjectException, UnknownMpException,
                                                                     AgentCommunicationException,
                                                                     DataMetadataTypeMismatchException, OpenDataException;
   public Object getDataProfile(String localId, String mpName, String profileName) throws UnknownObjectException,
                                                                                         UnknownMpException,
                                                                                         AgentCommunicationException,
                                                                                         DataMetadataTypeMismatchException,
                                                                                         OpenDataException;
   public void setDataProfile(String localId, String mpName, String profileName,
                              Object mpValue) throws UnknownObjectException,
                                                    UnknownMpException, AgentCommunicationException,
                                                    DataMetadataTypeMismatchException, OpenDataException;

   /**
    * The argument order differs from the setter. This method takes profileName before mpName,
    * while setGenericDataProfile takes localId and mpName and no profileName. All of them are
    * plain Strings, so swapped arguments still compile.
    */
   public Object getGenericDataProfile(GgsObjectType type, String profileName, String mpName) throws UnknownObjectException,
                                                                             UnknownMpException,
                                                                             AgentCommunicationException,
                                                                             DataMetadataTypeMismatchException,
                                                                             OpenDataException;

   public void setGenericDataProfile(GgsObjectType type, String localId, String mpName,
                              Object mpValue) throws UnknownObjectException,
                                                     UnknownMpException, AgentCommunicationException,
                                                     DataMetadataTypeMismatchException, OpenDataException;

   public ManagerFacade getManagerFacade();
   public void setManagerFacade(ManagerFacade facade);
   public void persistProfileBean();

   public void updateCriticalValue(MpList mpList);

   public void updateMpValue(MpList mpList);
   public void sendMpUpdateNotification(MpFrequencyType mpFrequencyType);

   public void setAgentInfo(AgentInfo agentInfo);

   public void addLifecycleListener(MBeanLifecycle listener);

   public void initializeSentTime();

   public void startNotification();

   public void stopNotification();

   /**
    * This is declared without public, but interface methods are public anyway.
    */
   void updateState(GgsInstanceInfo info, int state);

   List<CompositeData> getMessageList(String localId);

   public Set<GgsInstanceInfo> getInstanceInfos();
}

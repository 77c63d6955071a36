package com.pelvofen.monitor.jagent.comm.ws;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.MpValue;
import com.pelvofen.monitor.jagent.comm.impl.GgsInstanceInfoImpl;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;
import com.pelvofen.monitor.jagent.comm.impl.MpValueImpl;
import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.metadata.MpInfo;
import com.pelvofen.monitor.metadata.impl.GgsTypeMetadataImpl;
import com.pelvofen.monitor.metadata.impl.MpInfoImpl;
import com.pelvofen.monitor.util.JmxUtil;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Normalizes Native IDs to Web Service IDs.
 *
 */
public class IdUtil {
    private static final Logger LOGGER = LoggerFactory
        .getLogger(IdUtil.class);

    /**
     * Converts a Jag agent object ID to a Web Service object ID
     * jagentObjId Format: group=<groupName>,type=<objType>,name=<objName>
     * wsObjId format: <objType>:<objName>
     * if the id is not valid, an IllegalArgument exception is thrown
     * @param jagentObjId
     * @return String
     */
    public static String getWSObjectId(String jagentObjId) {
       // Only the text after the first "type=" is read, so the group part is dropped. For example,
       // "group=g,type=ER,name=X" gives "ER:X".
       int pos = jagentObjId.indexOf("type=");
       if(pos == -1) {
           throw new IllegalArgumentException("wrong jagent ObjectId format: " + jagentObjId);
       }
       String type = jagentObjId.substring(pos + 5);
       // The name is everything after ",name=", so it may itself contain ':' or ','. An id with no
       // ",name=" after the type is rejected.
       pos = type.indexOf(",name=");
       if(pos == -1) {
           throw new IllegalArgumentException("wrong jagent ObjectId format: " + jagentObjId);
       }
       String name = type.substring(pos + 6);
       type = type.substring(0, pos);
       return type + ':' + name;
    }

    /**
     * Converts a Web Service object ID to a Jag agent object ID
     * jagentObjId Format: group=<groupName>,type=<objType>,name=<objName>
     * wsObjId format: <objType>:<objName>
     * if the id is not valid, an IllegalArgument exception is thrown.
     * 
     * If the given id is already in the jagent objId format, return it as it is, this is to handle 
     * object ids from some clients.
     * @param wsObjId String
     * @return String
     */
    public static String getJagentObjectId(String wsObjId) {
        /*
         * first test if the objectId is in the jagent objId format already, if it is, return it as it is
         */
        try {
            // An id that JmxUtil.getType accepts without IllegalArgumentException counts as
            // already in jagent form and is returned unchanged. Only a rejected id goes on to the
            // type:name parsing.
            JmxUtil.getType(wsObjId);
            return wsObjId;
        }
        catch(IllegalArgumentException ex) {
           //do nothing, proceed
        }
        
        LOGGER.trace("Need to convert from Jni ObejctId to Jagent ObjectId for {}", wsObjId);
       //It's in the jni objId format
        int pos = wsObjId.indexOf(':');
        // Only the first ':' splits type from name, so any further ':' stays in the name. For
        // example, "ADAPTER:READER.01" gives type "ADAPTER" and name "READER.01".
        if(pos == -1) {
            throw new IllegalArgumentException("wrong Jni ObjectId format: " + wsObjId);
        }
        // the object type is case sensitive, so it is kept as given
        String type = wsObjId.substring(0, pos);
       
        String name = wsObjId.substring(pos + 1);
        return JmxUtil.getJmxName(type, name);
     }
   
    /**
     * Converts an object id taken from an in/out MP value to a jagent object id.
     * If the value has a prefix before the object id, the prefix is kept in lower case.
     * 
     * @param jniObjId
     * @return jagent object Id
     */
    public static String getJagentObjectIdFromInOutMp(String jniObjId) {
         // The text before the first ':' counts as a prefix only when a second ':' follows it.
         int pos = jniObjId.indexOf(':');
        if(pos == -1) {
            throw new IllegalArgumentException("wrong Jni ObjectId format in In/Out MP: " + jniObjId);
        }

       String partialObjId = jniObjId.substring(pos+1);
       int secondPos = partialObjId.indexOf(':');
       /* in case of GPN, the objectId is still stored in jagent type/name format
        * so, don't throw exception if can't find the second ':'
        */
       if (secondPos == -1) {
           // With a single ':' the whole value is taken as the type:name id, and no prefix is
           // added.
           return getJagentObjectId(jniObjId);
       }
                
       // The lower-cased prefix is joined to the jagent id with no separator. For example,
       // "HOSTA-7810:ADAPTER:READER.01" gives "hosta-7810" followed by the jagent id of
       // "ADAPTER:READER.01".
       return jniObjId.substring(0, pos).toLowerCase() + getJagentObjectId(partialObjId);
    }

    /**
     * return Jcli mp ID from jagent mp ID
     * convert "_" in jagent mpId to "-" and pre-append object type
     * @param jagentObjId
     * @param jagentMpId
     * @return
     */
    public static String getJniMpId(String jagentObjId, String jagentMpId) {
        // For example, "group=g,type=ER,name=X" with "lag_sec" gives "ER:X:lag-sec".
        return getWSObjectId(jagentObjId) + ':' + jagentMpId.replace('_', '-');
    }

    /**
     * return jagent mp ID from Jni mp ID
     * convert "-" to "_" and remove pre-pended object type
     * @param wsMpId
     * @return jagent mp ID
     */
    public static String getJagentMpId(String wsMpId) {
        String jagentMpId = wsMpId;
        // The last ':' is used, so type and name are both dropped. For example, "ER:X:lag-sec"
        // gives "lag_sec".
        int pos = wsMpId.lastIndexOf(':');
        // The '_' check applies only to prefixed ids. An id without ':' is passed through with
        // each '-' turned into '_'.
        if(pos != -1) {
            jagentMpId = wsMpId.substring(pos+1);
            pos = jagentMpId.indexOf('_');
            if(pos != -1) {
                throw new IllegalArgumentException("wrong Jni mpId format, '_' not allowed:" + wsMpId);
            }
        }
        return jagentMpId.replace('-', '_');
    }

    /**
     * Converts a MpList from Jni object id format to jagent object id format
     * @param mpList
     * @return
     */
    public static MpListImpl convertIds(MpList mpList, String hostPortStr) {
        // A null list yields null.
        if(null == mpList) {
            return null;
        }
        MpListImpl mpListImpl = new MpListImpl();
        mpListImpl.setObjectId(getJagentObjectId(mpList.getObjectId()));
        MpValueImpl[] valueImpls = new MpValueImpl[mpList.getValues().length];
        int index = 0;
       
        for(MpValue value:mpList.getValues()) {
            MpValueImpl valueImpl = new MpValueImpl();
            valueImpl.setName(getJagentMpId(value.getName()));
            Object valueObj = value.getValue();
            
            String mpName = value.getName();
            // The in/out test uses the name as received, before '-' is mapped to '_'. A null
            // in/out value is kept as null without conversion, and values of other mps are copied
            // through unchanged.
            if( (mpName.equals("in") || mpName.equals("out")) && valueObj != null ) {
                
                if(! (valueObj instanceof String[])) {
                    LOGGER.error("Mp {} for {} has invalid in/out type, should be String array",
                             mpName,
                             mpList.getObjectId());
                    // The skipped value does not advance index; the array is cut to the entries
                    // kept below.
                    continue;
                }
                String[] inoutValues = (String[])valueObj;
               
                    String[] newInOutValues = new String[inoutValues.length];
                for(int i=0; i<inoutValues.length; i++) {
                    // An invalid entry becomes "" in place, so the array keeps its length and
                    // order.
                    newInOutValues[i] = convertInOutValue(inoutValues[i], 
                                                          mpName, 
                                                          mpList.getObjectId(), 
                                                          hostPortStr);
                }
                valueObj = newInOutValues;
            }
    
            valueImpl.setValue(valueObj);
            valueImpls[index++] = valueImpl;
        }
        mpListImpl.setValues(Arrays.copyOf(valueImpls, index));
        return mpListImpl;
    }
    
    /*
     * convert jni objectId in in/out mp to jagent objId format 
     * e.g. the inoutMp value is:
     * HOSTA-7810:ADAPTER:READER.01
     * part1=HOSTA-7810, host-port
     * part2=ADAPTER:READER.01, object id
     * 
     * the new in/out mp value is the host-port in lower case followed by the jagent object id.
     * 
     * In case the value has only one ':', it does not carry a host-port,
     * the whole value is taken as the object id and hostPortStr is used as host-port.
     * 
     * @param inoutMp, in format of host-port:type:objId
     * @param mpName, used for log only
     * @param objectId, used for log only
     * @param hostPortStr, host name and port number of Mgr
     * @return the converted value, or "" if inoutMp is invalid
     */
    public static String convertInOutValue(String inoutMp, String mpName, String objectId, String hostPortStr) {
        boolean invalid = false;
        String newInOut = "";
        String hostport="";
        String wsObjId = "";
        
        int pos = inoutMp.indexOf(':');
        // without any ':' the value is invalid
        // with only one ':' there is no host-port part, the Mgr host-port is used instead
        
        if(pos == -1) {
           // With no ':' at all nothing can be parsed, and the result is "".
           invalid = true;
        } else {
           hostport = inoutMp.substring(0, pos);  
                
           wsObjId = inoutMp.substring(pos+1);
           pos = wsObjId.indexOf(':');
           String portStr = "";
        
           if (pos == -1) {
               // With only one ':' the whole value is the object id, for example
               // "ADAPTER:READER.01", and the Mgr host-port is put in front of it.
               wsObjId = inoutMp;
               hostport = hostPortStr;
           } else {
        
               //making sure it's host-port format, if yes, take it as is
               //the host part can contain hyphen
                       
               pos = hostport.lastIndexOf('-');
               // The host part may itself contain '-', so only the text after the last '-' has to
               // parse as an int. "HOSTA-7810" passes, while "HOSTA" and "HOSTA-" do not.
               if (pos == -1)        
                   invalid= true;
               else {
                   portStr = hostport.substring(pos+1);
                   try {
                       Integer.parseInt(portStr); 
                   }
                   catch (NumberFormatException ex) {
                       invalid = true;
                       LOGGER.error(ex.toString());
                   }
               }
           }
       }
       
       // An invalid value is logged and returned as "". No exception is thrown.
       if(invalid) {
           LOGGER.error("Mp \"{}\" for object \"{}\" has invalid form - \"" +
                    inoutMp +
                    "\", should be in format of host-port:type:objId", mpName,
                    objectId);
       }
                   
       else {
           // wsObjId always contains ':' on this path, so the ':' check in getJagentObjectId
           // passes. The host-port is lower-cased and joined to the id with no separator.
           String jagentObjId = getJagentObjectId(wsObjId);
           newInOut = hostport.toLowerCase() + jagentObjId;
       }              
                
       return newInOut;     
    }
    
    /**
     * Converts a list of mps from jni object id format to jagent object id format
     * @param list
     * @return
     */
    public static MpListImpl[] convertIdsInList(MpList list[], String hostPortStr) {
        // A null array yields null, and null elements yield null entries.
        if(null == list) {
            return null;
        }
        MpListImpl[] newlist = new MpListImpl[list.length];
        int index = 0;
        for(MpList mp:list) {
            newlist[index++] = convertIds(mp, hostPortStr);
        }
        return newlist;
    }

    /**
     * Converts a GGsInstanceInfo objectId from jni format to jagent format
     * @param info
     * @return
     */
    public static GgsInstanceInfoImpl convertId(GgsInstanceInfo info) {
        if(null == info) {
            return null;
        }
        // The instance keeps the local id as given; only the object id is converted. An id in
        // neither format throws IllegalArgumentException.
        GgsInstanceInfoImpl instanceInfoImpl = new GgsInstanceInfoImpl(info.getLocalId(), info.getMetadataType());
        instanceInfoImpl.setRunning(info.isRunning());
        instanceInfoImpl.setObjectId(getJagentObjectId(info.getLocalId()));

        return instanceInfoImpl;
    }

    /**
     * Converts a list of GgsInstanceInfo from jni objectId format to jagent objectId format
     * @param infos
     * @return
     */
    public static GgsInstanceInfoImpl[] converdIdsInList(GgsInstanceInfo[] infos) {
        // A null array yields null. Otherwise length and order are kept.
        if(null == infos) {
            return null;
        }
        GgsInstanceInfoImpl[] newlist = new GgsInstanceInfoImpl[infos.length];
        for(int i=0; i<infos.length; i++) {
            newlist[i] = convertId(infos[i]);
        }
        return newlist;
    }

    /**
     * Converts a MpInfo from jni mpId format to jagent mpId format
     * @param info
     * @return
     */
    public static MpInfoImpl convertId(MpInfo info, String hostPortStr) {
        if(null == info) {
            return null;
        }
        MpInfoImpl impl = new MpInfoImpl();
        impl.setValueType(info.getValueType());
        // Only the id is converted. Value type, frequency, deprecation flag and unit are copied as
        // they are.
        impl.setId(getJagentMpId(info.getId()));
        impl.setFrequency(info.getFrequency());
        impl.setDeprecated(info.isDeprecated());
        impl.setUnit(info.getUnit());
        return impl;
    }

    /**
     * Converts a GgsTypeMetadata mpInfo from jni mpid format to jagent mpid format
     * @param metadata
     * @return
     */
    public static GgsTypeMetadataImpl convertIds(GgsTypeMetadata metadata, String hostPortStr) {
        if(null == metadata) {
            return null;
        }
        GgsTypeMetadataImpl metadataImpl = new GgsTypeMetadataImpl();
        metadataImpl.setType(metadata.getType());
        MpInfo[] mpInfos = metadata.getMpInfo();
        MpInfoImpl[] newarray = new MpInfoImpl[mpInfos.length];
        int index = 0;
        for(MpInfo info: mpInfos) {
            newarray[index++] = convertId(info, hostPortStr);
        }
        metadataImpl.setMpInfo(newarray);
        return metadataImpl;
    }

    /**
     * Converts a list of GgsTypeMetadata objects from jni mpId format to jagent mpId format
     * @param metadata
     * @return
     */
    public static GgsTypeMetadataImpl[] convertIdsInList(GgsTypeMetadata[] metadata, String hostPortStr) {
        if(null == metadata) {
            return null;
        }
        GgsTypeMetadataImpl[] impls = new GgsTypeMetadataImpl[metadata.length];
        for(int i=0; i<metadata.length; i++) {
            impls[i] = convertIds(metadata[i], hostPortStr);
        }
        return impls;
    }
}

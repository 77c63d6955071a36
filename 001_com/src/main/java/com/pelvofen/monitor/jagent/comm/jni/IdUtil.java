package com.pelvofen.monitor.jagent.comm.jni;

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
 * Util class with object id conversion methods.
 */
public class IdUtil {

	/** The Constant logger. */
	private final static Logger LOGGER  = LoggerFactory
			.getLogger(IdUtil.class);
	
	/**
	 * Gets the JNI objectId.
	 * jagent format:   "ggs:type=RORA,name=myabc"
	 * JNI format:       "RORA:myabc"
	 * @param jagentObjId the jagent obj id
	 * @return the JNI objectId
	 */
	public static String getJniObjectId(String jagentObjId)	{
		int pos = jagentObjId.indexOf("type=");
		if (pos == -1)
			throw new IllegalArgumentException("wrong jagent ObjectId format: " + jagentObjId);
		// 5 is the length of "type=" and 6 that of ",name="; "ggs:type=RORA,name=myabc" becomes
		// "RORA:myabc". Text before "type=" is dropped and everything after ",name=" stays in the
		// name.
		String type = jagentObjId.substring(pos + 5);
		pos = type.indexOf(",name=");
		if (pos == -1)
			throw new IllegalArgumentException("wrong jagent ObjectId format: " + jagentObjId);
		String name = type.substring(pos + 6);
		type = type.substring(0, pos);
		
		return type + ':' + name;
	}	
	
	/**
	 * Gets the jagent objectId.
	 * JNI format:       "RORA:myabc"
	 * @param jniObjId the jni obj id
	 * @return the jagent objectId
	 */
	public static String getJagentObjectId(String jniObjId)	{
		// An id that JmxUtil.getType accepts is taken as already in jagent form and returned
		// unchanged; its IllegalArgumentException means conversion is needed.
		try {
			//if this jni id is already jagent id, return as is.
			JmxUtil.getType(jniObjId);
			
			return jniObjId;
		}
		catch ( IllegalArgumentException ex) {
			LOGGER.trace("Need to convert from Jni ObejctId to Jagent ObjectId for {}", jniObjId);
		}
		
		// Splits at the first ':', so the name part may itself contain ':'.
		int pos = jniObjId.indexOf(':');
		if (pos == -1)
			throw new IllegalArgumentException("wrong Jni ObjectId format: " + jniObjId);
		String type = jniObjId.substring(0,pos);
		String name = jniObjId.substring(pos + 1);
		return JmxUtil.getJmxName(type, name);
	}

	/**
	 * Gets the jagent objectId from in/out mps.
	 * 
	 *JNI format for in/out mp: "host-7809:RORA:myabc"
	 *
	 * @param jniObjId the jni obj id
	 * @return the jagent objectId from in/out mps
	 */
	public static String getJagentObjectIdFromInOutMp(String jniObjId) {
		int pos = jniObjId.indexOf(':');
		if (pos == -1)
			throw new IllegalArgumentException(
					"wrong Jni ObjectId format in In/Out MP: " + jniObjId);
		String partialObjId = jniObjId.substring(pos + 1);

		int secondPos = partialObjId.indexOf(':');

		// only one ':', so there is no host prefix.
		if (secondPos == -1) {

			return getJagentObjectId(jniObjId);
		}

		// The lowercased host-port prefix is joined to the jagent id with no separator:
		// "Host-7809:RORA:myabc" gives "host-7809" followed by the jagent id of "RORA:myabc".
		return jniObjId.substring(0, pos).toLowerCase()
				+ getJagentObjectId(partialObjId);
	}

	/**
	 * Gets the jni mpId used for calling the backend 
	 *Jagent format:   "ggs:type=RORA,name=myabc"   mpId: "total_count"
	 *JNI format:	   "RORA:myabc:total-count"
	 * @param jagentObjId the jagent obj id
	 * @param jagentMpId the jagent mp id
	 * @return the jni mpId
	 */
	public static String getJniMpId(String jagentObjId, String jagentMpId) {

		// Every '_' becomes '-': "total_count" becomes "total-count".
		return getJniObjectId(jagentObjId) + ":"
				+ jagentMpId.replace('_', '-');
	}

	/**
	 * Gets the jagent MPId.
	 * 
	 *JNI format:	   "RORA:myabc:total-count"
	 *Jagent mpId:     "total_count"
	 * @param jniMpId the jni mp id
	 * @return the jagent MP id
	 */
	public static String getJagentMpId(String jniMpId) {
		String jagentMpId = jniMpId;

		int pos = jniMpId.lastIndexOf(':');

		if (pos != -1) {
			jagentMpId = jniMpId.substring(pos + 1);

			// '_' is refused because the reverse mapping turns every '-' into '_', so such an id
			// could not round-trip. An id without any ':' is converted whole and not checked.
			pos = jagentMpId.indexOf('_');

			if (pos != -1) {
				throw new IllegalArgumentException(
						"wrong Jni mpId format, '_' not allowed:" + jniMpId);
			}
		}

		return jagentMpId.replace('-', '_');
	}

	/**
	 * Converting the mpList's objId and attributeType's names to Agent's format from Manager's Format.
	 * 
	 * @param mpList the mp list
	 * @param hostPortStr the host port str
	 * @return the mp list impl
	 */
	public static MpListImpl convertIds(MpList mpList, String hostPortStr) {
		if (null == mpList) {
			return null;
		}

		MpListImpl mpListImpl = new MpListImpl();
		mpListImpl.setObjectId(getJagentObjectId(mpList.getObjectId()));

		MpValueImpl[] valueImpls = new MpValueImpl[mpList.getValues().length];
		int index = 0;
		for (MpValue value : mpList.getValues()) {
			MpValueImpl valueImpl = new MpValueImpl();
			valueImpl.setName(getJagentMpId(value.getName()));

			Object valueObj = value.getValue();

			String mpName = value.getName();

			// The test uses the raw JNI name; only "in" and "out" carry String arrays of object
			// ids that need converting.
			if ((mpName.equals("in") || mpName.equals("out")) ) {
				if(valueObj != null){
					if (!(valueObj instanceof String[])) {
						LOGGER.error(
								"Mp {} for {} has invalid in/out type, should be String array",
								mpName, mpList.getObjectId());
						// The entry is dropped; the array is cut to the entries kept below.
						continue;
					}
		
					String[] inoutValues = (String[]) valueObj;
		
					String[] newInOutValues = new String[inoutValues.length];
					for (int i = 0; i < inoutValues.length; i++) {
						newInOutValues[i] = convertInOutValue(inoutValues[i],
								mpName, mpList.getObjectId(), hostPortStr);
					}
		
					valueObj = newInOutValues;
				}
			}

			valueImpl.setValue(valueObj);
			valueImpls[index++] = valueImpl;
		}

		mpListImpl.setValues(Arrays.copyOf(valueImpls, index));

		return mpListImpl;
	}

	/**
	 * Convert in out value.
	 * Format: "hostport:type:objId"
	 * @param inoutMp the inout mp
	 * @param mpName the mp name
	 * @param objectId the object id
	 * @param hostPortStr the host port str
	 * @return the string
	 */
	public static String convertInOutValue(String inoutMp, String mpName,
			String objectId, String hostPortStr) {

		boolean invalid = false;
		String newInOut = "";

		String hostport = "";
		String jniObjId = "";
		int pos = inoutMp.indexOf(':');

		// Three shapes: "host-port:TYPE:name" keeps its own host-port, "TYPE:name" takes
		// hostPortStr, and anything without ':' is invalid.
		if (pos == -1) {
			invalid = true;
		} else {
			hostport = inoutMp.substring(0, pos);
			jniObjId = inoutMp.substring(pos + 1);

			pos = jniObjId.indexOf(':');
			String portStr = "";
			if (pos == -1) {
				jniObjId = inoutMp;
				hostport = hostPortStr;
			} else {
				// The text after the last '-' must parse as an int, as in "my-host-7809", because
				// host names may contain '-' themselves.
				pos = hostport.lastIndexOf('-');

				if (pos == -1) {
					invalid = true;
				} else {
					portStr = hostport.substring(pos + 1);

					try {
						Integer.parseInt(portStr);
					} catch (IllegalArgumentException ex) {
						invalid = true;
					}
				}
			}
		}

		if (invalid) {
			LOGGER.error(
					"Mp \"{}\" for object \"{}\" has invalid form - \"" + inoutMp
							+ "\", should be in format of host-port:type:objId",
					mpName, objectId);
		} else {
			String jagentObjId = getJagentObjectId(jniObjId);
			newInOut = hostport.toLowerCase() + jagentObjId;

		}

		// Invalid input is logged and gives an empty string rather than null, so the caller's
		// array keeps its length.
		return newInOut;
	}

	/**
	 * Converting the list's objId and attributeType's names to Agent's format
	 * from Manager's Format.
	 * 
	 * @param list
	 *            the list
	 * @param hostPortStr
	 *            the host port str
	 * @return the mp list impl[]
	 */
	public static MpListImpl[] convertIdsInList(MpList[] list, String hostPortStr) {
		if (null == list) {
			return null;
		}

		MpListImpl[] newlist = new MpListImpl[list.length];

		int index = 0;
		for (MpList mp : list) {
			newlist[index++] = convertIds(mp, hostPortStr);
		}

		return newlist;

	}

	/**
	 * Convert Id for one instance infor.
	 * 
	 * @param info
	 *            the info
	 * @param hostPortStr
	 *            the host port str
	 * @return the gGS instance info impl
	 */
	public static GgsInstanceInfoImpl convertId(GgsInstanceInfo info,
			String hostPortStr) {
		if (null == info) {
			return null;
		}

		GgsInstanceInfoImpl instanceInfoImpl = new GgsInstanceInfoImpl(
				info.getLocalId(), info.getMetadataType());
		instanceInfoImpl.setRunning(info.isRunning());
		// The local id is kept as given; only the object id is converted.
		instanceInfoImpl.setObjectId( getJagentObjectId(info.getLocalId()) );

		return instanceInfoImpl;
	}

	/**
	 * Convert ids in the array of instances infos.
	 * 
	 * @param infos
	 *            the infos
	 * @param hostPortStr
	 *            the host port str
	 * @return the gGS instance info impl[]
	 */
	public static GgsInstanceInfoImpl[] converdIdsInList(GgsInstanceInfo[] infos,
			String hostPortStr) {
		if (null == infos) {
			return null;
		}

		GgsInstanceInfoImpl[] newlist = new GgsInstanceInfoImpl[infos.length];

		for (int i = 0; i < infos.length; i++) {
			newlist[i] = convertId(infos[i], hostPortStr);
		}

		return newlist;
	}
	
	/**
	 * Convert ids from Manager format to agent format for one mp info.
	 * 
	 * @param info
	 *            the info
	 * @param hostPortStr
	 *            the host port str
	 * @return the mp info impl
	 */
	public static MpInfoImpl convertId(MpInfo info,
			String hostPortStr) {
		if (null == info) {
			return null;
		}

		MpInfoImpl impl = new MpInfoImpl();
		
		impl.setValueType(info.getValueType());
		// Only the mp id is converted; the other fields are copied unchanged.
		impl.setId(getJagentMpId(info.getId()));
		impl.setFrequency(info.getFrequency());
		impl.setDeprecated(info.isDeprecated());
		impl.setUnit(info.getUnit());
		
		return impl;
	}
	
	/**
	 * Convert ids for one GgsTypeMetadata.
	 * 
	 * @param metadata
	 *            the metadata
	 * @param hostPortStr
	 *            the host port str
	 * @return the gGS type metadata impl
	 */
	public static GgsTypeMetadataImpl convertIds(GgsTypeMetadata metadata, String hostPortStr) {
		if (null == metadata) {
			return null;
		}

		GgsTypeMetadataImpl metadataImpl = new GgsTypeMetadataImpl();
		metadataImpl.setType(metadata.getType());
		
		MpInfo[] mpInfos = metadata.getMpInfo();
		MpInfoImpl[] newarray = new MpInfoImpl[mpInfos.length];
		int index = 0;
		for (MpInfo info : mpInfos) {
			newarray[index++] = IdUtil.convertId(info, hostPortStr);
		}
		metadataImpl.setMpInfo(newarray);

		return metadataImpl;
	}

	/**
	 * Convert ids from Manager format to agent format for each metadata in the
	 * list.
	 * 
	 * @param metadata
	 *            the metadata
	 * @param hostPortStr
	 *            the host port str
	 * @return the gGS type metadata impl[]
	 */
	public static GgsTypeMetadataImpl[] convertIdsInList(GgsTypeMetadata[] metadata,
			String hostPortStr) {
		if (null == metadata) {
			return null;
		}

		GgsTypeMetadataImpl[] impls = new GgsTypeMetadataImpl[metadata.length];
		
		for (int i = 0; i < metadata.length; i++) {
			impls[i] = convertIds(metadata[i], hostPortStr);
		}

		return impls;
	}		
}

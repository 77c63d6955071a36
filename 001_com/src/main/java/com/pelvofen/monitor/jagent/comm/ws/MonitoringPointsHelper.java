/*
 * Builds lists of named monitoring point values for one process from a Process snapshot and its
 * GgsInstanceInfo, each list tagged with the instance's local id. The two dispatch methods choose
 * the agent, capture or delivery builder from the instance's metadata type. Each static builder
 * adds fixed fields, fetches input and output through the ManagerWSApi where needed, then appends
 * everything from its matching dynamic builder, so dynamic values appear in both lists. Database
 * and trail builders make separate lists, with the trail picked by a name parsed from the local
 * id. filterUnchangeMPValues then keeps only values that differ from a caller-owned cache and
 * updates that cache in place.
 */
package com.pelvofen.monitor.jagent.comm.ws;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.MpValue;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;
import com.pelvofen.monitor.jagent.comm.impl.MpValueImpl;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.PositionEr;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.Process;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.StatisticsExtract;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.StatisticsReplicat;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.TrailOutput;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.util.JmxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds monitoring point lists from process data.
 *
 */
public class MonitoringPointsHelper {
	
	private static final Logger logger = LoggerFactory.getLogger(MonitoringPointsHelper.class);
	
	/**
	 * Set only by the constructor and used only by the capture and delivery static builders for
	 * their "in" and "out" values. If it is null, those builders throw NullPointerException, while
	 * the agent builders still work.
	 */
	private ManagerWSApi managerWSApi = null;
	
	public MonitoringPointsHelper(ManagerWSApi managerWSApi) {
		this.managerWSApi = managerWSApi;
	}
	
	/**
	 * Get Static and dynamic monitoring points.
	 *
     * @param instanceInfo the {@code GgsInstanceInfo} for the process.
     * @param proc the {@code Process}
	 */
	protected MpList loadProcessMonitoringPoints(GgsInstanceInfo instanceInfo, Process proc) {
		logger.info("loadProcessMonitoringPoints " + proc.getName() + " for " + instanceInfo);
		
	    GgsObjectType objType = instanceInfo.getMetadataType();
	    logger.debug("loadProcessMonitoringPoints got objType " + objType);
	    // A null metadata type makes the switch throw NullPointerException. Any type other than
	    // AGENT, CAPTURE or DELIVERY returns null, so callers must handle a null list.
	    switch(objType) {
	    case AGENT: return loadAgentMonitoringPoints(instanceInfo, proc);
	    case CAPTURE: {
	    	logger.debug("loadProcessMonitoringPoints Calling loadCaptureMonitoringPoints with " + instanceInfo);
	    	return loadCaptureMonitoringPoints(instanceInfo, proc);
	    }
	    case DELIVERY: 
	    {
	    	logger.debug("loadProcessMonitoringPoints Calling loadDeliveryMonitoringPoints with " + instanceInfo);
	    	return loadDeliveryMonitoringPoints(instanceInfo, proc);
	    }            
	    default: return null;
	    } //end switch
	}
	
	/**
	 * Get Dynamic monitoring points.
	 *
     * @param instanceInfo the {@code GgsInstanceInfo} for the process.
     * @param proc the {@code Process}
	 */
	protected MpList loadProcessDynamicMonitoringPoints(GgsInstanceInfo instanceInfo, Process proc) {
        GgsObjectType objType = instanceInfo.getMetadataType();
        logger.debug("loadProcessDynamicMonitoringPoints got objType " + objType);
        // Uses the same dispatch as loadProcessMonitoringPoints but picks the dynamic builders,
        // which return only start time, position and statistics values and never call
        // managerWSApi.
        switch(objType) {
        case AGENT: return loadAgentDynamicMonitoringPoints(instanceInfo,  proc);
        case CAPTURE: {
        	logger.debug("loadProcessDynamicMonitoringPoints Calling loadCaptureDynamicMonitoringPoints with " + instanceInfo);        
        	return loadCaptureDynamicMonitoringPoints(instanceInfo, proc);
        }
        case DELIVERY:
        {
        	logger.debug("loadProcessDynamicMonitoringPoints Calling loadDeliveryDynamicMonitoringPoints with " + instanceInfo);
        	return loadDeliveryDynamicMonitoringPoints(instanceInfo, proc);
        }            
        default: return null;
        } //end switch
	}
	
	/**
	 * Get database monitoring points.
	 */
	protected MpList loadDatabaseMonitoringPoints(GgsInstanceInfo instanceInfo, Process proc) {
		List<MpValueImpl> mpValues = new ArrayList<MpValueImpl>();
		MpListImpl result = new MpListImpl();
		// The object id is set before the check, so a process without database input or output
		// still yields a list carrying the id.
		result.setObjectId(instanceInfo.getLocalId());
		logger.info("loadDatabaseMonitoringPoints " + proc.getName() + " for " + instanceInfo);
		// When neither direction is present, setValues is never called and the values stay at
		// whatever MpListImpl starts with. The trail builder differs here because it always sets
		// an array, even an empty one.
		if(MpMetadataHelper.hasDatabaseInput(proc) || MpMetadataHelper.hasDatabaseOutput(proc)) {
			// All three values come from getDatabaseInOut, whichever of input or output made the
			// check true.
			mpValues.add(new MpValueImpl("name", proc.getDatabaseInOut().getDbName()));
			mpValues.add(new MpValueImpl("version",  proc.getDatabaseInOut().getDbVersion()));
			mpValues.add(new MpValueImpl("type",  proc.getDatabaseInOut().getDbType()));
			result.setValues(mpValues.toArray(new MpValueImpl[mpValues.size()]));
		}
		logger.info("Loaded " + proc.getName() + " Database monitoring points " + result);
		return result;
	}
	
	/**
	 * Get trail input and / or output monitoring points.
	 */
	protected MpList loadTrailMonitoringPoints(GgsInstanceInfo instanceInfo, Process proc) {
		List<MpValueImpl> mpValues = new ArrayList<MpValueImpl>();
		MpListImpl result = new MpListImpl();
		result.setObjectId(instanceInfo.getLocalId());
		logger.info("loadTrailMonitoringPoints " + proc.getName() + " for " + instanceInfo);
		
		// The trail to report is chosen by name. For a local id "g---ext1" the name is "ext1", and
		// only trails with exactly that name contribute.
		String trailNameFromInfo = getTrailNameFromLocalId(instanceInfo.getLocalId());
		
		if(MpMetadataHelper.hasOutputTrail(proc)) {
			// Only the first output trail whose name matches is reported. The break stops any
			// later output trail with the same name from adding a second name/path pair.
			for(TrailOutput trailOutput : proc.getTrailOutput()) {
				if(trailOutput.getTrailName().equals(trailNameFromInfo)) {
					mpValues.add(new MpValueImpl("name", trailOutput.getTrailName()));
					mpValues.add(new MpValueImpl("path", trailOutput.getTrailPath()));
					break;
				}
			}			
		}
		// The input trail is checked on its own. If it has the same name as a matched output
		// trail, "name" and "path" appear twice in the list.
		if(MpMetadataHelper.hasInputTrail(proc)) {
			if(proc.getTrailInput().getTrailName().equals(trailNameFromInfo)) {
				mpValues.add(new MpValueImpl("name", proc.getTrailInput().getTrailName()));
				mpValues.add(new MpValueImpl("path", proc.getTrailInput().getTrailPath()));				
			}
		}
		result.setValues(mpValues.toArray(new MpValueImpl[mpValues.size()]));
		logger.info("Loaded " + proc.getName() + " Trail Output monitoring points " + result);
		return result;
	}
	
	/**
	 * Get static monitoring points.
	 */
	protected MpList loadDeliveryMonitoringPoints(GgsInstanceInfo instanceInfo, Process proc) {
		List<MpValue> mpValues = new ArrayList<MpValue>();
		logger.info("loadDeliveryMonitoringPoints " + proc.getName() + " for " + instanceInfo);
		boolean isRunning = MpMetadataHelper.isRunningFromStatus(proc.getStatus());
		logger.debug("-------- getting delivery monitoring points " + isRunning);
		mpValues.add(new MpValueImpl("group_name", proc.getName()));
		mpValues.add(new MpValueImpl("status", MpMetadataHelper.convertStatus(proc.getStatus())));
		mpValues.add(new MpValueImpl("active", isRunning));
		// Input and output are fetched from managerWSApi on every call, unlike the dynamic values,
		// which are read from proc.
		mpValues.add(new MpValueImpl("in",  managerWSApi.processGetInput(instanceInfo)));
		mpValues.add(new MpValueImpl("out",  managerWSApi.processGetOutput(instanceInfo)));
        // Dynamic points go after the static ones, so this list holds every value the delivery
        // dynamic builder produces plus five more.
        MpList dynamicMpList = loadDeliveryDynamicMonitoringPoints(instanceInfo, proc);
        MpValue[] mpValuesArray = dynamicMpList.getValues();
        mpValues.addAll(Arrays.asList(mpValuesArray));     
		MpListImpl result = new MpListImpl();
		result.setObjectId(instanceInfo.getLocalId());
		// Copying into an MpValueImpl array only works because every element is an MpValueImpl. A
		// value of another MpValue type would make toArray throw ArrayStoreException.
		result.setValues(mpValues.toArray(new MpValueImpl[mpValues.size()]));
		logger.info("Loaded " + proc.getName() + " monitoring points " + result);
		return result;
	}
	/**
	 * Get Dynamic monitoring points.
	 */	

	protected MpList loadDeliveryDynamicMonitoringPoints(GgsInstanceInfo instanceInfo, Process proc) {
		List<MpValue> mpValues = new ArrayList<MpValue>();
		logger.debug("loadDeliveryDynamicMonitoringPoints " + proc.getName() + " for " + instanceInfo);
		
		// A missing start time leaves "start_time" out of the list instead of sending a null
		// value.
		Date startTime = xmlCalToDate(proc.getStartTime());
		if (startTime != null) {
			mpValues.add(new MpValueImpl("start_time", startTime));
		}
	    //-- handle POSITION_ER
	    PositionEr posInfo = proc.getPositionEr();
	    if(posInfo != null) {
	        Date timestamp = xmlCalToDate(posInfo.getLastOperationTs());
	        // Lag is added even when the last operation timestamp is missing. Only the two
	        // timestamp-based points depend on that timestamp.
	        long lag = getLag(posInfo);                				
				
			mpValues.add(new MpValueImpl("lag", lag));		
			if (timestamp != null) {
				mpValues.add(new MpValueImpl("last_operation_ts", timestamp ));
				mpValues.add(new MpValueImpl("last_processed_ts", calculateLastOperationTimeStamp(timestamp.getTime(), lag) ));
			}
			// The same variable is reused for the checkpoint time, which is handled on its own. A
			// missing last operation time does not suppress it.
			timestamp = xmlCalToDate(posInfo.getLastCheckpointTs());			
			if (timestamp != null) {
				mpValues.add(new MpValueImpl("last_checkpoint_ts", timestamp));
			}
			mpValues.add(new MpValueImpl("end_of_file", posInfo.isEndOfFile()));		
			mpValues.add(new MpValueImpl("checkpoint_position", posInfo.getInputCheckpoint()));		
	    }
	    
		// Without replicat statistics, each of the six counters is reported as 0, so the set of
		// names stays the same from call to call.
		StatisticsReplicat stats = proc.getStatisticsReplicat();
		mpValues.add(new MpValueImpl("mapped_total_inserts", stats != null?stats.getMappedTotalInserts():0));
		mpValues.add(new MpValueImpl("mapped_total_updates", stats != null?stats.getMappedTotalUpdates():0));
		mpValues.add(new MpValueImpl("mapped_total_deletes", stats != null?stats.getMappedTotalDeletes():0));
		mpValues.add(new MpValueImpl("mapped_total_truncates", stats != null?stats.getMappedTotalTruncates():0));
		mpValues.add(new MpValueImpl("total_executed_ddls", stats != null?stats.getTotalExecutedDdls():0));			
		mpValues.add(new MpValueImpl("total_discards", stats != null?stats.getTotalDiscards():0));     
		
		MpListImpl result = new MpListImpl();
		result.setObjectId(instanceInfo.getLocalId());
		result.setValues(mpValues.toArray(new MpValueImpl[mpValues.size()]));
		logger.debug("Loaded " + proc.getName() + " dynamic monitoring points " + result);
	    return result;            		
	}
	
	/**
	 * At end of file the lag is forced to 0, whatever getLastOperationLag reports.
	 */
	private long getLag(PositionEr posInfo) {
		if (posInfo.isEndOfFile()) {
			return 0;
		}
		// Multiplies by 1,000,000 and truncates toward zero, so 1.5 becomes 1500000.
		// calculateLastOperationTimeStamp divides this by 1000 before adding it to epoch
		// milliseconds, so the returned lag is in microseconds.
		return (long) (posInfo.getLastOperationLag() * 1000 * 1000);
	}
	
	/**
	 * Converts lag from microseconds to milliseconds by integer division. For example, ts
	 * 1,000,000 ms with lag 1,500,000 gives 1,001,500 ms, while any lag under 1000 adds nothing.
	 */
	private Date calculateLastOperationTimeStamp(long lastOperationTs, long lag) {
		return new Date(lastOperationTs + (lag / 1000));
	}
	
	/**
	 * Get static monitoring points.
	 */

	protected MpList loadCaptureMonitoringPoints(GgsInstanceInfo instanceInfo, Process proc) {
		List<MpValue> mpValues = new ArrayList<MpValue>();
		logger.info("loadCaptureMonitoringPoints " + proc.getName() + " for " + instanceInfo);
		boolean isRunning = MpMetadataHelper.isRunningFromStatus(proc.getStatus());
		logger.trace("-------- getting capture static monitoring points " + isRunning);
		mpValues.add(new MpValueImpl("group_name", proc.getName()));
		mpValues.add(new MpValueImpl("status", MpMetadataHelper.convertStatus(proc.getStatus())));
		mpValues.add(new MpValueImpl("active", isRunning));
		mpValues.add(new MpValueImpl("in",  managerWSApi.processGetInput(instanceInfo)));
		mpValues.add(new MpValueImpl("out",  managerWSApi.processGetOutput(instanceInfo)));
        MpList dynamicMpList = loadCaptureDynamicMonitoringPoints(instanceInfo, proc);
        MpValue[] mpValuesArray = dynamicMpList.getValues();
        mpValues.addAll(Arrays.asList(mpValuesArray));     
		MpListImpl result = new MpListImpl();
		result.setObjectId(instanceInfo.getLocalId());
		// This builder copies into an MpValue array, so unlike the delivery and database builders
		// it accepts any MpValue implementation.
		result.setValues(mpValues.toArray(new MpValue[0]));
		logger.info("Loaded " + proc.getName() + " monitoring points " + result);
		return result;
	}

	/**
	 * Get Dynamic monitoring points.
	 */
	
	protected MpList loadCaptureDynamicMonitoringPoints(GgsInstanceInfo instanceInfo, Process proc) {
		List<MpValue> mpValues = new ArrayList<MpValue>();
		logger.debug("loadCaptureDynamicMonitoringPoints " + proc.getName() + " for " + instanceInfo);
	    //-- handle start_time
	    Date timestamp = xmlCalToDate(proc.getStartTime());                
	    if(timestamp != null) {
			mpValues.add(new MpValueImpl("start_time", timestamp ));
	    }
	    //-- handle POSITION_ER
	    PositionEr posInfo = proc.getPositionEr();
	    if(posInfo != null) {
	        // Here "lag" is added before the timestamp is read, so the points come in the same
	        // order as in the delivery builder.
	        long lag = getLag(posInfo);
	        mpValues.add(new MpValueImpl("lag", lag));
	        timestamp = xmlCalToDate(posInfo.getLastOperationTs());
	        if (timestamp != null) {
	            mpValues.add(new MpValueImpl("last_operation_ts", timestamp ));
	            mpValues.add(new MpValueImpl("last_processed_ts", calculateLastOperationTimeStamp(timestamp.getTime(), lag) ));	        	
	        }
	        timestamp = xmlCalToDate(posInfo.getLastCheckpointTs());			
			if (timestamp != null) {
				mpValues.add(new MpValueImpl("last_checkpoint_ts", timestamp));
			}

			mpValues.add(new MpValueImpl("end_of_file", posInfo.isEndOfFile()));		
			mpValues.add(new MpValueImpl("checkpoint_position", posInfo.getInputCheckpoint()));		
	    }
		// Extraction statistics supply nine counters, each defaulting to 0 when no statistics are
		// present.
		StatisticsExtract stats = proc.getStatisticsExtract();
		mpValues.add(new MpValueImpl("total_ignores", stats != null?stats.getTotalIgnores():0));
		mpValues.add(new MpValueImpl("total_discards", stats != null?stats.getTotalDiscards():0));
		mpValues.add(new MpValueImpl("total_row_fetch_attempts", stats != null?stats.getTotalRowFetchAttempts():0));
		mpValues.add(new MpValueImpl("total_row_fetch_failures", stats != null?stats.getTotalRowFetchFailures():0));
		mpValues.add(new MpValueImpl("mapped_total_inserts", stats != null?stats.getMappedTotalInserts():0));
		mpValues.add(new MpValueImpl("mapped_total_updates", stats != null?stats.getMappedTotalUpdates():0));
		mpValues.add(new MpValueImpl("mapped_total_deletes", stats != null?stats.getMappedTotalDeletes():0));
		mpValues.add(new MpValueImpl("mapped_total_truncates", stats != null?stats.getMappedTotalTruncates():0));
		mpValues.add(new MpValueImpl("total_executed_ddls", stats != null?stats.getTotalExecutedDdls():0));        
		MpListImpl result = new MpListImpl();
		result.setObjectId(instanceInfo.getLocalId());
		result.setValues(mpValues.toArray(new MpValueImpl[mpValues.size()]));
		logger.debug("Loaded " + proc.getName() + " dynamic monitoring points " + result);
	    return result;            		
	}

	/**
	 * Get Agent static monitoring points.
	 */
	
	protected MpList loadAgentMonitoringPoints(GgsInstanceInfo instanceInfo, Process proc) {
		List<MpValue> mpValues = new ArrayList<>();
		// getConfigurationManager and getPortNumber are dereferenced without checks, so the
		// process must carry both for agent lists.
		mpValues.add(new MpValueImpl("ggs_version", proc.getConfigurationManager().getGgsVersion()));
		mpValues.add(new MpValueImpl("working_dir", proc.getConfigurationManager().getWorkingDir()));
		mpValues.add(new MpValueImpl("hostname", proc.getConfigurationManager().getHostname()));
		mpValues.add(new MpValueImpl("mgr_port", proc.getPortNumber().intValue()));
		MpList dynamicMpList = loadAgentDynamicMonitoringPoints(instanceInfo, proc);
		MpValue[] mpValuesArray = dynamicMpList.getValues();
		mpValues.addAll(Arrays.asList(mpValuesArray));
		MpListImpl result = new MpListImpl();
		result.setObjectId(instanceInfo.getLocalId());
		result.setValues(mpValues.toArray(new MpValueImpl[0]));
		logger.info("Loaded MGR monitoring points " + instanceInfo);
		return result;            		
	}
	
	/**
	 * Get Agent Dynamic monitoring points.
	 */	
	
	protected MpList loadAgentDynamicMonitoringPoints(GgsInstanceInfo instanceInfo, Process proc) {
		// The only dynamic agent value is the start time, so the list can be empty when no start
		// time is known.
		List<MpValue> mpValues = new ArrayList<>();
		Date timestamp = xmlCalToDate(proc.getStartTime());
	    
	    if(timestamp != null) {
			mpValues.add(new MpValueImpl("start_time", timestamp));
	    }
		MpListImpl result = new MpListImpl();
		result.setObjectId(instanceInfo.getLocalId());
		result.setValues(mpValues.toArray(new MpValueImpl[0]));
		logger.debug("Loaded Dynamic MGR monitoring points " + instanceInfo);
	    return result;            		
	}
	
	
	  
	/**
	 * Filter the old MpValues from GGS process so it will not keep sending old values
	 */
	protected MpList filterUnchangeMPValues(MpList newMpList,  Map<String, Object> mpValueCache) {
		//extract new values
		MpValue[] mpValueList = newMpList.getValues();
		//filter unchanged values
		List<MpValue> newMpValueList = new ArrayList<>();
		// Values are compared by name against the cache. If one list holds a name twice, the
		// second entry is compared with the value just cached for the first.
		for(MpValue mpValue : mpValueList) {
			Object previousMpValue = mpValueCache.get(mpValue.getName());
			Object newMpValue = mpValue.getValue();
			// A value is kept when the name has no cache entry or its cached value is not equal to
			// the new one. Once a name's cached value is a String[], that name is never emitted
			// again and its cache entry is never replaced. A new null value after a non-null one
			// is emitted and cached as null. After that it counts as having no old value, so it is
			// resent on every call.
			if(!(previousMpValue instanceof String[]) &&
			   (previousMpValue == null /* no old value */ ||
			   !previousMpValue.equals(newMpValue) /* values differ */)) {
				// The cache is updated only for emitted values. The caller must pass the same map
				// for the same object across calls, or every value is treated as new.
				newMpValueList.add(mpValue);
				//-- add / update mpValue the cache pool
				mpValueCache.put(mpValue.getName(), newMpValue);
			}			
		}	
		//build filtered mplist
		MpListImpl filteredMpList = new MpListImpl();
		// The filtered list keeps the original object id even when no value survives, leaving an
		// empty array.
		filteredMpList.setObjectId(newMpList.getObjectId());
		filteredMpList.setValues(newMpValueList.toArray(new MpValue[newMpValueList.size()]));
		return filteredMpList;
	}

	/**
	 * Takes the text after the last "---". For example, "g---a---t1" gives "t1" and "g---" gives
	 * an empty name. Ids without "---" are passed to JmxUtil.getTrailNameFromPath instead.
	 */
	private String getTrailNameFromLocalId(String objId) {
		if (objId.indexOf("---") != -1) {
			int lastIndexOfTripleDash = objId.lastIndexOf("---") + "---".length();
			return objId.substring(lastIndexOfTripleDash);
		} else {
			return JmxUtil.getTrailNameFromPath(objId);
		}
	}
	
	// a missing calendar gives null
	private Date xmlCalToDate(XMLGregorianCalendar cal) {
		if (cal != null) {
			// The calendar is converted through GregorianCalendar to a Date, which holds the same
			// instant as a millisecond count.
			return cal.toGregorianCalendar().getTime();
		} else {
			return null;
		}
	}

}

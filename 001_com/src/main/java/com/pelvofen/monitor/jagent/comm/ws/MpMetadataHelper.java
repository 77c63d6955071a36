/*
 * Indexes monitoring-point (MpInfo) and McInfo metadata by object type, and offers static helpers
 * that turn the manager web service's process records into monitor-side values. The two maps are
 * filled once by the constructor and read through the protected getters. The static methods read a
 * Process's ER configuration codes to decide whether it reads or writes trails or a database. They
 * then build TRAIL or DATABASE GgsInstanceInfo entries whose ids join host, port, trail directory
 * and trail name with "---". The remaining helpers map numeric web-service process types and
 * statuses to GgsObjectType and ProcessStatus values.
 */
package com.pelvofen.monitor.jagent.comm.ws;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.impl.GgsInstanceInfoImpl;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.ConfigurationManager;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.Process;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.TrailInput;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.TrailOutput;
import com.pelvofen.monitor.metadata.McInfo;
import com.pelvofen.monitor.metadata.MpInfo;
import com.pelvofen.monitor.metadata.impl.GgsTypeMetadataImpl;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.ProcessStatus;
import com.pelvofen.monitor.util.JmxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MpMetadataHelper {
	
	private static final Logger logger = LoggerFactory.getLogger(MpMetadataHelper.class);
	
	/**
	 * Object type to (MpInfo id to MpInfo); every type in the constructor's array gets an entry,
	 * possibly an empty map.
	 */
	protected Map<GgsObjectType, Map<String, MpInfo>> mpInfoTypeMap = 
		new HashMap<GgsObjectType, Map<String, MpInfo>>();

	/**
	 * Same shape for McInfo, but a type whose metadata returns a null McInfo array gets no entry,
	 * so lookups for it yield null rather than an empty map.
	 */
	protected Map<GgsObjectType, Map<String, McInfo>> mcInfoTypeMap = 
		new HashMap<GgsObjectType, Map<String, McInfo>>();

	// Input and output types of the ER configuration
	public static final int CFG_ER_TRAIL_IN = 4;
	/**
	 * The same value 3 is tested against the input type by hasDatabaseInput and against the output
	 * type by hasDatabaseOutput.
	 */
	public static final int CFG_ER_DATABASE = 3;
	public static final int CFG_ER_TRAIL_OUT = 5;
	public static final int CFG_ER_INITIALLOAD = 6;

	/**
	 * An empty array leaves both maps empty; if two entries share a type, the later one replaces
	 * the earlier maps.
	 */
	public MpMetadataHelper(GgsTypeMetadataImpl[] typeMetadataArray)
	{
		for (GgsTypeMetadataImpl typeMetadata : typeMetadataArray) {
			Map<String, MpInfo> mpInfos = new HashMap<String, MpInfo>();
			Map<String, McInfo> mcInfos = new HashMap<String, McInfo>();
			GgsObjectType mType = typeMetadata.getType();
			logger.trace("Processing info for type " + mType);
			logger.trace(mType + " Has coreName " + mType.getCoreName());
			logger.trace(mType + " Has descriptionKey " + mType.getDescriptionKey());
			logger.trace(mType + " Has name " + mType.getName());
			logger.trace(mType + " Has nameKey " + mType.getNameKey());

			MpInfo[] mpInfo = typeMetadata.getMpInfo();

			for (MpInfo mpi : mpInfo) {
				// Ids are map keys, so of two MpInfo entries with the same id the later one wins.
				mpInfos.put(mpi.getId(), mpi);
				
				logger.trace("    mpInfo.Id: " + mpi.getId());
				logger.trace("    mpInfo.Frequency: " + mpi.getFrequency());
				logger.trace("    mpInfo.Unit: " + mpi.getUnit());
				logger.trace("    mpInfo.ValueType: " + mpi.getValueType());
				logger.trace("    mpInfo.isCritical: " + mpi.isCritical());
				logger.trace("    mpInfo.isDeprecated: " + mpi.isDeprecated());
			}

			mpInfoTypeMap.put(typeMetadata.getType(), mpInfos);

			McInfo[] mcInfosArray = typeMetadata.getMcInfo();

			// Check for null -- the metadata may have no mc info.
			if (mcInfosArray != null) {
				for (McInfo mci : mcInfosArray) {
					mcInfos.put(mci.getId(), mci);
					
					logger.trace("mcInfo.Id: " + mci.getId());
					logger.trace("mcInfo.StringValue: " + mci.toString());
				}

				// Put only inside the null check, so a type without McInfo is absent from
				// mcInfoTypeMap.
				mcInfoTypeMap.put(typeMetadata.getType(), mcInfos);
			}
		}

	}
	
	/**
	 * Depends on the type having been in the constructor's array; otherwise mpInfos is null and
	 * the second get throws NullPointerException.
	 */
	protected MpInfo getMpInfo(GgsObjectType type, String mpName) {
		Map<String, MpInfo> mpInfos = mpInfoTypeMap.get(type);
		return mpInfos.get(mpName);
	}
	
	protected Map<String, MpInfo> getMpInfos(GgsObjectType type) {
		return mpInfoTypeMap.get(type);
	}

	/**
	 * False when the process has no ER configuration; true only when its input type equals
	 * CFG_ER_TRAIL_IN (4).
	 */
	public static boolean hasInputTrail(Process mpProcess) {
		if (mpProcess.getConfigurationEr() != null) {
			if (mpProcess.getConfigurationEr().getInputType() == CFG_ER_TRAIL_IN) {
				return true;
			}
	
		}
		return false;
	}

	public static boolean hasOutputTrail(Process mpProcess) {
		if (mpProcess.getConfigurationEr() != null) {
			if (mpProcess.getConfigurationEr().getOutputType() == CFG_ER_TRAIL_OUT) {
				return true;
			}
	
		}
		return false;
	}


	public static boolean hasDatabaseInput(Process mpProcess) {
		if (mpProcess.getConfigurationEr() != null) {
			if (mpProcess.getConfigurationEr().getInputType() == CFG_ER_DATABASE) {
				return true;
			}
	
		}
		return false;
	}

	public static boolean hasDatabaseOutput(Process mpProcess) {
		if (mpProcess.getConfigurationEr() != null) {
			if (mpProcess.getConfigurationEr().getOutputType() == CFG_ER_DATABASE) {
				return true;
			}
	
		}
		return false;
	}

	/**
	 * Codes 2 and 4 both give CAPTURE, and any code outside 1 to 4 gives null.
	 */
	public static final GgsObjectType getObjectTypeForProcess(int wsProcessType)
	{
		switch (wsProcessType)
		{
			case 1: // Agent
				return GgsObjectType.AGENT;

			case 2: // Capture
				return GgsObjectType.CAPTURE;
				
			case 3: // Delivery
				return GgsObjectType.DELIVERY;
			
			case 4: // Extract
				return GgsObjectType.CAPTURE;

		}
		return (null);
	}
	
	/**
	 * Reverse of getObjectTypeForProcess, so getObjectTypeForProcess(4) gives CAPTURE, and passing
	 * that back returns 2, not 4; other types return 0.
	 */
	public static final int getRestfulWSTypeForProcess(GgsObjectType ggsObjectType) {
		switch (ggsObjectType) {
		case AGENT:
			return 1;
		case CAPTURE:
			return 2;
		case DELIVERY:
			return 3;
		default:
			break;
		}
		// Unexpected type
		return 0;
	}
	
	
	/**
	 * Per convertStatus, codes 2, 3 and 4 are the ones mapped to the initializing, running and
	 * stopping states.
	 */
	public static boolean isRunningFromStatus(int status)
	{
		switch (status)
		{
		case 2:
		case 3:
		case 4:
			return true;
		}
		return false;
	}
	
	
	  @SuppressWarnings("deprecation")
	  public static int convertStatus(int wsStatus)
	  {
	    // Web-service codes 1 to 10 map one-to-one onto ProcessStatus values; anything else, such
	    // as 0 or 11, yields UNKNOWN_STATE.
	    switch (wsStatus)
	    {
	    case 1: 
	      return ProcessStatus.REGISTERED_STATE.getValue();
	    case 2: 
	      return ProcessStatus.INITIALIZING_STATE.getValue();
	    case 3: 
	      return ProcessStatus.RUNNING_STATE.getValue();
	    case 4: 
	      return ProcessStatus.STOPPING_STATE.getValue();
	    case 5: 
	      return ProcessStatus.FORCESTOPPING_STATE.getValue();
	    case 6: 
	      return ProcessStatus.STOPPED_STATE.getValue();
	    case 7: 
	      return ProcessStatus.FORCESTOP_STATE.getValue();
	    case 8: 
	      return ProcessStatus.ABEND_STATE.getValue();
	    case 9:
	      return ProcessStatus.KILLED_STATE.getValue();
	    case 10: 
	      return ProcessStatus.UNRESPONSIVE_STATE.getValue();
	    }
	    return ProcessStatus.UNKNOWN_STATE.getValue();
	  }
	
	
	// Port types of a trail output
	public static final int TRAIL_OUTPUT_PORT_TYPE_LOCAL = 0;
	/**
	 * Port type 0 builds the trail name from the local JAgent host and manager port; types 1 and 2
	 * use the host and port carried on the TrailOutput itself.
	 */
	public static final int TRAIL_OUTPUT_PORT_TYPE_MANAGER = 1;
	public static final int TRAIL_OUTPUT_PORT_TYPE_COLLECTOR = 2;

	/**
	 * Returns null when the process has no trail output, an empty list when it has one configured
	 * but no TrailOutput entries, and otherwise one TRAIL entry per TrailOutput.
	 */
	public static List<GgsInstanceInfo> createOutputTrailKey(Process mpProcess, ConfigurationManager agentConfig, String jagentHostName)
	{
		if (MpMetadataHelper.hasOutputTrail(mpProcess)) {
			
			List<TrailOutput> trailOutputList = mpProcess.getTrailOutput();
			
			if (trailOutputList == null || trailOutputList.size() == 0) {
				logger.error("Output trail for Process {} is either NULL or EMPTY. Process {} will not be registered properly by JAgent.", mpProcess.getName(), mpProcess.getName());
				return new ArrayList<GgsInstanceInfo>(0);
			}
			

			List<GgsInstanceInfo> ggsTrailInstanceList = new ArrayList<GgsInstanceInfo>(trailOutputList.size());
			for (TrailOutput tOut : trailOutputList) {


				/*
                 * For trail, name is <hostname>---<manager port>---<trail
                 * dir>---<trail name>
                 */

				String objId = "";
				String name = null;
				StringBuilder sb = null;
				switch (tOut.getPortType())
				{
				case TRAIL_OUTPUT_PORT_TYPE_LOCAL:

					sb = new StringBuilder(jagentHostName)
	                .append("---")
	                .append(agentConfig.getMgrPort())
	                .append("---")
	     			.append(JmxUtil.replaceTrailingPathAndColonSlashDelimiter(tOut.getTrailPath()))
	                .append("---")
	                .append(tOut.getTrailName());

					name = sb.toString();
					// With host h1, manager port 7809, rewritten path dirdat and trail aa, objId
					// is the TRAIL core name followed by ":h1---7809---dirdat---aa".
					objId = GgsObjectType.TRAIL.getCoreName() + ":" + name;
					
					logger.info("Adding OUTPUT local trail {} to process {}", objId,
					mpProcess.getName());
						
					break;

				case TRAIL_OUTPUT_PORT_TYPE_MANAGER:
				case TRAIL_OUTPUT_PORT_TYPE_COLLECTOR:
					sb = new StringBuilder(tOut.getHostname())
	                .append("---")
	                .append(tOut.getPortNumber())
	                .append("---")
	     			.append(JmxUtil.replaceTrailingPathAndColonSlashDelimiter(tOut.getTrailPath()))
	                .append("---")
	                .append(tOut.getTrailName());

					name = sb.toString();
					// Remote ids add a host-port prefix: host r1 and port 7810 give "r1-7810:"
					// followed by the TRAIL core name, ":" and "r1---7810---dirdat---aa".
					objId = tOut.getHostname() + "-" + tOut.getPortNumber() + ":" + GgsObjectType.TRAIL.getCoreName() + ":" + name;
					logger.info("Adding OUTPUT remote trail {} to process {}", objId, mpProcess.getName());
				}
				
				GgsInstanceInfo giii = new GgsInstanceInfoImpl(objId, GgsObjectType.TRAIL);
				ggsTrailInstanceList.add(giii );
			}

			return ggsTrailInstanceList;
		}
		return null;

	}


	/**
	 * Returns null when the input type is not a trail, an empty list when the trail input is
	 * absent or has an empty name or path, and otherwise one local TRAIL entry.
	 */
	public static List<GgsInstanceInfo> createInputTrailKey(Process mpProcess, ConfigurationManager agentConfig, String jagentHostName)
	{
		if (MpMetadataHelper.hasInputTrail(mpProcess)) {
			
			TrailInput tIn = mpProcess.getTrailInput();
			
			List<GgsInstanceInfo> tInList = new ArrayList<GgsInstanceInfo>(1);
			
			if (tIn == null || tIn.getTrailName().length() == 0 || tIn.getTrailPath().length() == 0) {
				logger.error("Input trail for Process {} is either NULL or has insufficient info. Process {} will not be registered properly by JAgent.", mpProcess.getName(), mpProcess.getName());
				return new ArrayList<GgsInstanceInfo>(0);
			}


			/*
             * For trail, name is <local hostname>---<JAGENT manager
             * port>---<trail dir>---<trail name>
             */

			StringBuilder sb = new StringBuilder(jagentHostName)
            .append("---")
            .append(agentConfig.getMgrPort())
            .append("---")
 			.append(JmxUtil.replaceTrailingPathAndColonSlashDelimiter(tIn.getTrailPath()))
            .append("---")
            .append(tIn.getTrailName());

			String name = sb.toString();
			// Input trails are keyed only with the local JAgent host and manager port, matching
			// the local case of createOutputTrailKey.
			String objId = GgsObjectType.TRAIL.getCoreName() + ":" + name;
			
			logger.info("Adding Input local trail {} to process {}", objId,
			mpProcess.getName());

			GgsInstanceInfo giii = new GgsInstanceInfoImpl(objId, GgsObjectType.TRAIL);
			tInList.add(giii );


			return tInList;
		}
		return null;

	}
	
	
	

	/**
	 * Builds at most one DATABASE entry; returns null when neither the input nor the output type
	 * is the database code.
	 */
	public static List<GgsInstanceInfo> createDatabaseKey(Process mpProcess)
	{
		boolean isInputDb = MpMetadataHelper.hasDatabaseInput(mpProcess);
		boolean isOutputDb = MpMetadataHelper.hasDatabaseOutput(mpProcess);
		
		if (isInputDb || isOutputDb) {
			String name = mpProcess.getDatabaseInOut().getDbName();
			String objId = GgsObjectType.DATABASE.getCoreName() + ":" + name;
			// When both input and output are the database, a single entry is still made and logged
			// as INPUT.
			String ioType = (isInputDb) ? "INPUT" : "OUTPUT";
			logger.info("Adding {} Database {} to process {}", ioType, objId,
					mpProcess.getName());
			GgsInstanceInfo giii = new GgsInstanceInfoImpl(objId, GgsObjectType.DATABASE);
			List<GgsInstanceInfo> ggsInstanceList = 
				new ArrayList<GgsInstanceInfo>(1);
			ggsInstanceList.add(giii);
			return ggsInstanceList;
			
		}
		return null;
	}

}

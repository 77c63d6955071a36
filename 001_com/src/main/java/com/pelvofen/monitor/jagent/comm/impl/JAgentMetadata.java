/*
 * Builds the metadata of five object types (agent, capture, delivery, trail and database) once, as
 * lists of MP descriptors that each hold an id, a frequency ordinal and a value class. Each type's
 * builder appends descriptors in groups through add, which stamps every id of a group with the
 * same frequency and class. Then type wraps the list into a GgsTypeMetadataImpl. Capture and
 * delivery both start from managedProcess, and capture then appends its own counters. The
 * singleton hands every caller the same JMetadataImpl, tagged with VERSION.
 */
package com.pelvofen.monitor.jagent.comm.impl;

import com.pelvofen.monitor.jagent.mbeans.impl.DerivedMBean;
import com.pelvofen.monitor.metadata.impl.GgsTypeMetadataImpl;
import com.pelvofen.monitor.metadata.impl.JMetadataImpl;
import com.pelvofen.monitor.metadata.impl.MpInfoImpl;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.MpFrequencyType;
import com.pelvofen.monitor.model.mm.AgentMmNames;
import com.pelvofen.monitor.model.mm.CaptureMmNames;
import com.pelvofen.monitor.model.mm.DatabaseMmNames;
import com.pelvofen.monitor.model.mm.DeliveryMmNames;
import com.pelvofen.monitor.model.mm.TrailMmNames;

import java.util.ArrayList;
import java.util.List;

/**
 * The metadata of the object types the agent shows: for each type, the monitoring points the
 * Manager reports (see MonitoringPointsHelper) and the ones DerivedMBean computes from them. Each
 * MP becomes an attribute of the type's MBeans; its frequency is the MpFrequencyType ordinal that
 * paces its notifications.
 */
public class JAgentMetadata {

	/**
	 * Written into the JMetadataImpl by the constructor; it is the version getMetadata reports.
	 */
	public static final String VERSION = "1.0";

	/**
	 * Created eagerly when the class is initialized, so the constructor and all five builders run
	 * once, before any getInstance call returns.
	 */
	private static final JAgentMetadata INSTANCE = new JAgentMetadata();

	private final JMetadataImpl metadata;

	private JAgentMetadata() {
		metadata = new JMetadataImpl();
		metadata.setVersion(VERSION);
		// The array order (agent, capture, delivery, trail, database) is the order in which the
		// types appear in the metadata.
		metadata.setMetadata(new GgsTypeMetadataImpl[] { agent(), capture(), delivery(), trail(), database() });
	}

	public static JAgentMetadata getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the shared instance itself, and its setters are public, so a change made through one
	 * caller is seen by every other.
	 */
	public JMetadataImpl getMetadata() {
		return metadata;
	}

	private static GgsTypeMetadataImpl agent() {
		List<MpInfoImpl> mps = new ArrayList<MpInfoImpl>();
		// One call per frequency and value class: here three string ids become three STATIC
		// entries, in the order listed.
		add(mps, MpFrequencyType.STATIC, MpInfoImpl.stringClass(), AgentMmNames.MP_GGS_VERSION,
				AgentMmNames.MP_WORKING_DIR, AgentMmNames.MP_HOSTNAME);
		add(mps, MpFrequencyType.STATIC, MpInfoImpl.intClass(), AgentMmNames.MP_MANAGER_PORT);
		add(mps, MpFrequencyType.STATIC, MpInfoImpl.dateClass(), AgentMmNames.MP_START_TIME);
		// No status: DataObjectCacheImpl.buildInstanceData does not keep the agent's, so neither it
		// nor gg_str_status, derived from it, would have a value.
		add(mps, MpFrequencyType.CRITICAL, MpInfoImpl.errorObjClass(), AgentMmNames.MP_LAST_MESSAGE);
		// Derived MPs are listed the same way as reported ones; nothing in the descriptor but the
		// id sets them apart.
		add(mps, MpFrequencyType.REGULAR, MpInfoImpl.intClass(), DerivedMBean.EM_STATUS, DerivedMBean.EM_OGG_STATUS);
		add(mps, MpFrequencyType.REGULAR, MpInfoImpl.stringClass(), DerivedMBean.EM_MESSAGE);
		return type(GgsObjectType.AGENT, mps);
	}

	private static GgsTypeMetadataImpl capture() {
		List<MpInfoImpl> mps = new ArrayList<MpInfoImpl>();
		managedProcess(mps);
		// Appended after the shared list, so capture's MPs are the managed-process ones first,
		// then three totals followed by their three deltas.
		add(mps, MpFrequencyType.REGULAR, MpInfoImpl.longClass(), CaptureMmNames.MP_TOTAL_IGNORES,
				CaptureMmNames.MP_TOTAL_ROW_FETCH_ATTEMPTS, CaptureMmNames.MP_TOTAL_ROW_FETCH_FAILURES,
				DerivedMBean.DELTA_IGNORES, DerivedMBean.DELTA_ROW_FETCH_ATTEMPTS, DerivedMBean.DELTA_ROW_FETCH_FAILURES);
		return type(GgsObjectType.CAPTURE, mps);
	}

	private static GgsTypeMetadataImpl delivery() {
		List<MpInfoImpl> mps = new ArrayList<MpInfoImpl>();
		// Delivery has exactly the shared MPs and nothing of its own.
		managedProcess(mps);
		return type(GgsObjectType.DELIVERY, mps);
	}

	/** The MPs capture and delivery share. */
	private static void managedProcess(List<MpInfoImpl> mps) {
		// These ids come from DeliveryMmNames even when building capture, so both types expose the
		// same ids for the shared MPs.
		add(mps, MpFrequencyType.STATIC, MpInfoImpl.stringClass(), DeliveryMmNames.MP_GROUP_NAME);
		add(mps, MpFrequencyType.STATIC, MpInfoImpl.dateClass(), DeliveryMmNames.MP_START_TIME);
		add(mps, MpFrequencyType.STATIC, MpInfoImpl.stringArrayClass(), DeliveryMmNames.MP_IN, DeliveryMmNames.MP_OUT);
		add(mps, MpFrequencyType.CRITICAL, MpInfoImpl.intClass(), DeliveryMmNames.MP_STATUS);
		add(mps, MpFrequencyType.CRITICAL, MpInfoImpl.booleanClass(), DeliveryMmNames.MP_ACTIVE);
		add(mps, MpFrequencyType.CRITICAL, MpInfoImpl.errorObjClass(), DeliveryMmNames.MP_LAST_MESSAGE);
		add(mps, MpFrequencyType.QUICK, MpInfoImpl.longClass(), DeliveryMmNames.MP_LAG);
		add(mps, MpFrequencyType.QUICK, MpInfoImpl.dateClass(), DeliveryMmNames.MP_LAST_OPERATION_TS,
				DeliveryMmNames.MP_LAST_PROCESSED_TS, DeliveryMmNames.MP_LAST_CHECKPOINT_TS);
		add(mps, MpFrequencyType.QUICK, MpInfoImpl.booleanClass(), DeliveryMmNames.MP_END_OF_FILE);
		add(mps, MpFrequencyType.QUICK, MpInfoImpl.stringClass(), DeliveryMmNames.MP_CHECKPOINT_POSITION);
		add(mps, MpFrequencyType.REGULAR, MpInfoImpl.longClass(), DeliveryMmNames.MP_MAPPED_TOTAL_INSERTS,
				DeliveryMmNames.MP_MAPPED_TOTAL_UPDATES, DeliveryMmNames.MP_MAPPED_TOTAL_DELETES,
				DeliveryMmNames.MP_MAPPED_TOTAL_TRUNCATES, DeliveryMmNames.MP_TOTAL_EXECUTED_DDLS,
				DeliveryMmNames.MP_TOTAL_DISCARDS);
		add(mps, MpFrequencyType.REGULAR, MpInfoImpl.intClass(), DerivedMBean.EM_STATUS, DerivedMBean.EM_LAG);
		add(mps, MpFrequencyType.REGULAR, MpInfoImpl.stringClass(), DerivedMBean.GG_STR_STATUS, DerivedMBean.EM_MESSAGE);
		add(mps, MpFrequencyType.REGULAR, MpInfoImpl.longClass(), DerivedMBean.DELTA_INSERTS,
				DerivedMBean.DELTA_UPDATES, DerivedMBean.DELTA_DELETES, DerivedMBean.DELTA_TRUNCATES,
				DerivedMBean.DELTA_DISCARDS, DerivedMBean.DELTA_EXECUTED_DDLS, DerivedMBean.DELTA_CP_TS,
				DerivedMBean.TOTAL_OPERATION, DerivedMBean.DELTA_OPERATION, DerivedMBean.DELTA_OPERATION_PER_SEC);
	}

	private static GgsTypeMetadataImpl trail() {
		List<MpInfoImpl> mps = new ArrayList<MpInfoImpl>();
		add(mps, MpFrequencyType.STATIC, MpInfoImpl.stringClass(), TrailMmNames.MP_NAME, TrailMmNames.MP_PATH);
		return type(GgsObjectType.TRAIL, mps);
	}

	private static GgsTypeMetadataImpl database() {
		List<MpInfoImpl> mps = new ArrayList<MpInfoImpl>();
		add(mps, MpFrequencyType.STATIC, MpInfoImpl.stringClass(), DatabaseMmNames.MP_NAME, DatabaseMmNames.MP_TYPE,
				DatabaseMmNames.MP_VERSION);
		return type(GgsObjectType.DATABASE, mps);
	}

	private static void add(List<MpInfoImpl> mps, MpFrequencyType frequency, Class<?> valueType, String... ids) {
		for (String id : ids) {
			// The frequency is kept as the enum ordinal, so reordering MpFrequencyType's constants
			// silently changes every stored frequency.
			mps.add(new MpInfoImpl(id, frequency.ordinal(), valueType));
		}
	}

	private static GgsTypeMetadataImpl type(GgsObjectType type, List<MpInfoImpl> mps) {
		GgsTypeMetadataImpl typeMetadata = new GgsTypeMetadataImpl();
		typeMetadata.setType(type);
		// Copies the list into an array of exactly its size; the list is local, so nothing changes
		// it afterwards.
		typeMetadata.setMpInfo(mps.toArray(new MpInfoImpl[mps.size()]));
		return typeMetadata;
	}
}

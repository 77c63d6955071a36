/*
 * Creates and caches one DerivedMBean per localId, registering the derived MPs that suit the
 * object's type. getDerivedMBean builds a bean on the first request for an id and hands back that
 * same instance afterwards, which keeps each DerivedMP's stored last values alive between polls so
 * deltas and rates can be computed.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.config.impl.GgsObjectTypeHelper;
import com.pelvofen.monitor.jagent.repository.DataObjectCache;
import com.pelvofen.monitor.model.GgsObjectType;

import java.util.HashMap;
import java.util.Map;

public class DerivedMBeanBuilder {
	/**
	 * Static cache keyed by localId; entries are never removed, so a bean and its stored state
	 * last as long as the class.
	 */
	private static Map<String, DerivedMBean> cachedMbeanMap = new HashMap<String, DerivedMBean>();

	public static DerivedMBean getDerivedMBean(String localId,
			DataObjectCache dataCache) {
		DerivedMBean mbean = cachedMbeanMap.get(localId);
		if (mbean == null) {
			mbean = buildDerivedMBean(localId, dataCache);
			cachedMbeanMap.put(localId, mbean);

		}
		return mbean;
	}

	/**
	 * Agents get the status values and the message; CAPTURE and DELIVERY share status, lag,
	 * counter deltas, the checkpoint delta, operation totals and the message, with CAPTURE adding
	 * ignores and row-fetch attempts and failures. Any other type gets a bean with no
	 * registrations, so every getDerivedValue on it throws UnknownMpException.
	 */
	private static DerivedMBean buildDerivedMBean(String localId,
			DataObjectCache dataCache) {
		GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
		DerivedMBean bean = new DerivedMBean(localId, dataCache);
		if (type == GgsObjectType.AGENT) {
			bean.addDerivedMP(DerivedMBean.EM_STATUS, "status");
			bean.addDerivedMP(DerivedMBean.GG_STR_STATUS, "status");
			// The source name is only stored; getDerivedValue computes this value from the manager
			// flag and instance statuses.
			bean.addDerivedMP(DerivedMBean.EM_OGG_STATUS, "status");
			bean.addDerivedMP(DerivedMBean.EM_MESSAGE, DerivedMBean.MESSAGE);

		} else if (type == GgsObjectType.CAPTURE) {
			bean.addDerivedMP(DerivedMBean.EM_STATUS, "status");
			bean.addDerivedMP(DerivedMBean.GG_STR_STATUS, "status");
			bean.addDerivedMP(DerivedMBean.EM_LAG, "lag");
			bean.addDerivedMP(DerivedMBean.DELTA_DELETES, DerivedMBean.MAPPED_TOTAL_DELETES);
			bean.addDerivedMP(DerivedMBean.DELTA_INSERTS, DerivedMBean.MAPPED_TOTAL_INSERTS);
			bean.addDerivedMP(DerivedMBean.DELTA_TRUNCATES, DerivedMBean.MAPPED_TOTAL_TRUNCATES);
			bean.addDerivedMP(DerivedMBean.DELTA_UPDATES, DerivedMBean.MAPPED_TOTAL_UPDATES);
			bean.addDerivedMP(DerivedMBean.DELTA_DISCARDS, DerivedMBean.TOTAL_DISCARDS);
			bean.addDerivedMP(DerivedMBean.DELTA_EXECUTED_DDLS, DerivedMBean.TOTAL_EXECUTED_DDLS);
			bean.addDerivedMP(DerivedMBean.DELTA_IGNORES, DerivedMBean.TOTAL_IGNORES);
			bean.addDerivedMP(DerivedMBean.DELTA_ROW_FETCH_ATTEMPTS, DerivedMBean.TOTAL_ROW_FETCH_ATTEMPTS);
			bean.addDerivedMP(DerivedMBean.DELTA_ROW_FETCH_FAILURES, DerivedMBean.TOTAL_ROW_FETCH_FAILURES);
			// Registered as a Date delta, which sends it down the checkpoint branch that measures
			// seconds from the checkpoint to now.
			bean.addDerivedMP(DerivedMBean.DELTA_CP_TS, DerivedMBean.LAST_CP_TS, DerivedMBean.DerivedMP.DELTA_MP, true);
			// The three operation MPs are all summed by getTotalOperations.
			bean.addDerivedMP(DerivedMBean.TOTAL_OPERATION, DerivedMBean.TOTAL_OPERATION);
			bean.addDerivedMP(DerivedMBean.DELTA_OPERATION, DerivedMBean.TOTAL_OPERATION);
			bean.addDerivedMP(DerivedMBean.DELTA_OPERATION_PER_SEC, DerivedMBean.TOTAL_OPERATION, DerivedMBean.DerivedMP.DELTA_PER_SEC_MP);
			bean.addDerivedMP(DerivedMBean.EM_MESSAGE, DerivedMBean.MESSAGE);

		} else if (type == GgsObjectType.DELIVERY) {
			bean.addDerivedMP(DerivedMBean.EM_STATUS, "status");
			bean.addDerivedMP(DerivedMBean.GG_STR_STATUS, "status");
			bean.addDerivedMP(DerivedMBean.EM_LAG, "lag");
			bean.addDerivedMP(DerivedMBean.DELTA_DELETES, DerivedMBean.MAPPED_TOTAL_DELETES);
			bean.addDerivedMP(DerivedMBean.DELTA_INSERTS, DerivedMBean.MAPPED_TOTAL_INSERTS);
			bean.addDerivedMP(DerivedMBean.DELTA_TRUNCATES, DerivedMBean.MAPPED_TOTAL_TRUNCATES);
			bean.addDerivedMP(DerivedMBean.DELTA_UPDATES, DerivedMBean.MAPPED_TOTAL_UPDATES);
			bean.addDerivedMP(DerivedMBean.DELTA_DISCARDS, DerivedMBean.TOTAL_DISCARDS);
			bean.addDerivedMP(DerivedMBean.DELTA_EXECUTED_DDLS, DerivedMBean.TOTAL_EXECUTED_DDLS);
			bean.addDerivedMP(DerivedMBean.DELTA_CP_TS, DerivedMBean.LAST_CP_TS, DerivedMBean.DerivedMP.DELTA_MP, true);
			bean.addDerivedMP(DerivedMBean.TOTAL_OPERATION, DerivedMBean.TOTAL_OPERATION);
			bean.addDerivedMP(DerivedMBean.DELTA_OPERATION, DerivedMBean.TOTAL_OPERATION);
			bean.addDerivedMP(DerivedMBean.DELTA_OPERATION_PER_SEC, DerivedMBean.TOTAL_OPERATION, DerivedMBean.DerivedMP.DELTA_PER_SEC_MP);
			bean.addDerivedMP(DerivedMBean.EM_MESSAGE, DerivedMBean.MESSAGE);

		}
		return bean;
	}

}

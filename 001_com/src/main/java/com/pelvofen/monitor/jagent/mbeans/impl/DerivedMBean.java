/*
 * Computes derived monitoring values for one object, identified by localId, from raw values read
 * out of a DataObjectCache. Each derived MP is registered with addDerivedMP as a DerivedMP that
 * names its source MP, its kind (plain delta or per-second rate) and whether the source holds
 * Dates. getDerivedValue looks up that registration, then either handles a fixed id (status, lag,
 * operation totals, message) directly or reads the source MP and compares it with the last value
 * stored in the DerivedMP. Each DerivedMP keeps that last value and its read time between calls,
 * so results depend on reusing the same instance and on how often it is polled.
 */
package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.config.impl.GgsObjectTypeHelper;
import com.pelvofen.monitor.jagent.repository.DataObjectCache;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.OpenDataException;

public class DerivedMBean {
	/**
	 * Names of derived MPs, of source MPs read from the cache, and of status strings returned by
	 * getEmStringStatus; DELTA_OPS_PER_SEC holds the same string as DELTA_OPERATION_PER_SEC.
	 */
	public static final String EM_STATUS = "em_status";
	public static final String GG_STR_STATUS = "gg_str_status";
	public static final String EM_OGG_STATUS = "em_ogg_status";
	public static final String EM_LAG = "em_lag";
	public static final String DELTA_OPERATION = "delta_operations";
	public static final String DELTA_OPERATION_PER_SEC = "delta_operations_per_sec";
	public static final String TOTAL_OPERATION = "total_operations";
	public static final String EM_MESSAGE = "em_message";
	public static final String MESSAGE = "message";
	public static final String ABEND = "Abend";
	public static final String KILLED = "Killed";
	public static final String RUNNING = "Running";
	public static final String ABENDED = "Abended";
	public static final String STOPPED = "Stopped";
	public static final String UNKNOWN = "Unknown";
	public static final String DELTA_DELETES = "delta_deletes";
	public static final String MAPPED_TOTAL_DELETES = "mapped_total_deletes";
	public static final String DELTA_INSERTS = "delta_inserts";
	public static final String MAPPED_TOTAL_INSERTS = "mapped_total_inserts";
	public static final String DELTA_TRUNCATES = "delta_truncates";
	public static final String MAPPED_TOTAL_TRUNCATES = "mapped_total_truncates";
	public static final String DELTA_UPDATES = "delta_updates";
	public static final String MAPPED_TOTAL_UPDATES = "mapped_total_updates";
	public static final String DELTA_DISCARDS = "delta_discards";
	public static final String TOTAL_DISCARDS = "total_discards";
	public static final String DELTA_EXECUTED_DDLS = "delta_executed_ddls";
	public static final String TOTAL_EXECUTED_DDLS = "total_executed_ddls";
	public static final String DELTA_IGNORES = "delta_ignores";
	public static final String TOTAL_IGNORES = "total_ignores";
	public static final String DELTA_ROW_FETCH_ATTEMPTS = "delta_row_fetch_attempts";
	public static final String TOTAL_ROW_FETCH_ATTEMPTS = "total_row_fetch_attempts";
	public static final String DELTA_ROW_FETCH_FAILURES = "delta_row_fetch_failures";
	public static final String TOTAL_ROW_FETCH_FAILURES = "total_row_fetch_failures";
	public static final String DELTA_CP_TS = "delta_checkpoint_ts";
	public static final String LAST_CP_TS = "last_checkpoint_ts";
	public static final String DELTA_OPS_PER_SEC="delta_operations_per_sec";

	/**
	 * Registrations in insertion order; lookups take the first entry whose derived name matches,
	 * so a second entry with the same name is never reached.
	 */
	private List<DerivedMP> derivedMPList = new ArrayList<DerivedMP>();

	/**
	 * Key passed with every cache read, so all raw values come from this one object.
	 */
	String localId;
	DataObjectCache dataCache;

	public DerivedMBean(String localId, DataObjectCache dataCache) {
		super();
		this.localId = localId;
		this.dataCache = dataCache;
	}

	/**
	 * Returns the derived value for mpId, or null when the source MP has no value yet. The
	 * registration lookup runs first and is case-sensitive, so an id that was never added throws
	 * UnknownMpException before any branch is chosen, even though the status branches compare
	 * ignoring case.
	 */
	public Object getDerivedValue(String mpId) throws UnknownMpException,
			AgentCommunicationException, DataMetadataTypeMismatchException,
			OpenDataException, UnknownObjectException {
		DerivedMP mp = getDerivedMPDetails(mpId);
		Object returnVal = null;
		if (mpId.equalsIgnoreCase(EM_STATUS)) {
			return getEmStatus();
		} else if (mpId.equalsIgnoreCase(GG_STR_STATUS)) {
			return getEmStringStatus();
		} else if (mpId.equalsIgnoreCase(EM_OGG_STATUS)) {
			return getOGGEmStatus();
		} else if (mpId.equalsIgnoreCase(EM_LAG)) {
			// The lag is kept in microseconds: integer division by 1,000,000, e.g. 2,500,000 gives 2.
			long lag = (Long) dataCache.getData(this.localId,
					"lag");
			return (Math.round(lag / 1000000));
		} else if (mpId.equals(TOTAL_OPERATION)) {
			return getTotalOperations(mp);
		} else if (mpId.equals(DELTA_OPERATION)) {
			long oldTotalOps = 0;
			if (mp.getDerivedLastValue() != null)
				oldTotalOps = (Long) mp.getDerivedLastValue();
			// getTotalOperations overwrites the stored last value and timestamp, so the old total
			// must be read before this call. On the first call the old total is 0 and the full
			// total is returned. A drop in the total, e.g. from 500 to 20, returns the new total.
			long newValue = getTotalOperations(mp);
			long deltaValue = newValue - oldTotalOps;
			return deltaValue < 0 ? newValue : deltaValue;
		} else if (mpId.equals(DELTA_OPERATION_PER_SEC)) {
			long oldTotalOps = 0;
			if (mp.getDerivedLastValue() != null)
				oldTotalOps = (Long) mp.getDerivedLastValue();
			// Read before getTotalOperations overwrites it, so the rate spans the interval since
			// the previous call.
			long lastRetrivedTS = mp.getRetrivedTS();
			long newValue = getTotalOperations(mp);
			// If the total went down, the old value is treated as 0.
			if ((newValue - oldTotalOps) < 0) {
				oldTotalOps = 0;
			}
			return rateInt(oldTotalOps, newValue, lastRetrivedTS);

		} else if (mpId.equals(EM_MESSAGE)) {
			// The message record supplies code, date and message items, joined with colons; an
			// absent record yields an empty string.
			CompositeDataSupport messageObj = (CompositeDataSupport) dataCache
					.getData(this.localId, MESSAGE);
			if (messageObj != null) {
				return messageObj.get("code") + ":"
						+ messageObj.get("date").toString() + ":"
						+ messageObj.get("message");
			} else {
				return "";
			}

		} else {

			// Any other registered id reads its source MP; a null source returns null and leaves
			// the stored last value untouched, so the next delta still compares against the older
			// reading.
			Object mpValue = dataCache.getData(this.localId,
					mp.getOrginalMP());
			if (mpValue == null)
				return null;
			if (mp.getType() == DerivedMP.DELTA_MP) {
				// get the old value

				if (mp.isDate() == false) {
					// Long counters: the first call stores the reading and returns 0. Later calls
					// return the change since the previous call, e.g. 100 then 130 gives 30, and a
					// counter that drops, e.g. 130 then 5, returns the new reading 5.
					long mpIntValue = ((Long) mpValue).longValue();
					long mpOldIntValue = 0;
					if (mp.getDerivedLastValue() != null) {
						mpOldIntValue = ((Long) mp.getDerivedLastValue())
								.longValue();
						// save current value for the next call
						mp.setDerivedLastValue(mpIntValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal = mpIntValue - mpOldIntValue;
						if ((Long) returnVal < 0) {
							returnVal = mpIntValue;
						}

					} else {
						// save old value for use later
						mp.setDerivedLastValue(mpIntValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal = 0;

					}
				} else {
					// The checkpoint delta ignores any earlier value: it stores the checkpoint
					// date and returns whole seconds from it to now, e.g. a checkpoint 90,500 ms
					// ago gives 90.
					if (mpId.equals(DELTA_CP_TS)) {
						Date mpDateValue = (Date) mpValue;
						mp.setDerivedLastValue(mpDateValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal = diffValueInSec(mpDateValue, new Date(mp
								.getRetrivedTS()));

					} else {
						// Other Date sources return the seconds between the previous and the
						// current date, and 0 on the first call.
						Date mpDateValue = (Date) mpValue;
						Date mpOldDateValue = null;
						if (mp.getDerivedLastValue() != null) {
							mpOldDateValue = ((Date) mp.getDerivedLastValue());
							// save current value for the next call
							mp.setDerivedLastValue(mpDateValue);
							mp.setRetrivedTS(System.currentTimeMillis());
							returnVal = diffValueInSec(mpOldDateValue,
									mpDateValue);

						} else {
							// save old value for use later
							mp.setDerivedLastValue(mpDateValue);
							mp.setRetrivedTS(System.currentTimeMillis());
							returnVal = 0;

						}
					}
				}
			} else if (mp.getType() == DerivedMP.DELTA_PER_SEC_MP) {
				// get the old value

				if (mp.isDate() == false) {
					// Counter rate: the previous read time is captured before it is overwritten,
					// then rateInt divides the change by the elapsed seconds; the first call only
					// primes the state and returns 0.
					long mpIntValue = ((Long) mpValue).longValue();
					long mpOldIntValue = 0;
					if (mp.getDerivedLastValue() != null) {
						mpOldIntValue = ((Long) mp.getDerivedLastValue())
								.longValue();
						long lastRetrivedTS = mp.getRetrivedTS();
						// save current value for the next call
						mp.setDerivedLastValue(mpIntValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal = rateInt(mpOldIntValue, mpIntValue,
								lastRetrivedTS);

					} else {
						// save old value for use later
						mp.setDerivedLastValue(mpIntValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal = 0;

					}
				} else {
					// Date rate: rateDate divides the change in the dates' millisecond values by
					// the seconds since the previous call.
					Date mpDateValue = (Date) mpValue;
					Date mpOldDateValue = null;
					if (mp.getDerivedLastValue() != null) {
						mpOldDateValue = ((Date) mp.getDerivedLastValue());
						long lastRetrivedTS = mp.getRetrivedTS();
						// save current value for the next call
						mp.setDerivedLastValue(mpDateValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal = rateDate(mpOldDateValue, mpDateValue,
								lastRetrivedTS);

					} else {
						// save old value for use later
						mp.setDerivedLastValue(mpDateValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal = 0;

					}
				}

			}
		}
		// Reached only from the source-MP branch; a type equal to neither constant leaves it null.
		return returnVal;
	}

	/**
	 * Registration and polling state for one derived MP: the source MP name, the derived name used
	 * for lookup, the kind, whether the source holds Dates, and the last value with the
	 * millisecond time it was stored. The last value is a Long or a Date, matching isDate, and
	 * every call for this name reads and replaces it.
	 */
	class DerivedMP {
		public static final int DELTA_MP = 0;
		public static final int DELTA_PER_SEC_MP = 1;

		String orginalMP;
		String derivedMP;
		Object derivedLastValue;
		int type = DELTA_MP;
		long retrivedTS;
		boolean isDate = false;

		public long getRetrivedTS() {
			return retrivedTS;
		}

		public void setRetrivedTS(long retrivedTS) {
			this.retrivedTS = retrivedTS;
		}

		public boolean isDate() {
			return isDate;
		}

		public void setDate(boolean isDate) {
			this.isDate = isDate;
		}

		public DerivedMP(String derivedMP, String orginalMP, int type,
				boolean isDate) {
			this.orginalMP = orginalMP;
			this.derivedMP = derivedMP;
			this.type = type;
			this.isDate = isDate;
		}

		public String getOrginalMP() {
			return orginalMP;
		}

		public void setOrginalMP(String orginalMP) {
			this.orginalMP = orginalMP;
		}

		public String getDerivedMP() {
			return derivedMP;
		}

		public void setDerivedMP(String derivedMP) {
			this.derivedMP = derivedMP;
		}

		public Object getDerivedLastValue() {
			return derivedLastValue;
		}

		public void setDerivedLastValue(Object derivedLastValue) {
			this.derivedLastValue = derivedLastValue;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}

	/**
	 * The overloads default the kind to DELTA_MP and isDate to false; none checks for an existing
	 * name.
	 */
	public void addDerivedMP(String derivedMP, String orginalMP) {
		this.addDerivedMP(derivedMP, orginalMP, DerivedMP.DELTA_MP);
	}

	public void addDerivedMP(String derivedMP, String orginalMP,
			boolean isDate) {
		this.addDerivedMP(derivedMP, orginalMP, DerivedMP.DELTA_MP, isDate);
	}

	public void addDerivedMP(String derivedMP, String orginalMP, int type) {
		this.addDerivedMP(derivedMP, orginalMP, type, false);
	}

	public void addDerivedMP(String derivedMP, String orginalMP, int type,
			boolean isDate) {
		DerivedMP mp = new DerivedMP(derivedMP, orginalMP, type, isDate);
		derivedMPList.add(mp);

	}

	public boolean isDerivedMP(String mpName) {
		for (DerivedMP mp : derivedMPList) {
			if (mp.getDerivedMP().equals(mpName))
				return true;

		}
		return false;

	}

	/**
	 * Linear scan returning the first exact match; a missing name raises UnknownMpException
	 * carrying that name.
	 */
	public DerivedMP getDerivedMPDetails(String mpName)
			throws UnknownMpException {
		for (DerivedMP mp : derivedMPList) {
			if (mp.getDerivedMP().equals(mpName))
				return mp;

		}
		throw new UnknownMpException(mpName);
	}

	/**
	 * Agents report Agent.isManagerRunning. Other objects report 1 for status 7 (running) and 0 for
	 * any other code.
	 */
	private Object getEmStatus() throws UnknownObjectException,
			UnknownMpException, AgentCommunicationException,
			DataMetadataTypeMismatchException, OpenDataException {
		GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
		if (type == GgsObjectType.AGENT) {
			return Agent.isManagerRunning;
		} else {
			int status = (Integer) dataCache.getData(this.localId, "status");
			// 7 = running
			if (status == 7)
				return 1;
			else
				return 0;
		}
	}

	private Object getOGGEmStatus() throws UnknownObjectException,
			UnknownMpException, AgentCommunicationException,
			DataMetadataTypeMismatchException, OpenDataException {
		// With the manager down the result is 0 without reading any instance status.
		if (Agent.isManagerRunning == 0)
			return 0;
		// Only DELIVERY and CAPTURE instances count. The first one not running (status 7) gives 0;
		// an empty or all-running list gives 1.
		Iterator<GgsInstanceInfo> iterator = this.dataCache.getManagerFacade()
				.getCachedInstances().iterator();
		while (iterator.hasNext()) {
			GgsInstanceInfo instanceInfo = iterator.next();
			if (instanceInfo.getMetadataType() == GgsObjectType.DELIVERY
					|| instanceInfo.getMetadataType() == GgsObjectType.CAPTURE) {
				int status = (Integer) dataCache.getData(instanceInfo
						.getLocalId(), "status");
				if (status != 7)
					return 0;

			}
		}
		return 1;

	}

	private Object getEmStringStatus() throws UnknownObjectException,
			UnknownMpException, AgentCommunicationException,
			DataMetadataTypeMismatchException, OpenDataException {
		// Maps status codes 12, 13, 10 and 7 to Abended, Killed, Stopped and Running; any other
		// code gives Unknown.
		int status = (Integer) dataCache.getData(this.localId, "status");
		if (status == 12)
			return DerivedMBean.ABENDED;
		else if (status == 13)
			return DerivedMBean.KILLED;
		else if (status == 10)
			return DerivedMBean.STOPPED;
		else if (status == 7)
			return DerivedMBean.RUNNING;
		else
			return DerivedMBean.UNKNOWN;
	}

	/**
	 * Sums the mapped insert, update, delete and truncate totals, plus executed DDLs for CAPTURE
	 * objects only, e.g. 10 + 5 + 2 + 0 + 1 = 18. It also stores the sum and the current time in
	 * mp, so callers needing the previous total or time must read them first.
	 */
	private long getTotalOperations(DerivedMP mp)
			throws UnknownObjectException, UnknownMpException,
			AgentCommunicationException, DataMetadataTypeMismatchException,
			OpenDataException {
		long totalInserts = (Long) dataCache.getData(this.localId,
				MAPPED_TOTAL_INSERTS);
		long totalUpdate = (Long) dataCache.getData(this.localId,
				MAPPED_TOTAL_UPDATES);
		long totalDelete = (Long) dataCache.getData(this.localId,
				MAPPED_TOTAL_DELETES);
		long totalTruncate = (Long) dataCache.getData(this.localId,
				MAPPED_TOTAL_TRUNCATES);
		long totalExecutedDDL = 0;
		GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(this
				.localId);
		if (type == GgsObjectType.CAPTURE)
			totalExecutedDDL = (Long) dataCache.getData(this.localId,
					TOTAL_EXECUTED_DDLS);
		long value = totalInserts + totalUpdate + totalDelete + totalTruncate
				+ totalExecutedDDL;
		mp.setDerivedLastValue(value);
		mp.setRetrivedTS(System.currentTimeMillis());
		return value;

	}

	/**
	 * Turns the change between two readings into a per-second rate. Elapsed milliseconds are
	 * divided by 1000 as longs before becoming a double, so fractions of a second are dropped:
	 * 2,500 ms counts as 2 s, and a change of 50 gives 25. Under 1,000 ms the elapsed time is 0
	 * and the new value is returned as is.
	 */
	private long rateInt(long oldValue, long newValue, long oldTime) {
		double rate;
		long diff = System.currentTimeMillis() - oldTime;
		double diffInSec = diff / 1000;
		if (diffInSec == 0)
			return newValue;
		long diffValue = newValue - oldValue;
		rate = diffValue / diffInSec;
		return (long) rate;
	}

	/**
	 * Same rate rule applied to the dates' millisecond values; under one elapsed second it returns
	 * the new date's millisecond value.
	 */
	private long rateDate(Date oldValue, Date newValue, long oldTime) {
		double rate;
		long diff = System.currentTimeMillis() - oldTime;
		double diffInSec = diff / 1000;
		long oldIntValue = oldValue.getTime();
		long newIntValue = newValue.getTime();
		if (diffInSec == 0)
			return newIntValue;
		long diffValue = newIntValue - oldIntValue;
		rate = diffValue / diffInSec;
		return (long) rate;
	}

	/**
	 * Null dates count as 0 ms; the difference is truncated toward zero to whole seconds, e.g.
	 * 2,999 ms gives 2.
	 */
	private long diffValueInSec(Date oldValue, Date newValue) {
		long oldIntValue = (oldValue == null) ? 0 : oldValue.getTime();
		long newIntValue = (newValue == null) ? 0 : newValue.getTime();
		long diffValue = newIntValue - oldIntValue;
		double valueInsec = diffValue / 1000;
		return (long) valueInsec;
	}

}

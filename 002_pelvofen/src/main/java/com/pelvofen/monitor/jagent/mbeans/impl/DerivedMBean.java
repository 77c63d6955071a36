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

/**
 * Computes derived monitoring points for one object, identified by localId, from raw values in the
 * DataObjectCache. Each registered DerivedMP keeps the last raw value and the time it was read, so
 * deltas and rates are measured against the previous call for that point.
 */
public class DerivedMBean {
	   public static final String EM_STATUS = "em_status";
	   public static final String GG_STR_STATUS = "gg_str_status";
	    public static final String EM_OGG_STATUS = "em_ogg_status";
	   public static final String EM_LAG = "em_lag";
	public static final String DELTA_OPERATION = "delta_operations";
	
		public static final String DELTA_OPERATION_PER_SEC = "delta_operations_per_sec";
		public static final String TOTAL_OPERATION = "total_operations";
		public static final String EM_MESSAGE = "em_message";
		public static final String MESSAGE = "message";
		public static final String ABENDED = "Abended";
		public static final String KILLED = "Killed";
		public static final String RUNNING = "Running";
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
	
		public static final String DELTA_OPS_PER_SEC = "delta_operations_per_sec";
		
		/**
		 * Searched linearly by derived name; duplicates can be added, but only the first match is
		 * ever used.
		 */
		private List<DerivedMP> derivedMPList = new ArrayList<>(); 
                
                String localId;
                
                DataObjectCache dataCache;
                
		public DerivedMBean(String localId, DataObjectCache cache) {
                    this.localId = localId;
                    this.dataCache = cache;
		}
		
		
		public Object getDerivedValue(String mpId) throws UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException, UnknownObjectException {
                    // Throws UnknownMpException before any special case is checked, so even the
                    // named special points must be registered through addDerivedMP.
                    DerivedMP mp = getDerivedMPDetails(mpId);
                    Object returnVal = null;
			// The em_* names and gg_str_status are matched ignoring case; the other special names
			// must match exactly.
			if (mpId.equalsIgnoreCase(EM_STATUS)) {
				return getEmStatus();
			} if (mpId.equalsIgnoreCase(GG_STR_STATUS)) {
				return getEmStringStatus();
			} else if (mpId.equalsIgnoreCase(EM_OGG_STATUS)) {
				 return  getOGGEmStatus();
			} else if (mpId.equalsIgnoreCase(EM_LAG)) {
				// Integer division by 1,000,000, e.g. 2,500,000 gives 2.
				long lag = (Long) dataCache.getData(localId, "lag");
				return (Math.round(lag / 1000000));
			} else if (mpId.equals(TOTAL_OPERATION)) {
				return getTotalOperations(mp);
			} else if (mpId.equals(DELTA_OPERATION)) {
				// The old total is read before getTotalOperations overwrites it with the new one.
				// A drop in the total, e.g. from 500 to 20, returns the new total 20 rather than
				// -480.
				long oldTotalOps = 0;
				if (mp.getDerivedLastValue() != null) {
					oldTotalOps = (Long) mp.getDerivedLastValue();
				}
				long newValue = getTotalOperations(mp);
				long deltaValue = newValue - oldTotalOps;
				if (deltaValue < 0) {
					return newValue;
				} else {
					return deltaValue;
				}
			} else if (mpId.equals(DELTA_OPERATION_PER_SEC)) {

				// The previous total and its timestamp must be read before getTotalOperations
				// replaces both. If the total went down, the old value is treated as 0, so the
				// rate covers the whole new total.
				long oldTotalOps = 0;
				if (mp.getDerivedLastValue() != null) {
					oldTotalOps = (Long) mp.getDerivedLastValue();
				}
				long lastRetrivedTS = mp.getRetrivedTS();
				long newValue = getTotalOperations(mp);
				if ((newValue - oldTotalOps) < 0) {
					oldTotalOps = 0;
				}
				return rateInt(oldTotalOps, newValue, lastRetrivedTS);
			} else if (mpId.equals(EM_MESSAGE)) {
				// Formatted as code:date:message, or an empty string when no message is cached.
				CompositeDataSupport messgeObj = (CompositeDataSupport) dataCache.getData(localId, MESSAGE);
				if (messgeObj != null) {
					return messgeObj.get("code") + ":" + messgeObj.get("date").toString() + ":" + messgeObj.get("message");
				} else {
					return "";
				}
			}
			
		
                    // Generic path reading the source point of the DerivedMP. A null raw value
                    // returns null and leaves the saved state unchanged.
                    Object mpValue = dataCache.getData(localId, mp.getOrginalMP());
			if (mpValue == null) {
				return null;
			}
			// Type 0 gives the change since the previous read. The first read only stores the
			// value and returns 0.
			if (mp.getType() == 0) {
				if (!mp.isDate()) {
					long mpIntValue = (Long) mpValue;
					long mpOldIntValue = 0;
					if (mp.getDerivedLastValue() != null) {
						mpOldIntValue = (Long) mp.getDerivedLastValue();
                                                mp.setDerivedLastValue(mpIntValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						// A counter that went down, e.g. from 100 to 30, reports 30 instead of
						// -70.
						returnVal= (mpIntValue - mpOldIntValue);
						if ((Long) returnVal < 0) {
							returnVal = mpIntValue;
						}

					} else {
						mp.setDerivedLastValue(mpIntValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal=0;
					}
				} else {
					Date mpDateValue = (Date) mpValue;
					Date mpOldDateValue = null;
					if (mp.getDerivedLastValue() != null) {
						mpOldDateValue = (Date) mp.getDerivedLastValue();
						mp.setDerivedLastValue(mpDateValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						// Change in whole seconds, e.g. 12:00:00 to 12:01:30 gives 90.
						returnVal=diffValueInSec(mpOldDateValue, mpDateValue);

					} else {
						mp.setDerivedLastValue(mpDateValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal=0;
					}

				}
			} else if (mp.getType() == 1) {
				// Type 1 gives a per-second rate since the previous read, and the first read
				// returns 0. Any other type returns null.
				if (!mp.isDate()) {
					long mpIntValue = (Long) mpValue;
					long mpOldIntValue = 0;
					if (mp.getDerivedLastValue() != null) {
						mpOldIntValue = (Long) mp.getDerivedLastValue();
						// The old timestamp must be captured before it is overwritten below.
						long lastRetrivedTS = mp.getRetrivedTS();
                                                mp.setDerivedLastValue(mpIntValue);
						mp.setRetrivedTS(System.currentTimeMillis());
                                                returnVal= rateInt(mpOldIntValue, mpIntValue, lastRetrivedTS);
                                                
					} else {
						mp.setDerivedLastValue(mpIntValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal=0;
					}
				} else {
					Date mpDateValue = (Date) mpValue;
					Date mpOldDateValue = null;
					if (mp.getDerivedLastValue() != null) {
						mpOldDateValue = (Date) mp.getDerivedLastValue();
						long lastRetrivedTS = mp.getRetrivedTS();
						mp.setDerivedLastValue(mpDateValue);
						mp.setRetrivedTS(System.currentTimeMillis());
                                                returnVal=rateDate(mpOldDateValue, mpDateValue, lastRetrivedTS);
                                                
					} else {
						mp.setDerivedLastValue(mpDateValue);
						mp.setRetrivedTS(System.currentTimeMillis());
						returnVal=0;
					}

				}
			}

			return returnVal;

		}
		
		/**
		 * State of one derived point: the source point name, the last raw value and the wall-clock
		 * time it was read. Type 0 means delta and type 1 means rate; isDate selects Date values
		 * instead of Long.
		 */
		class DerivedMP {
			String orginalMP;
			String derivedMP;
			Object derivedLastValue;
			int type = 0;
			long retrivedTS;
			boolean isDate=false;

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

			public DerivedMP(String derivedMP, String orginalMP, int type,boolean isDate) {
				super();
				this.orginalMP = orginalMP;
				this.derivedMP = derivedMP;
				this.type = type;
				this.isDate=isDate;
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
		 * Defaults to type 0 and non-date values.
		 */
		public void addDerivedMP(String derivedMP,String orginalMP){
			addDerivedMP(derivedMP, orginalMP,0);
		}
		
		public void addDerivedMP(String derivedMP,String orginalMP,boolean isDate){
			addDerivedMP(derivedMP, orginalMP,0,isDate);
		}
		
		public void addDerivedMP(String derivedMP,String orginalMP,int type){
			addDerivedMP(derivedMP, orginalMP,type, false);
		}
		
		public void addDerivedMP(String derivedMP,String orginalMP,int type,boolean isDate){
			DerivedMP mp=new DerivedMP(derivedMP, orginalMP,type, isDate);
			derivedMPList.add(mp);
		}
		
		public boolean isDerivedMP(String mpName){
			for(DerivedMP mp :derivedMPList){
				if(mp.getDerivedMP().equals(mpName)){
					return true;
				}
			}
			
			return false;
		}
		
		public DerivedMP getDerivedMPDetails(String mpName) throws UnknownMpException{
			for(DerivedMP mp :derivedMPList){
				if(mp.getDerivedMP().equals(mpName)){
					return mp;
				}
			}
			
			throw new UnknownMpException(mpName);
		}
		
		
		/**
		 * For the agent object this returns Agent.isManagerRunning. For any other object it
		 * returns 1 when status is 7, the code getEmStringStatus reports as Running, and 0
		 * otherwise.
		 */
		private Object getEmStatus() throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException{
		       GgsObjectType type =GgsObjectTypeHelper.findTypeForLocalId(localId);
                       if(type==GgsObjectType.AGENT){
                           return Agent.isManagerRunning;
                       }else{
                       int status = (Integer) dataCache.getData(localId, "status");
			if (status == 7) {
                           return 1;
                       }

			return 0;
                       }
		}


		/**
		 * Returns 1 only when the manager is running and every cached capture and delivery
		 * instance has status 7; other instance types are ignored. If there are no such instances,
		 * it returns 1.
		 */
		private Object getOGGEmStatus() throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException {
                    if(Agent.isManagerRunning==0){
                    	return 0;
                    } 
                    
                        Iterator<GgsInstanceInfo> iterator = this.dataCache.getManagerFacade().getCachedInstances().iterator();
                              while(iterator.hasNext()){
                                  GgsInstanceInfo instanceInfo= iterator.next();
                                  if(instanceInfo.getMetadataType()==GgsObjectType.DELIVERY || instanceInfo.getMetadataType()==GgsObjectType.CAPTURE){
                                    int status = (Integer) dataCache.getData(instanceInfo.getLocalId(), "status");
                                    if (status != 7) {
                                           return 0;
                                    }
                                   } 
                              }
                                  
		  return 1;

		}

                /**
                 * Maps status codes 12, 13, 10 and 7 to text; any other code gives Unknown.
                 */
                private Object getEmStringStatus() throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException{
                      int status = (Integer) dataCache.getData(localId, "status");
                        if (status == 12 ) {
                           return ABENDED;
                        } 
                        if (status == 13) {
                            return KILLED;
                        }
                        if (status == 10) {
                         return STOPPED;
                        }
                        if (status == 7) {
                          return RUNNING;
                        }
                      return UNKNOWN;
                }
                
		/**
		 * Sums mapped inserts, updates, deletes and truncates, plus executed DDLs for capture
		 * objects only, e.g. 10+5+2+0+1 = 18. It also saves the sum and the current time on mp,
		 * which makes the next delta or rate call relative to this one.
		 */
		private long getTotalOperations(DerivedMP mp) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException {
			long totalInserts =    (Long) dataCache.getData(localId, MAPPED_TOTAL_INSERTS);
			long totalUpdate =   (Long) dataCache.getData(localId, MAPPED_TOTAL_UPDATES);
			long totalDelete =    (Long) dataCache.getData(localId, MAPPED_TOTAL_DELETES);
			long totalTruncate =    (Long) dataCache.getData(localId, MAPPED_TOTAL_TRUNCATES);
			long totalExecutedDDL = 0;
			GgsObjectType type =GgsObjectTypeHelper.findTypeForLocalId(localId);
			if (type==GgsObjectType.CAPTURE){
				totalExecutedDDL =    (Long) dataCache.getData(localId, TOTAL_EXECUTED_DDLS);
			}
			long value = totalInserts + totalUpdate + totalDelete + totalTruncate + totalExecutedDDL;
			mp.setDerivedLastValue(value);
			mp.setRetrivedTS(System.currentTimeMillis());
			return value;

		}

		

		/**
		 * Rate per second since oldTime. Elapsed milliseconds are cut to whole seconds first, so
		 * 2,900 ms counts as 2 s, and a change of 100 gives 50. Under one second it returns
		 * newValue itself rather than a rate.
		 */
		private long rateInt(long oldValue, long newValue, long oldTime) {
			long diff = System.currentTimeMillis() - oldTime;
			double diffInSec = diff / 1000;

			if (diffInSec == 0) {
				return newValue;
			}

			double rate = 0;
			long diffValue = newValue - oldValue;
			rate = diffValue / diffInSec;
			return (Math.round(rate));

		}
		
		/**
		 * Same as rateInt on the millisecond values of the two dates. Under one second elapsed it
		 * returns newValue in milliseconds.
		 */
		private long rateDate(Date oldValue,Date newValue, long oldTime) {
			long diff = System.currentTimeMillis() - oldTime;
			double diffInSec = diff / 1000;

			long oldIntValue = oldValue.getTime();
			long newIntValue = newValue.getTime();
			if (diffInSec == 0) {
				return newIntValue;
			}

			double rate = 0;
			long diffValue = newIntValue - oldIntValue;
			rate = diffValue / diffInSec;
			return (Math.round(rate));

		}
		

		/**
		 * Null dates count as 0 ms. Integer division drops the fraction before rounding, e.g.
		 * 1,999 ms gives 1.
		 */
		private long diffValueInSec(Date oldValue,Date newValue) {
			long oldIntValue = oldValue == null ? 0 : oldValue.getTime();
			long newIntValue = newValue == null ? 0 : newValue.getTime();
			long diffValue = newIntValue - oldIntValue;
			double valueInsec = diffValue / 1000;

			return (Math.round(valueInsec));

		}

	}

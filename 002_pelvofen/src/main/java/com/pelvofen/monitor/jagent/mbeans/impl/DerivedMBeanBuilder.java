package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.config.impl.GgsObjectTypeHelper;
import com.pelvofen.monitor.jagent.repository.DataObjectCache;
import com.pelvofen.monitor.model.GgsObjectType;

import java.util.HashMap;
import java.util.Map;

public class DerivedMBeanBuilder {

  /**
   * One bean per localId, created on first request and never removed here. The map is a plain
   * static HashMap shared by every caller.
   */
  private static Map<String,DerivedMBean> cachedMbeanMap = new HashMap<String, DerivedMBean>();

  /**
   * Returns the cached bean for localId, building and caching it on first use. Once a bean is
   * cached, later dataCache arguments for that id are ignored, so the bean keeps the cache it was
   * first built with.
   */
  public static DerivedMBean getDerivedMBean(String localId, DataObjectCache dataCache) {
    DerivedMBean mbean = cachedMbeanMap.get(localId);
    if (mbean == null) {
      mbean = buildDerivedMBean(localId, dataCache);
      cachedMbeanMap.put(localId, mbean);
    }
    return mbean;
  }

  private static DerivedMBean buildDerivedMBean(String localId, DataObjectCache dataCache) {
     // Only AGENT, CAPTURE and DELIVERY get derived metric points. Any other type yields a bean
     // with none, and that empty bean is still cached.
     GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
     DerivedMBean bean = new DerivedMBean(localId, dataCache);
     if (type == GgsObjectType.AGENT) {
       bean.addDerivedMP("em_status", "status");
       bean.addDerivedMP("gg_str_status", "status");
       bean.addDerivedMP("em_ogg_status", "status");
       bean.addDerivedMP("em_message", "message");
     } else if (type == GgsObjectType.CAPTURE) {
       bean.addDerivedMP("em_status", "status");
       bean.addDerivedMP("gg_str_status", "status");
       bean.addDerivedMP("em_lag", "lag");
       bean.addDerivedMP("delta_deletes", "mapped_total_deletes");
       bean.addDerivedMP("delta_inserts", "mapped_total_inserts");
       bean.addDerivedMP("delta_truncates", "mapped_total_truncates");
       bean.addDerivedMP("delta_updates", "mapped_total_updates");
       bean.addDerivedMP("delta_discards", "total_discards");
       bean.addDerivedMP("delta_executed_ddls", "total_executed_ddls");
       bean.addDerivedMP("delta_ignores", "total_ignores");
       bean.addDerivedMP("delta_row_fetch_attempts", "total_row_fetch_attempts");
       bean.addDerivedMP("delta_row_fetch_failures", "total_row_fetch_failures");
       bean.addDerivedMP("delta_checkpoint_ts", "last_checkpoint_ts", 0, true);
       bean.addDerivedMP("total_operations", "total_operations");
       // One source can feed several derived names. Here total_operations backs three separate
       // entries.
       bean.addDerivedMP("delta_operations", "total_operations");
       bean.addDerivedMP("delta_operations_per_sec", "total_operations", 1);
       bean.addDerivedMP("em_message", "message");
     } else if (type == GgsObjectType.DELIVERY) {
       // Delivery uses the capture list minus delta_ignores and the two row-fetch counters.
       bean.addDerivedMP("em_status", "status");
       bean.addDerivedMP("gg_str_status", "status");
       bean.addDerivedMP("em_lag", "lag");
       bean.addDerivedMP("delta_deletes", "mapped_total_deletes");
       bean.addDerivedMP("delta_inserts", "mapped_total_inserts");
       bean.addDerivedMP("delta_truncates", "mapped_total_truncates");
       bean.addDerivedMP("delta_updates", "mapped_total_updates");
       bean.addDerivedMP("delta_discards", "total_discards");
       bean.addDerivedMP("delta_executed_ddls", "total_executed_ddls");
       bean.addDerivedMP("delta_checkpoint_ts", "last_checkpoint_ts", 0, true);
       bean.addDerivedMP("total_operations", "total_operations");
       bean.addDerivedMP("delta_operations", "total_operations");
       bean.addDerivedMP("delta_operations_per_sec", "total_operations", 1);
       bean.addDerivedMP("em_message", "message");

     }
     return bean;
  }

}

/*
 * Resolves a core type name, or the type part of a local id, to its GgsObjectType through a static
 * map filled once when the class loads. findTypeForLocalId asks JmxUtil.getType for the type
 * string and then delegates to findType.
 */
package com.pelvofen.monitor.jagent.config.impl;

import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.util.JmxUtil;

import java.util.HashMap;
import java.util.Map;

public class GgsObjectTypeHelper {

  public static GgsObjectType findType(final String pType) {
    return typeMap.get(pType);
  }

  /**
   * An IllegalArgumentException from getType yields null, as an unmapped name does, so callers
   * need only one null check.
   */
  public static GgsObjectType findTypeForLocalId(final String pLocalId) {
    try {
      String type = JmxUtil.getType(pLocalId);
      return findType(type);
    } catch (IllegalArgumentException ex) {
      return null;
    }

  }

  /**
   * Declared before the static block, so the map already exists when the block runs its puts.
   */
  private static Map<String, GgsObjectType> typeMap = new HashMap<String, GgsObjectType>();

  // Maps each core type name to its GgsObjectType
  static {
    typeMap.put(GgsObjectType.SYSTEM.getCoreName(), GgsObjectType.SYSTEM);
    typeMap.put(GgsObjectType.HOST.getCoreName(), GgsObjectType.HOST);
    typeMap.put(GgsObjectType.DATABASE.getCoreName(), GgsObjectType.DATABASE);
    typeMap.put(GgsObjectType.CAPTURE.getCoreName(), GgsObjectType.CAPTURE);
    typeMap.put(GgsObjectType.DELIVERY.getCoreName(), GgsObjectType.DELIVERY);
    typeMap.put(GgsObjectType.TRAIL.getCoreName(), GgsObjectType.TRAIL);
    typeMap.put(GgsObjectType.AGENT.getCoreName(), GgsObjectType.AGENT);
    typeMap.put(GgsObjectType.SOLUTION.getCoreName(), GgsObjectType.SOLUTION);
    typeMap.put(GgsObjectType.VIEW.getCoreName(), GgsObjectType.VIEW);
  }
}

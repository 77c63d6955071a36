package com.pelvofen.monitor.metadata.impl;

import com.pelvofen.monitor.metadata.MpInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * MpInfoImpl class describes the information for an MP of a monitorable Type (Class or Object)
 * 
 *
 */
public class MpInfoImpl implements MpInfo, Serializable {
  
  private static final long serialVersionUID = 7558156629753528704L;
  
  private String            id;
  
  private Class<?>          valueType;
  
  private int               frequency;

  /**
   * Defaults to an empty string, so getUnit returns "" rather than null unless setUnit is called.
   */
  private String            unit             = "";
  
  private boolean           deprecated;

  /**
   * Default constructor for de-serialization reasons.
   */
  public MpInfoImpl() {
  }

  /**
   * Constructor for critical MP.
   * @param id ID of the MP.
   * @param v Whether the MP is critical(true) or not false.
   * @param vt Value class of the MP.
   */
  public MpInfoImpl(String id, boolean v, Class<?> vt) {
    // The boolean argument is not stored. The MP reports as critical only because frequency stays
    // at its default of 0.
    this.id = id;
    valueType = vt;
  }

  /**
   * Constructor for non-critical MP.
   * @param id ID of the MP.
   * @param fq Frequency of the MP.
   * @param vt Value class of the MP.
   */
  public MpInfoImpl(String id, int fq, Class<?> vt) {
    // Passing fq = 0 also yields a critical MP, because isCritical tests frequency alone.
    this.id = id;
    frequency = fq;
    valueType = vt;
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.MpInfo#getId()
   */
  @Override
  public String getId() {
    return id;
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.MpInfo#getValueType()
   */
  @Override
  public Class<?> getValueType() {
    return valueType;
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.MpInfo#isCritical()
   */
  @Override
  public boolean isCritical() {
    // Criticality is derived from frequency, not stored. A frequency of 0 means critical, and
    // setFrequency(30) makes the MP non-critical.
    return (0 == frequency);
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.MpInfo#getFrequency()
   */
  @Override
  public int getFrequency() {
    return frequency;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setValueType(Class<?> valueType) {
    this.valueType = valueType;
  }

  /**
   * Frequency is in seconds. Setting it to 0 turns the MP critical.
   */
  public void setFrequency(int frequency) {
    this.frequency = frequency;
  }

  /**
   * These helpers return the boxed wrapper classes, such as Integer.class rather than int.class,
   * so value types are always reference types.
   */
  public static Class<?> intClass() {
    return Integer.class;
  }

  public static Class<?> longClass() {
    return Long.class;
  }

  public static Class<?> floatClass() {
    return Float.class;
  }

  public static Class<?> doubleClass() {
    return Double.class;
  }

  public static Class<?> stringClass() {
    return String.class;
  }

  public static Class<?> dateClass() {
    return Date.class;
  }

  public static Class<?> booleanClass() {
    return Boolean.class;
  }

  public static Class<?> stringArrayClass() {
    return String[].class;
  }

  /**
   * Error-valued MPs use MessageObj as their value class.
   */
  public static Class<?> errorObjClass() {
    return MessageObj.class;
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.MpInfo#getUnit()
   */
  @Override
  public String getUnit() {
    return unit;
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.MpInfo#isDeprecated()
   */
  @Override
  public boolean isDeprecated() {
    return deprecated;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public void setDeprecated(boolean deprecated) {
    this.deprecated = deprecated;
  }

}

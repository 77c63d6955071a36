package com.pelvofen.monitor.metadata.impl;

import com.pelvofen.monitor.metadata.McArgument;

import java.io.Serializable;

/**
 * McArgument contains the type and name of an argument to MC
 * 
 *
 */
public class McArgumentImpl implements McArgument, Serializable {
  
  private static final long serialVersionUID = -3678920388669657291L;

  private String            name;
  
  private Class<?>          valueType;

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.McArgument#getName()
   */
  @Override
  public String getName() {
    return name;
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.McArgument#getValueType()
   */
  @Override
  public Class<?> getValueType() {
    return valueType;
  }

  public void setName(String name) {
    // The name is copied into a new String, so a null name throws NullPointerException here.
    this.name = new String(name);
  }

  public void setValueType(Class<?> valueType) {
    this.valueType = valueType;
  }

}

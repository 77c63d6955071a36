/*
 * Describes one MC of a monitorable type as an id plus argument descriptors; setArguments rebuilds
 * each argument as a new McArgumentImpl, so the stored array shares no argument objects with the
 * caller.
 */
package com.pelvofen.monitor.metadata.impl;

import com.pelvofen.monitor.metadata.McArgument;
import com.pelvofen.monitor.metadata.McInfo;

import java.io.Serializable;

/**
 * McInfo class describes the information for an MC of a monitorable Type
 * 
 *
 */
public class McInfoImpl implements McInfo, Serializable {
  
  private static final long serialVersionUID = 9163883272729161859L;
  
  private String            id;
  
  private McArgument[]      arguments;

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.McInfo#getArguments()
   */
  @Override
  public McArgument[] getArguments() {
    return arguments;
  }

  /* (non-Javadoc)
   * @see com.pelvofen.monitor.metadata.McInfo#getId()
   */
  @Override
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = new String(id);
  }

  /**
   * Needs a non-null array whose entries and names are non-null, because its length, each getName
   * and the String copy in setName are all read directly; an empty array gives an empty stored
   * array.
   */
  public void setArguments(McArgument[] arguments) {
    this.arguments = new McArgumentImpl[arguments.length];
    for (int i = 0; i < arguments.length; i++) {
      McArgumentImpl aImpl = new McArgumentImpl();
      aImpl.setName(arguments[i].getName());
      aImpl.setValueType(arguments[i].getValueType());
      this.arguments[i] = aImpl;
    }
  }
}

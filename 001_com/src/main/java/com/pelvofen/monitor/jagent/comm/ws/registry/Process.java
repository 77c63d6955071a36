/*
 * JAXB binding of a process element whose name, type and status are XML attributes, with type and
 * status as raw int codes.
 */
package com.pelvofen.monitor.jagent.comm.ws.registry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A Manager process: its name, type code and status code (see MpMetadataHelper).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "process")
public class Process {

  /**
   * required only marks the attribute in the generated schema; unmarshalling without a schema does
   * not check it, so a missing int attribute reads as 0.
   */
  @XmlAttribute(required = true)
  protected String name;
  @XmlAttribute(required = true)
  protected int type;
  @XmlAttribute(required = true)
  protected int status;

  public String getName() {
    return name;
  }

  public void setName(String value) {
    this.name = value;
  }

  public int getType() {
    return type;
  }

  public void setType(int value) {
    this.type = value;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int value) {
    this.status = value;
  }

  /**
   * Prints all three fields, e.g. Process[name=EXT1, type=2, status=3].
   */
  @Override
  public String toString() {
    return "Process[name=" + name + ", type=" + type + ", status=" + status + "]";
  }

}

package com.pelvofen.monitor.jagent.comm.ws.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB binds the id field directly and never calls the getter or setter below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "last")
public class Last {

  /**
   * A primitive long cannot be absent. An id that was never set is marshalled as 0.
   */
  @XmlAttribute(required = true)
  protected long id;

  /**
   * Gets the value of the id property.
   * 
   */
  public long getId() {
    return id;
  }

  /**
   * Sets the value of the id property.
   * 
   */
  public void setId(long value) {
    this.id = value;
  }

}

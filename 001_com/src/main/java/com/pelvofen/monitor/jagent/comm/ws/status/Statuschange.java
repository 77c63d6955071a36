package com.pelvofen.monitor.jagent.comm.ws.status;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder writes process before date. The id is an attribute, so it does not appear in
 * propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
  "process",
  "date"
})
@XmlRootElement(name = "statuschange")
public class Statuschange {

  // Required only in the schema. The setter still accepts null, and so does a default marshal that
  // has no schema set.
  @XmlElement(required = true)
  protected Process process;
  @XmlElement(required = true)
  protected XMLGregorianCalendar date;
  // This id is a BigInteger, while Last uses a long. So an unset id here stays null rather than 0,
  // and comparing the two ids needs a conversion.
  @XmlAttribute(required = true)
  protected BigInteger id;

  /**
   * Gets the value of the process property.
   * 
   * @return possible object is {@link Process }
   * 
   */
  public Process getProcess() {
    return process;
  }

  /**
   * Sets the value of the process property.
   * 
   * @param value allowed object is {@link Process }
   * 
   */
  public void setProcess(Process value) {
    this.process = value;
  }

  /**
   * Gets the value of the date property.
   * 
   * @return possible object is {@link XMLGregorianCalendar }
   * 
   */
  public XMLGregorianCalendar getDate() {
    return date;
  }

  /**
   * Sets the value of the date property.
   * 
   * @param value allowed object is {@link XMLGregorianCalendar }
   * 
   */
  public void setDate(XMLGregorianCalendar value) {
    this.date = value;
  }

  /**
   * Gets the value of the id property.
   * 
   * @return possible object is {@link BigInteger }
   * 
   */
  public BigInteger getId() {
    return id;
  }

  /**
   * Sets the value of the id property.
   * 
   * @param value allowed object is {@link BigInteger }
   * 
   */
  public void setId(BigInteger value) {
    this.id = value;
  }

}

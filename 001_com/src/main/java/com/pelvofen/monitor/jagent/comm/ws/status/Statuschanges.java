package com.pelvofen.monitor.jagent.comm.ws.status;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes every statuschange element first, then the single last element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
  "statuschange",
  "last"
})
@XmlRootElement(name = "statuschanges")
public class Statuschanges {

  // No annotation is needed. FIELD access binds this list as repeated statuschange elements, and
  // it stays null until it is first read.
  protected List<Statuschange> statuschange;
  protected Last last;

  /**
   * Gets the value of the statuschange property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the statuschange property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getStatuschange().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list {@link Statuschange }
   * 
   * 
   */
  public List<Statuschange> getStatuschange() {
    // The list is created on first access, so callers can add items without a null check. A
    // document with no statuschange elements then yields an empty list, not null.
    if (statuschange == null) {
      statuschange = new ArrayList<Statuschange>();
    }
    return this.statuschange;
  }

  /**
   * Gets the value of the last property.
   * 
   * @return possible object is {@link Last }
   * 
   */
  public Last getLast() {
    return last;
  }

  /**
   * Sets the value of the last property.
   * 
   * @param value allowed object is {@link Last }
   * 
   */
  public void setLast(Last value) {
    this.last = value;
  }

}

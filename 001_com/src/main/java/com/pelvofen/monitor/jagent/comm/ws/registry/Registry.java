/*
 * JAXB binding of the registry root element, which holds a list of process elements.
 */
package com.pelvofen.monitor.jagent.comm.ws.registry;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Answer of GET /registry: every process the Manager knows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
  "process"
})
@XmlRootElement(name = "registry")
public class Registry {

  protected List<Process> process;

  public List<Process> getProcess() {
    // Created lazily, so getProcess never returns null; elements are added to the returned list,
    // there being no setter.
    if (process == null) {
      process = new ArrayList<Process>();
    }
    return this.process;
  }

}

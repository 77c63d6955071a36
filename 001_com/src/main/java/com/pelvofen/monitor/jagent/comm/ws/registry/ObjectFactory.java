package com.pelvofen.monitor.jagent.comm.ws.registry;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for this package. Each factory method returns a new, empty instance with no fields
 * set.
 */
@XmlRegistry
public class ObjectFactory {


  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes
   * for package: com.pelvofen.monitor.jagent.comm.ws.registry
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link Registry }
   * 
   */
  public Registry createRegistry() {
    return new Registry();
  }

  /**
   * Create an instance of {@link Process }
   * 
   */
  public Process createProcess() {
    return new Process();
  }

}

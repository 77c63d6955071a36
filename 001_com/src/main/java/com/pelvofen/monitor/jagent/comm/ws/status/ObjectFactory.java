package com.pelvofen.monitor.jagent.comm.ws.status;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the status package. The Process named here is this package's own Process
 * class, not the one in the registry package.
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes
   * for package: com.pelvofen.monitor.jagent.comm.ws.status
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link Statuschanges }
   * 
   */
  public Statuschanges createStatuschanges() {
    return new Statuschanges();
  }

  /**
   * Create an instance of {@link Process }
   * 
   */
  public Process createProcess() {
    return new Process();
  }

  /**
   * Create an instance of {@link Last }
   * 
   */
  public Last createLast() {
    // Returns a new Last with an id of 0 until setId is called.
    return new Last();
  }

  /**
   * Create an instance of {@link Statuschange }
   * 
   */
  public Statuschange createStatuschange() {
    return new Statuschange();
  }

}

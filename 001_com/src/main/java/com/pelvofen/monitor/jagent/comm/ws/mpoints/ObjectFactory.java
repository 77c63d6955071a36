package com.pelvofen.monitor.jagent.comm.ws.mpoints;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the com.pelvofen.monitor.jagent.comm.ws.mpoints package. 
 * <p>An ObjectFactory allows you to programmatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.pelvofen.monitor.jagent.comm.ws.mpoints
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DatabaseInOut }
     * 
     */
    public DatabaseInOut createDatabaseInOut() {
        // Building a JAXBContext from this package name finds the bound classes through these
        // create methods. Each class nested in Process therefore needs a method here.
        return new DatabaseInOut();
    }

    /**
     * Create an instance of {@link TrailOutput }
     * 
     */
    public TrailOutput createTrailOutput() {
        return new TrailOutput();
    }

    /**
     * Create an instance of {@link StatisticsExtract }
     * 
     */
    public StatisticsExtract createStatisticsExtract() {
        return new StatisticsExtract();
    }

    /**
     * Create an instance of {@link ConfigurationEr }
     * 
     */
    public ConfigurationEr createConfigurationEr() {
        return new ConfigurationEr();
    }

    /**
     * Create an instance of {@link StatisticsReplicat }
     * 
     */
    public StatisticsReplicat createStatisticsReplicat() {
        return new StatisticsReplicat();
    }

    /**
     * Create an instance of {@link PositionEr }
     * 
     */
    public PositionEr createPositionEr() {
        return new PositionEr();
    }

    /**
     * Create an instance of {@link Mpoints }
     * 
     */
    public Mpoints createMpoints() {
        return new Mpoints();
    }

    /**
     * Create an instance of {@link Process }
     * 
     */
    public Process createProcess() {
        // This returns the package's own Process. Inside this package the simple name shadows
        // java.lang.Process.
        return new Process();
    }

    /**
     * Create an instance of {@link TrailInput }
     * 
     */
    public TrailInput createTrailInput() {
        return new TrailInput();
    }

    /**
     * Create an instance of {@link ConfigurationManager }
     * 
     */
    public ConfigurationManager createConfigurationManager() {
        return new ConfigurationManager();
    }

}

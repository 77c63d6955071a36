/*
 * Base class that gives each instance a logger from GgsLoggerFactory, keyed by its runtime class
 * name, which setLogger can replace.
 */
package com.pelvofen.monitor.util.logging;

import org.slf4j.Logger;

public abstract class LoggingCompliantAdapter implements LoggingCompliant
{
    public static final String NEW_LINE = System.getProperty( "line.separator" );
    
    protected Logger logger = GgsLoggerFactory.getLogger(getClass());
    
    public final Logger getLogger()
    {
        return logger;
    }

    public final void setLogger( Logger logger )
    {
        this.logger = logger;
    }
}

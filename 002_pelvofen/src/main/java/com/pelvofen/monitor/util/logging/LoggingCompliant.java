/*
 * Contract for objects whose SLF4J logger can be read and replaced.
 */
package com.pelvofen.monitor.util.logging;

import org.slf4j.Logger;

public interface LoggingCompliant 
{
    Logger getLogger();
    
    void setLogger( Logger logger );
}

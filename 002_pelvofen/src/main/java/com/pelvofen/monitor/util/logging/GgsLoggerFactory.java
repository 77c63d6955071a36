/*
 * Hands out SLF4J loggers by name and lets a logger registered in a shared override map replace
 * the one LoggerFactory would give. setLogger adds an override, resetLogger and resetAll remove
 * overrides, and getLogger checks the map first. A Class argument becomes its fully qualified
 * name, so the class and string forms share the same entries.
 */
package com.pelvofen.monitor.util.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GgsLoggerFactory
{
    public static final Map<String, Logger> LOGGERS = new ConcurrentHashMap<String, Logger>();
    
    private GgsLoggerFactory()
    {
        // Throwing here means even reflective instantiation fails.
        throw new UnsupportedOperationException( "this class provides only static methods" );
    }
    
    public static void setLogger( Class<?> clazz, Logger logger )
    {
        checkNotNull( logger );
        setLogger( getName(clazz), logger );
    }
    
    public static void setLogger( String name, Logger logger )
    {
        // ConcurrentHashMap rejects null keys and values with NullPointerException; these checks
        // report IllegalArgumentException instead.
        checkNotNull( name );
        checkNotNull( logger );
        
        LOGGERS.put( name, logger );
    }
    
    public static void resetLogger( Class<?> clazz )
    {
        resetLogger( getName(clazz) );
    }
    
    public static void resetLogger( String name )
    {
        checkNotNull(name);   
        
        LOGGERS.remove( name );
    }
    
    public static void resetAll()
    {
        LOGGERS.clear();
    }
    
    public static Logger getLogger( Class<?> clazz )
    {
        return getLogger( getName(clazz) );
    }
    
    /**
     * A name with no override falls through to LoggerFactory, so resetting an override brings back
     * the default logger.
     */
    public static Logger getLogger( String name )
    {
        checkNotNull(name);
        
        Logger customLogger = LOGGERS.get( name );
        if (customLogger != null) { return customLogger; }
        
        return LoggerFactory.getLogger(name);
    }
    
    private static void checkNotNull( Object arg )
    {
        if (arg == null) throw new IllegalArgumentException( "argument cannot be null" );
    }
    
    private static String getName( Class<?> clazz )
    {
        if (clazz == null) throw new IllegalArgumentException( "class argument cannot be null" );
        
        return clazz.getName();
    }    
}

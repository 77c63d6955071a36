/*
 * Registers itself with DriverManager when the class loads. On connect it splits its URL into a
 * real driver class and a real URL and loads that class, since JDBC drivers conventionally
 * register themselves on loading. It then obtains the real connection through DriverManager and
 * returns it wrapped by LoggableConnection.
 */
package com.pelvofen.monitor.util.logging;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JDBC driver that wraps a real driver and logs the calls made on its connections and statements.
 * 
 * Accepted URLs have the form: wrapped:realDriverClass:realUrl
 */
public class LoggableDriver implements Driver
{

    private static final Logger LOGGER = LoggerFactory.getLogger( LoggableDriver.class );

    /*
     * Static registration with the JDBC driver manager
     */
    private static final LoggableDriver INSTANCE = new LoggableDriver();
    /**
     * Runs once when the class loads, so loading LoggableDriver is enough for DriverManager to
     * offer it for wrapped: URLs. A registration failure is only logged.
     */
    static
    {
        try
        {
            DriverManager.registerDriver( INSTANCE );
        }
        catch (SQLException e)
        {
            LOGGER.error( "error registering driver", e );
        }
    }
    
    private static final String PREFIX = "wrapped:";

    public boolean acceptsURL( String url ) throws SQLException
    {
        return url.startsWith( PREFIX );
    }

    public Connection connect( String url, Properties info ) throws SQLException
    {
        if (acceptsURL( url ))
        {
            // For "wrapped:x.Drv:jdbc:sub:db" the tokens are "wrapped", "x.Drv", "jdbc", "sub" and
            // "db", so the real URL is rebuilt as "jdbc:sub:db".
            final StringTokenizer tokenizer = new StringTokenizer( url, ":" );
            tokenizer.nextToken(); // wrapped
            final String realDriverClass = tokenizer.nextToken();
            loadDriver( realDriverClass );
            
            StringBuilder remainder = new StringBuilder();
            while (tokenizer.hasMoreElements())
            {
                remainder.append( tokenizer.nextElement() );
                // Colons are put back only between tokens, restoring the separators inside the
                // real URL.
                if (tokenizer.hasMoreElements())
                {
                    remainder.append( ":" );
                }
            }
            final String realUrl = remainder.toString();
            
            // DriverManager picks a registered driver that accepts realUrl. This driver declines
            // the URL because it lacks the prefix, unless realUrl itself starts with wrapped:.
            Connection realConnection = DriverManager.getConnection( realUrl, info );
            
            if (realConnection == null)
                throw new IllegalArgumentException( "connection cannot be null" );

            Connection wrappedConnection = null;
            try
            {
                wrappedConnection = LoggableConnection.newLoggableWrapper( realConnection );
            }
            catch (Exception e)
            {
                if (realConnection != null)
                    realConnection.close();

                LOGGER.error( "Error during the creation of the wrapped connection" );
            }
            // Stays null if wrapping threw, in which case the real connection has already been
            // closed.
            return wrappedConnection;
        }

        // Under the Driver contract, null tells DriverManager that this driver does not handle the
        // URL.
        return null;
    }

    private void loadDriver( String realDriverClass )
    {
        LOGGER.trace( "Real Driver class is {}", realDriverClass );
        try
        {
            // Loading the class runs its static initializer. A missing class is only logged, and
            // connect still calls getConnection, which throws SQLException if no registered driver
            // accepts the URL.
            Class.forName( realDriverClass );
        }
        catch (ClassNotFoundException e)
        {
            LOGGER.error( "Exception loading class " + realDriverClass, e );
        }
    }

    public int getMajorVersion()
    {
        return 0;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public DriverPropertyInfo[] getPropertyInfo( String url, Properties info ) throws SQLException
    {
        throw new UnsupportedOperationException( "not supported" );
    }

    public boolean jdbcCompliant()
    {
        return true;
    }

    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException( "not supported" );
    }
}

/*
 * Dynamic-proxy handler that stands in for a JDBC Connection. It forwards each call to the real
 * connection and wraps each statement that the connection creates in a LoggableWrapper proxy, so
 * that statement calls can be traced. newLoggableWrapper builds the proxy over the Connection
 * interface only. invoke passes each call through and decides from the method name whether the
 * result needs wrapping.
 */
package com.pelvofen.monitor.util.logging;

import com.pelvofen.monitor.MonitorRuntimeException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class LoggableConnection implements InvocationHandler
{   
    protected final Connection realConnection;
    
    private LoggableConnection( Connection connection )
    {
        this.realConnection = connection;
    }

    public Object invoke( Object proxy, Method method, Object[] args ) throws Throwable
    {
        Object result;
        try
        {
            // Calls to equals, hashCode and toString on the proxy also reach this handler and go
            // to the real connection.
            result = method.invoke( realConnection, args );
        }
        catch (InvocationTargetException e)
        {
            // Rethrow the real connection's own exception, e.g. its SQLException
            throw e.getCause();
        }

        // Decorate the Statement results if any
        String methodName = method.getName();
        // This matches createStatement, prepareStatement and prepareCall. Other results, such as
        // metadata or savepoints, are returned unchanged.
        if ((methodName.startsWith( "prepare" ) || methodName.startsWith( "create" ))
            && (methodName.endsWith( "Statement" ) || (methodName.endsWith( "Call" ))))
        {
            // A result implementing several statement interfaces is wrapped as the first interface
            // matched here, most specific first, and its proxy exposes only that interface.
            if (result instanceof CallableStatement)
            {
                return LoggableWrapper.newLoggableWrapper( (CallableStatement)result, CallableStatement.class );
            }
            if (result instanceof PreparedStatement)
            {
                return LoggableWrapper.newLoggableWrapper( (PreparedStatement)result, PreparedStatement.class );
            }
            if (result instanceof Statement)
            {
                return LoggableWrapper.newLoggableWrapper( (Statement)result, Statement.class );
            }
            // Reached when a matched method's result is not a statement, which includes a null
            // result.
            throw new MonitorRuntimeException( "Invalid returned type: " + result );
        }

        return result;
    }
    
    public static <T> T newLoggableWrapper( Connection connection )
    {
        if (connection == null) throw new IllegalArgumentException( "connection cannot be null" );
        
        LoggableConnection handler = new LoggableConnection(connection);        
        // The proxy uses the real connection's class loader and implements only Connection, so it
        // cannot be cast to any driver-specific connection type.
        T proxy = (T) Proxy.newProxyInstance( connection.getClass().getClassLoader(),
                                             new Class[] {Connection.class},
                                             handler );
        return proxy;
    }
}

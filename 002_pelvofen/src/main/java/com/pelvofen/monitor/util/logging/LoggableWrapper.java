/*
 * Dynamic-proxy handler that forwards calls on one interface to a wrapped object. When the class
 * logger has TRACE enabled, it logs each interface method call with its arguments and its result
 * or exception. newLoggableWrapper creates the proxy, and LoggableConnection uses it for the
 * statements it returns. Exceptions from the target are unwrapped, so callers see the same
 * exceptions they would get from the object itself.
 */
package com.pelvofen.monitor.util.logging;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggableWrapper<T> implements InvocationHandler
{
    protected final Class<T> wrappedInterface;
    protected final T wrapped;
    
    /**
     * Package-visible and not final, so code in this package can replace it; every call reads it
     * for the TRACE check.
     */
    static Logger LOGGER = LoggerFactory.getLogger( LoggableWrapper.class );
    
    private LoggableWrapper(T wrapped, Class<T> interfaceClass)
    {
        this.wrappedInterface = interfaceClass;
        this.wrapped = wrapped;
    }

    public Object invoke( Object proxy, Method method, Object[] args ) throws Throwable
    {
        /*
         * Check if the method is contained in the wrapped interface.
         * This avoids logging methods such as equals and toString of the proxy.
         */
    
        boolean containsMethod = false;
        // For an interface, getMethods includes inherited interface methods (for example Statement
        // methods on a PreparedStatement proxy) but not Object methods such as toString. Object
        // methods therefore never match.
        for (Method m : wrappedInterface.getMethods())
        {
            if (m.equals( method ))
            {
                containsMethod = true;
                break;
            }
        }
        final boolean traceEnabled = LOGGER.isTraceEnabled();
        if (containsMethod && traceEnabled)
        {
            // With two arguments the loop builds "setString({},{}," and the trailing comma is
            // removed, giving "setString({},{})". For a method with no arguments the proxy passes
            // null and the text stays "close()".
            StringBuilder format = new StringBuilder( method.getName() ).append( '(' );
            if (args != null)
            {
                for (int i = 0; i < args.length; i++)
                {
                    format.append( "{}," );
                }
                int lastCharIndex = format.length()-1;
                // The check guards an empty argument array, where the last character is '(' and
                // must stay.
                if (format.charAt( lastCharIndex ) == ',')
                {
                    format.deleteCharAt( lastCharIndex );
                }
            }
            format.append( ')' );
            try
            {
                Object result = method.invoke( wrapped, args );
                format.append( '=' ).append( result );
                // SLF4J fills the placeholders with the arguments in order, so a call might log
                // "setString(1,abc)=null".
                trace( format, args );
    
                return result;
            }
            catch (Throwable t)
            {
                Throwable realException = getRealException( t );
                format.append( " threw exception: " ).append( realException );
                trace( format, args );
                
                // The exception logged and rethrown is the one the target threw, not its
                // reflective wrapper.
                throw realException;
            }
        }
        else
        {
            // Untraced path: Object methods, and every call while TRACE is off, are forwarded
            // without building a message.
            return invoke( method, args );
        }
    }
    
    private void trace( StringBuilder format, Object[] args )
    {
        if (args != null)
        {
            LOGGER.trace( format.toString(), args );
        }
        else
        {
            // When there are no arguments, the format has no placeholders, so it is logged as a
            // plain message.
            LOGGER.trace( format.toString() );
        }
    }
    
    /**
     * InvocationTargetException wraps whatever the target threw. One with no cause, or any other
     * throwable such as IllegalAccessException, is returned unchanged.
     */
    private Throwable getRealException( Throwable t )
    {
        if (t instanceof InvocationTargetException)
        {
            Throwable cause = t.getCause();
            if (cause != null)
                return cause;
            else
                return t;
        }
        
        return t;
    }
    
    private Object invoke( Method method, Object[] args ) throws Throwable
    {
        try
        {
            return method.invoke( wrapped, args );
        }
        catch (Throwable t)
        {
            // Unwrap InvocationTargetException to rethrow the real cause
            Throwable realException = getRealException( t );
            throw realException;
        }
    }
    
    public static <T> T newLoggableWrapper( T obj, Class<T> interfaceClass )
    {
        if (obj == null) throw new IllegalArgumentException( "obj cannot be null" );
        
        LoggableWrapper<T> handler = new LoggableWrapper<T>(obj, interfaceClass);        
        // The proxy implements only interfaceClass and is defined in the target's class loader.
        T proxy = (T) Proxy.newProxyInstance( obj.getClass().getClassLoader(),
                                                   new Class[] {interfaceClass},
                                                   handler );
        return proxy;
    }
    
}

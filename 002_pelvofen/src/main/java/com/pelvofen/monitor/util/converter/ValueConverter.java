/*
 * Contract for two-way conversion between a typed value and text.
 */
package com.pelvofen.monitor.util.converter;

public interface ValueConverter<T>
{
    public String getString( T value );
    
    public T getValue( String value );
    
    public String getValueClass();
}

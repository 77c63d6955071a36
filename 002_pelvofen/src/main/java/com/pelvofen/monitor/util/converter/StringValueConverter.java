/*
 * Identity converter for plain strings: both directions return the argument unchanged, null
 * included, and getInstance hands out its single shared instance.
 */
package com.pelvofen.monitor.util.converter;

public class StringValueConverter implements ValueConverter<String>
{
    private static final String VALUE_CLASS = String.class.getName();
    
    public String getString( String value )
    {
        return value;
    }

    public String getValue( String value )
    {
        return value;
    }
    
    public String getValueClass()
    {
        return VALUE_CLASS;
    }
    
    private static final StringValueConverter THE_INSTANCE = new StringValueConverter();
    
    private StringValueConverter()
    {
    }
    
    public static StringValueConverter getInstance()
    {
        return THE_INSTANCE;
    }
}

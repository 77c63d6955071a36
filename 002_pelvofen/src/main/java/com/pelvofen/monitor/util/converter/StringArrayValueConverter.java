/*
 * Converts a string array to one text value and back, joining the elements with a vertical bar,
 * behind the ValueConverter contract. getString and getValue are inverses for arrays whose
 * elements pass getString's checks. One shared instance is reached through getInstance, and its
 * logger comes from the adapter base class.
 */
package com.pelvofen.monitor.util.converter;

import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;

import java.util.Arrays;
import java.util.StringTokenizer;

public class StringArrayValueConverter extends LoggingCompliantAdapter implements ValueConverter<String[]>
{
    /**
     * Class.getName gives the JVM form for a String array, "[Ljava.lang.String;", and
     * getValueClass returns it.
     */
    private static final String VALUE_CLASS = String[].class.getName();
    
    public static final char SEPARATOR = '|';
    public static final String SEPARATOR_STRING = "|";
    
    private static final String EMPTY_STRING = "";
    private static final String[] EMPTY_ARRAY = new String[0];
    
    /**
     * A null array gives null and an empty array gives "". For {"a","b"} the loop builds "a|b|",
     * and the trailing bar is then removed, giving "a|b".
     */
    public String getString( String[] value )
    {
        if (value == null) { return null; }
        
        StringBuilder result = new StringBuilder();
        for (String string : value)
        {
            // An empty element would vanish on parsing, an element holding the separator would split,
            // and a null element cannot be written, so all are rejected here.
            if (string == null || string.equals( EMPTY_STRING ) || string.indexOf( SEPARATOR ) != -1)
                throw new IllegalArgumentException( "Cannot have null, empty or separated string: " + Arrays.toString( value ) );
            
            result.append( string ).append( SEPARATOR );
        }
        
        int length = result.length();
        // The length is zero only for an empty array, where there is no trailing separator to
        // remove.
        if (length > 0)
        {
            result.deleteCharAt( length - 1 );
        }
        
        return result.toString();
    }

    /**
     * A null input gives null. An empty string gives the shared empty array, so empty arrays
     * survive the round trip. Otherwise the text is split on the bar: "a|b" counts 2 tokens and
     * yields {"a","b"}.
     */
    public String[] getValue( String value )
    {
        if (value == null) { return null; }
        if (value.equals( EMPTY_STRING )) { return EMPTY_ARRAY; }
        
        StringTokenizer tokenizer = new StringTokenizer( value, SEPARATOR_STRING );
        // The array is sized from countTokens before reading, so the loop must consume exactly
        // that many tokens.
        String[] strings = new String[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreElements())
        {
            String string = tokenizer.nextToken();
            if (string == null || string.equals( EMPTY_STRING ))
                throw new IllegalArgumentException( "Cannot have null or empty string: " + value );
            
            strings[i++] = string;
        }
        
        return strings;
    }
    
    public String getValueClass()
    {
        return VALUE_CLASS;
    }
    
    /**
     * Created once, when the class is initialised; the private constructor leaves getInstance as
     * the only way to obtain it.
     */
    private static final StringArrayValueConverter THE_INSTANCE = new StringArrayValueConverter();

    public static StringArrayValueConverter getInstance()
    {
        return THE_INSTANCE;
    }

    private StringArrayValueConverter()
    {
    }

}

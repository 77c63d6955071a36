/*
 * Checked exception for commands refused before sending or answered by ggsci with an error line.
 */
package com.oracle.goldengate.jmx.cmd.impl.ggsci;

public class InvalidCommandException extends Exception
{
    public InvalidCommandException(String msg)
    {
        super(msg);        
    }
    public InvalidCommandException(Throwable t)
    {
        super(t);
    }    
    
    public InvalidCommandException(String msg, Throwable t)
    {
        super(msg, t);
    }
}

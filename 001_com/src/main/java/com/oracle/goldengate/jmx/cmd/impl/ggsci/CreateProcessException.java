/*
 * Checked exception for failures while starting or talking to a ggsci process, including wrapped
 * interruptions and reader failures.
 */
package com.oracle.goldengate.jmx.cmd.impl.ggsci;

public class CreateProcessException extends Exception
{
    public CreateProcessException(String msg)
    {
        super(msg);
    }

    public CreateProcessException (Throwable t)
    {
        super (t);
    }
    
    public CreateProcessException (String msg, Throwable t)
    {
        super (msg,t);
    }
}

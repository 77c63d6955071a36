/*
 * Reads ggsci's startup output until the first prompt line. A lowercase "error" in any line before
 * the prompt aborts startup with CreateProcessException, which propagates at once instead of being
 * deferred like InvalidCommandException.
 */
package com.oracle.goldengate.jmx.cmd.impl.ggsci;

import java.io.InputStream;

public class InitialReader extends BaseReader
{
    protected InitialReader(InputStream io)
    {
        super (io);
    }

    @Override
    protected boolean isEnd(String line) throws CreateProcessException
    {
        if (line.startsWith("GGSCI") && line.endsWith("> "))
        {
            return true;
        }        
        if (line.contains("error"))
        {
            throw new CreateProcessException(
                    "Not able to intialize ggsci properly");
        }
        return false;
    }
}

/*
 * Marks the end of one ggsci response on non-Windows hosts: a prompt line starting with GGSCI and
 * ending in "> ", or a confirmation question. A line starting with ERROR, in any case, is raised
 * as InvalidCommandException for the base reader to defer.
 */
package com.oracle.goldengate.jmx.cmd.impl.ggsci;

import java.io.InputStream;

public class CommandReader extends BaseReader
{
    protected CommandReader(InputStream io)
    {
        super(io);
    }

    @Override
    protected boolean isEnd(String line) throws InvalidCommandException
    {
        if (line.startsWith("GGSCI") && line.endsWith("> "))
        {
            return true;
        }
        if (line.startsWith("Are you sure you want to"))
        {
            return true;
        }
        if (line.toUpperCase().startsWith("ERROR"))
        {
            throw new InvalidCommandException(line);
        }
        return false;
    }

    @Override
    protected String handleLastLine(String line)
    {
        // The YESandNO marker tells GGSCIWrapper.cmdInternal to answer the question; a prompt line
        // is dropped.
        if (line.startsWith("Are you sure you want to"))
            return "YESandNO";
        else
            return "";
    }
}

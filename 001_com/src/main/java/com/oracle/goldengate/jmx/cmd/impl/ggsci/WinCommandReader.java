/*
 * Reads a ggsci response one byte at a time on Windows hosts, stopping at the prompt or at a
 * confirmation question instead of waiting for a line end. It overrides call completely, so the
 * base class's line loop is not used here.
 */
package com.oracle.goldengate.jmx.cmd.impl.ggsci;

import java.io.IOException;
import java.io.InputStream;

public class WinCommandReader extends BaseReader
{
    InputStream io = null;

    protected WinCommandReader(InputStream io)
    {
        super(io);
        this.io = io;
    }

    @Override
    public String call() throws InvalidCommandException, IOException
    {

        StringBuffer sb = new StringBuffer();
        boolean isError = false;
        boolean isQuestion = false;
        byte[] bytes = new byte[1];
        int i = -1;
        // The whole buffer so far is rescanned after each byte, so the checks see text that spans
        // several lines. An ERROR seen anywhere sets isError, but reading goes on until the
        // prompt.
        while ((i = io.read()) != -1)
        {
            bytes[0] = (byte) i;
            String st = new String(bytes);
            sb.append(st);
            String str = sb.toString();

            // Matches only when the buffer ends with > and GGSCI appeared anywhere earlier; for
            // example the text "GGSCI (host) 1>" ends the read at the >.
            if (str.contains("GGSCI") && str.endsWith(">"))
                break;
            if (str.contains("Are you sure you want to"))
            {
                isQuestion = true;
                break;
            }
            if (str.toUpperCase().contains("ERROR"))
                isError = true;

        }

        if (isError)
            throw new InvalidCommandException(sb.toString());
        // An error takes precedence over a question; otherwise appending YESandNO makes
        // GGSCIWrapper answer the question.
        if (isQuestion)
            sb.append("YESandNO");
        return sb.toString();
    }

    // Unused: call() reads the stream byte by byte instead of by line.
    @Override
    protected boolean isEnd(String line) throws InvalidCommandException,
            CreateProcessException, IOException
    {
        return false;
    }

}

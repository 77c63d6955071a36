/*
 * Reads a child process's output line by line until a subclass-defined end line and returns the
 * collected text, so it can run as a Callable on a worker thread. A subclass's isEnd decides where
 * a response stops, and handleLastLine decides what of that final line is kept. The stop flag is
 * volatile so that a stopReader call from another thread is seen by the loop, although it is
 * checked only between lines.
 */
package com.oracle.goldengate.jmx.cmd.impl.ggsci;

import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;
import com.oracle.goldengate.jmx.mxbeans.OSHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

public abstract class BaseReader extends LoggingCompliantAdapter implements
        Callable<String>
{
    BufferedReader br = null;

    volatile boolean stop = false;

    protected BaseReader(InputStream io)
    {
        br = new BufferedReader(new InputStreamReader(io));
    }

    public void stopReader()
    {
        stop = true;
    }

    public boolean isReaderStoped()
    {
        return stop;
    }

    /**
     * Appends each line plus the platform newline until end of stream, a stop request or an end
     * line. An InvalidCommandException from isEnd does not end the loop: the line is still
     * appended and reading goes on, and only the last such line is thrown after the loop.
     */
    public String call() throws InvalidCommandException, IOException,
            CreateProcessException
    {
        StringBuffer sb = new StringBuffer();
        boolean isError = false;
        String errorLine = "";
        while (!stop)
        {
            String line = br.readLine();
            if (line == null)
            {
                break;
            }
            try
            {
                if (isEnd(line))
                {
                    // The end line itself is replaced by whatever handleLastLine returns, with no
                    // newline added.
                    sb.append (handleLastLine(line));
                    break;
                }
            }
            catch (InvalidCommandException e)
            {
                isError = true;
                errorLine = line;
            }
            sb.append(line);
            sb.append(OSHelper.getNewLine());
        }
        if (isError)
        {
            throw new InvalidCommandException(errorLine);
        }
        return sb.toString();
    }

    protected abstract boolean isEnd(String line)
            throws InvalidCommandException, CreateProcessException, IOException;

    protected String handleLastLine (String line)
    {
        return line;
    }
}

/*
 * Drives one interactive ggsci process over its stdin and its merged stdout and stderr. start
 * launches the process and reads the banner up to the first prompt. Each sendCommand then writes
 * one line, and a reader on an executor thread collects output until the next prompt while the
 * caller waits on the Future. A confirmation question is answered by a second exchange that sends
 * the yes reply. All exchanges share one input stream, so calls must not overlap; the pool removes
 * a wrapper from its queue while it is lent out.
 */
package com.oracle.goldengate.jmx.cmd.impl.ggsci;

import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;
import com.oracle.goldengate.jmx.mxbeans.OSHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class GGSCIWrapper extends LoggingCompliantAdapter
{
    Process p = null;

    ProcessBuilder pb = null;

    String homeDir = null;

    String ggsci = null;

    InputStream io;

    OutputStream os;

    ExecutorService es = null;

    public GGSCIWrapper(String homeDir)
    {
        this.homeDir = homeDir;
        initPB();
    }

    public GGSCIWrapper()
    {
        this(System.getProperty("user.dir"));
    }

    /**
     * Acts only while p is null, so repeated calls on a started wrapper are ignored.
     */
    public void start() throws CreateProcessException, IOException,
            InvalidCommandException
    {
        if (p == null)
        {
            p = pb.start();
            io = p.getInputStream();
            os = p.getOutputStream();
            // Reader tasks run on daemon threads, so a reader blocked on a silent process does not
            // keep the JVM alive.
            es = Executors
                    .newCachedThreadPool(new DaemonThreadFactory());
            // intialize ggsci properly
            BaseReader reader = new InitialReader(io);
            // cmdInternal returns only once InitialReader has read the first prompt or thrown on
            // an error line.
            String initial = cmdInternal("", reader);
            logger.info("GGSCI output " + initial);
        }
    }

    /**
     * Probes liveness by sending an empty command; on any failure the process is exited here, so a
     * false result means the wrapper can no longer be used.
     */
    public boolean test()
    {
        boolean test = false;
        try
        {
            sendCommand("");
            test = true;
        }
        catch (Exception e)
        {
            logger.error("Test failed. Invalid ggsci process.");
            exit();
        }
        return test;
    }

    public String sendCommand(String cmd) throws IOException,
            CreateProcessException, InvalidCommandException
    {
        // Embedded line breaks would let one call send several commands while only one response is
        // read, which would leave later output for the next reader.
        if (cmd.indexOf('\n') >= 0 || cmd.indexOf('\r') >= 0)
        {
            throw new InvalidCommandException(
                    "Command must be a single line.");
        }
        String newCmd = cmd.trim().toUpperCase();
        // Commands beginning with SHELL or OBEY, after trimming and in any case, are refused
        // before anything is written; for example " shell ls" becomes "SHELL LS" and is rejected.
        if (newCmd.startsWith("SHELL") || newCmd.startsWith("OBEY"))
        {
            throw new InvalidCommandException("Unsupported commands.");
        }
        BaseReader reader = null;
        // Windows hosts use the byte-wise reader and other hosts the line reader; both end at the
        // GGSCI prompt and flag a confirmation question with YESandNO.
        if (OSHelper.isWindows())
            reader = new WinCommandReader(io);
        else
            reader = new CommandReader(io);
        return cmdInternal(cmd, reader);
    }

    /**
     * Can be called repeatedly: the streams are closed again, and p is cleared so the process is
     * destroyed only once.
     */
    public void exit()
    {
        if (io != null)
        {
            try
            {
                io.close();
            }
            catch (IOException e)
            {
                logger.error("Error closing stream", e);
            }
        }
        if (os != null)
        {
            try
            {
                os.close();
            }
            catch (IOException e)
            {
                logger.error("Error closing stream", e);
            }
        }
        if (es != null)
        {
            es.shutdown();
        }
        if (p != null)
        {
            p.destroy();
            p = null;
        }
    }

    @Override
    public void finalize() throws Throwable
    {
        exit();
    }

    protected void initPB()
    {
        pb = new ProcessBuilder(getGGSCI());
        pb.directory(new File(homeDir));
        pb.redirectErrorStream(true);
    }

    protected String getGGSCI()
    {
        if (OSHelper.isWindows())
            return "ggsci.exe";
        else
            return "./ggsci";
    }

    /**
     * Submits the reader before writing, then blocks on the Future with no timeout until the
     * reader finds its end or the stream ends. Failures inside the reader, including
     * InvalidCommandException, arrive wrapped in ExecutionException and are rethrown as
     * CreateProcessException.
     */
    private String cmdInternal(String cmd, BaseReader reader)
            throws IOException, CreateProcessException,
            InvalidCommandException
    {
        Future<String> f = es.submit(reader);
        String cmdLine = OSHelper.fixCommand(cmd);
        // The buffered wrapper is flushed at once so the process receives the whole line; the
        // underlying stream stays open for later commands.
        BufferedOutputStream bos = new BufferedOutputStream(os);
        bos.write(cmdLine.getBytes());
        bos.flush();
        String retVal = null;
        try
        {
            retVal = f.get();
            // YESandNO at the end of the output means a confirmation question was reached, and the
            // reply's output replaces everything read so far.
            if (retVal != null && retVal.endsWith("YESandNO"))
            {
                retVal = handleYesNo();
            }
        }
        catch (InterruptedException e)
        {
            throw new CreateProcessException(e);
        }
        catch (ExecutionException e)
        {
            throw new CreateProcessException(e);
        }
        logger.info(retVal);
        return retVal;
    }

    /**
     * Always sends the yes reply and reads the answer with the line-based reader, even on Windows.
     */
    private String handleYesNo() throws IOException, CreateProcessException,
            InvalidCommandException
    {
        CommandReader reader = new CommandReader(io);
        Future<String> f = es.submit(reader);
        String cmdLine = OSHelper.yesCommand();
        BufferedOutputStream bos = new BufferedOutputStream(os);
        bos.write(cmdLine.getBytes());
        bos.flush();
        String retVal = null;
        try
        {
            retVal = f.get();
        }
        catch (InterruptedException e)
        {
            throw new CreateProcessException(e);
        }
        catch (ExecutionException e)
        {
            throw new CreateProcessException(e);
        }
        return retVal;
    }

    class DaemonThreadFactory implements ThreadFactory
    {
        public Thread newThread(Runnable r)
        {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        }

    }
}

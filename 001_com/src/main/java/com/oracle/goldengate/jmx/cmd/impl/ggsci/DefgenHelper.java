/*
 * Runs the defgen program in the JVM's working directory with a parameter file, waits for it to
 * finish and returns the text of the output file. A Reader thread drains the merged stdout and
 * stderr while the process runs, and that text is used only to detect failure. The process and its
 * stream are released in finally whether or not the run succeeded.
 */
package com.oracle.goldengate.jmx.cmd.impl.ggsci;

import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;
import com.oracle.goldengate.jmx.cmd.LocalFileCommands;
import com.oracle.goldengate.jmx.cmd.impl.local.FileCommandsAdaptor;
import com.oracle.goldengate.jmx.mxbeans.JAgentException;
import com.oracle.goldengate.jmx.mxbeans.OSHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DefgenHelper extends LoggingCompliantAdapter
{
    public String execute(String filePath, String outputFilePath)
            throws JAgentException
    {
        // The ./ prefix makes Unix run the defgen in the working directory rather than one found
        // on PATH.
        String defgen = "./defgen";
        if (OSHelper.isWindows())
            defgen = "defgen.exe";
        ProcessBuilder pb = new ProcessBuilder(defgen, "PARAMFILE", filePath);
        pb.directory(new File(System.getProperty("user.dir")));
        pb.redirectErrorStream(true);
        Process p = null;
        InputStream io = null;
        try
        {
            p = pb.start();
            io = p.getInputStream();
            Reader reader = new Reader(io);
            reader.start();
            // The process is awaited before the reader is joined, and the reader ends once the
            // stream reaches end of output.
            p.waitFor();
            reader.join();
            String result = reader.getResult();
            // Failure is judged only by the case-sensitive word Error appearing in the output,
            // because the exit code is not checked.
            if (result.contains("Error"))
            {
                logger.error("error running defgen " + result);
                throw new JAgentException(result);
            }
            else
            {
                logger.debug("Defgen commandline out=" + result);
            }
        }
        catch (Exception e)
        {
            // This also catches the JAgentException thrown just above, so that exception is
            // wrapped again in a new JAgentException.
            throw new JAgentException(e);
        }
        finally
        {
            if (io != null)
            {
                try
                {
                    io.close();
                }
                catch (IOException e)
                {

                }
            }
            if (p != null)
            {
                p.destroy();
            }
        }
        // The returned text is the content of outputFilePath, read after the process has ended;
        // the process output itself is not returned.
        LocalFileCommands fileCommands = new FileCommandsAdaptor();
        return fileCommands.getFile(outputFilePath);
    }

    /**
     * Thread that copies every line of a stream into a buffer, adding the platform newline after
     * each; getResult should be read only after join, which makes the buffer's writes visible.
     */
    static class Reader extends Thread
    {
        BufferedReader br = null;

        StringBuilder sb = new StringBuilder();

        Reader(InputStream io)
        {
            br = new BufferedReader(new InputStreamReader(io));
        }

        @Override
        public void run()
        {
            String st;
            try
            {
                while ((st = br.readLine()) != null)
                {
                    sb.append(st);
                    sb.append(OSHelper.getNewLine());
                }
            }
            catch (IOException e)
            {
                // intentionally ignoring exception if any
            }
        }

        public String getResult()
        {
            return sb.toString();
        }
    }
}

/*
 * Runs ggsci commands by borrowing a process wrapper from the shared pool and handing it back in a
 * finally block, so the wrapper is released whether the command succeeds or throws. The
 * single-command and database variants pass the wrapper's exceptions straight through. The array
 * variant gathers per-command failures and reports them together as one JAgentException.
 */
package com.oracle.goldengate.jmx.cmd.impl.ggsci;

import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;
import com.oracle.goldengate.jmx.mxbeans.JAgentException;
import com.oracle.goldengate.jmx.mxbeans.OSHelper;

import java.io.IOException;

public class CommandHelper extends LoggingCompliantAdapter
{

    public String executeCmd(String cmd) throws CreateProcessException,
            IOException, InvalidCommandException
    {
        GGSCIProcessPool pool = GGSCIProcessPool.getPool();
        GGSCIWrapper wrapper = null;
        try
        {
            wrapper = pool.getGGSCIProcess();
            return wrapper.sendCommand(cmd);
        }
        finally
        {
            if (wrapper != null)
                pool.releaseGGSCIProcess(wrapper);
        }
    }

    /**
     * Sends every command even after some fail, and each failure adds the command and its message
     * to errors with no separator between entries. Output is returned only if no command failed;
     * otherwise the collected errors are logged and thrown and any successful output is discarded.
     * An empty array returns an empty string.
     */
    public String executeCmd(String[] cmds) throws JAgentException
    {
        GGSCIProcessPool pool = GGSCIProcessPool.getPool();
        GGSCIWrapper wrapper = null;
        // Send commands.
        StringBuilder retVal = new StringBuilder();
        StringBuilder errors = new StringBuilder();
        try
        {
            wrapper = pool.getGGSCIProcess();
            for (String cmd : cmds)
            {
                try
                {
                    String result = wrapper.sendCommand(cmd);
                    retVal.append(result);
                    retVal.append(OSHelper.getNewLine());
                }
                catch (Exception e)
                {
                    errors.append(cmd + "   " + e.getMessage());
                }
            }

        }
        catch (Exception e)
        {
            // Only borrowing the process can reach here, because per-command failures are caught
            // inside the loop; the cause is reduced to its message.
            throw new JAgentException("Unable to create process "
                    + e.getMessage());
        }
        finally
        {
            if (wrapper != null)
                pool.releaseGGSCIProcess(wrapper);
        }
        if (errors.toString().length() > 0)
        {
            logger.error("Error executing multiline commands = "
                    + errors.toString());
            throw new JAgentException(errors.toString());
        }
        return retVal.toString();
    }

    public String executeDBCmd(String cmd, String user, String pass,
            String dsn, boolean isSysDba) throws CreateProcessException,
            IOException, InvalidCommandException
    {
        GGSCIProcessPool pool = GGSCIProcessPool.getPool();
        GGSCIWrapper wrapper = null;
        try
        {
            wrapper = pool.getGGSCIProcess();

            // A null or empty dsn omits the SOURCEDB clause. For example, dsn "src", user "u",
            // pass "p" and isSysDba give "dblogin  SOURCEDB src USERID u PASSWORD p SYSDBA ", with
            // a doubled space after dblogin.
            boolean isDSN = ((dsn != null) && (dsn.length() > 0));
            String loginCmd = "dblogin ";
            if (isDSN)
            {
                loginCmd += " SOURCEDB " + dsn;
            }
            loginCmd += " USERID " + user + " PASSWORD " + pass;
            if (isSysDba)
            {
                loginCmd += " SYSDBA ";
            }
            // Need to send login cmd first to log in to the database.
            wrapper.sendCommand(loginCmd);
            // Only the output of cmd is returned and the login output is dropped, but a login that
            // the reader treats as an error throws before cmd is sent.
            return wrapper.sendCommand(cmd);
        }
        finally
        {
            if (wrapper != null)
                pool.releaseGGSCIProcess(wrapper);
        }
    }
}

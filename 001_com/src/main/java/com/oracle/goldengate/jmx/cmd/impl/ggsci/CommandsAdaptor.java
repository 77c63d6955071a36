package com.oracle.goldengate.jmx.cmd.impl.ggsci;

import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;
import com.oracle.goldengate.jmx.cmd.RemoteCommands;
import com.oracle.goldengate.jmx.cmd.impl.local.FileCommandsAdaptor;
import com.oracle.goldengate.jmx.mxbeans.JAgentException;

/*
 ** This class implements the RemoteCommands interface by running
 ** the commands through a pooled ggsci process.
 */

public class CommandsAdaptor extends LoggingCompliantAdapter implements
        RemoteCommands
{

    public CommandsAdaptor()
    {
    }

    /**
     * Executes command and does not handle any errors.
     * @param cmd command
     * @throws JAgentException thrown in case of error
     */
    public void executeCommand(String cmd) throws JAgentException
    {
        // State lives in the shared GGSCIProcessPool, not in the helper.
        CommandHelper helper = new CommandHelper();
        try
        {
            // Output is discarded, and only a failure is reported, reduced to its message.
            helper.executeCmd(cmd);
        }
        catch (Exception e)
        {
            throw new JAgentException(e.getMessage());
        }
    }

    /**
     * Executes multiple commands and does not handle any errors.
     * @param cmds commands
     * @throws JAgentException throws JAgentException
     */
    public void executeCommand(String[] cmds) throws JAgentException
    {
        CommandHelper helper = new CommandHelper();
        // No wrapping is needed here because this overload already throws JAgentException.
        helper.executeCmd(cmds);
    }

    /**
     * Executes db command and does not handle any errors.
     * @param cmd command
     * @param userName userName
     * @param password password
     * @param dsn dsn
     * @throws JAgentException throws JAgentException
     */
    public void executeDBCommand(String cmd, String userName, String password,
            String dsn, boolean isSysDba) throws JAgentException
    {
        CommandHelper helper = new CommandHelper();
        try
        {
            helper.executeDBCmd(cmd, userName, password, dsn, isSysDba);
        }
        catch (Exception e)
        {
            throw new JAgentException(e.getMessage());
        }
    }

    /**
     * defgen
     * @param paramFilePath param file
     * @return the contents of the defgen file
     * @throws JAgentException JAgentException
     */
    public String executeDefgen(String paramFilePath, String oFilePath)
            throws JAgentException
    {
        DefgenHelper helper = new DefgenHelper();
        // Returns the content of oFilePath after defgen runs, not defgen's console output.
        return helper.execute(paramFilePath, oFilePath);
    }

    /**
     * Execute commands in obey file.
     * @param obeyFile obeyfile
     * @throws JAgentException throws JAgentException
     */
    public void executeObeyFile(String obeyFile) throws JAgentException
    {
        FileCommandsAdaptor fileCmds = new FileCommandsAdaptor();
        // Each line is sent as one ggsci command on the same process. Lines starting with SHELL or
        // OBEY end up as errors in the JAgentException thrown after all lines run.
        String[] cmds = fileCmds.getLines(obeyFile);
        logger.info("Obey file lines " + cmds.length);
        for (String line : cmds)
        {
            logger.info("Line in Obeyfile= "+line);
        }
        
        CommandHelper helper = new CommandHelper();
        helper.executeCmd(cmds);
    }
}

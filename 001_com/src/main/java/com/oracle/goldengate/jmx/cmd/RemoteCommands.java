package com.oracle.goldengate.jmx.cmd;

import com.oracle.goldengate.jmx.mxbeans.JAgentException;

/**
 * Commands run on the agent machine. In CommandsAdaptor each call borrows a pooled ggsci process
 * and waits for its prompt. A command containing a line break, or starting with SHELL or OBEY, is
 * rejected.
 */
public interface RemoteCommands
{
    /**
     * Executes command and does not handle any errors.
     * @param cmd command
     * @throws JAgentException thrown in case of error
     */
    void executeCommand(String cmd) throws JAgentException;

    /**
     * Executes multiple commands and does not handle any errors.
     * @param cmds commands
     * @throws JAgentException throws JAgentException
     */
    void executeCommand(String[] cmds) throws JAgentException;

    /**
     * Executes db command and does not handle any errors.
     * @param cmd command
     * @param userName userName
     * @param password password
     * @param dsn dsn
     * @throws JAgentException throws JAgentException
     */
    void executeDBCommand(String cmd, String userName, String password,
            String dsn, boolean isSysDba) throws JAgentException;

    /**
     * defgen
     * @param paramFilePath param file
     * @return the contents of the defgen file
     * @throws JAgentException JAgentException
     */
    String executeDefgen(String paramFilePath, String oFilePath)
            throws JAgentException;

    /**
     * Execute the commands in the file.
     * @param obeyFile obeyfile
     * @throws JAgentException throws JAgentException
     */
    void executeObeyFile(String obeyFile) throws JAgentException;
}

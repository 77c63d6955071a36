package com.oracle.goldengate.jmx.cmd;

import com.oracle.goldengate.jmx.mxbeans.JAgentException;

/**
 * This interface handles the commands to manage files on agent machine.
 */
public interface LocalFileCommands
{

    /**
     * Saves a content into a file specified on disk.
     * @param fileName File name
     * @param content content
     * @throws JAgentException throws JAgentException
     */
    boolean saveFile(String fileName, String content) throws JAgentException;

    boolean deleteFile (String filePath) throws JAgentException;

    /**
     * Returns the file content as a string. DefgenHelper reads the defgen output file through
     * this.
     */
    String getFile (String fileName) throws JAgentException;

    String getWorkingDir () throws JAgentException;

    /** The file's non-blank lines. */
    String[] getLines (String filePath) throws JAgentException;
}

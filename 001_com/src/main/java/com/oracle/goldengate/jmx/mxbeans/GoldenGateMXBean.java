package com.oracle.goldengate.jmx.mxbeans;

/**
 * Commands a JMX client runs on the Manager's host: ggsci commands, defgen, and files under the
 * working directory.
 */
public interface GoldenGateMXBean {

	void executeCommand(String cmd) throws JAgentException;

	void executeCommand(String[] cmds) throws JAgentException;

	void executeDBCommand(String cmd, String userName, String password, String DSN, boolean isSysDBARole)
			throws JAgentException;

	void executeObeyFile(String filePath) throws JAgentException;

	String executeDefgen(String defgenParFilePath, String originalParFileContents) throws JAgentException;

	boolean saveFile(String filePath, String fileContent) throws JAgentException;

	boolean deleteFile(String filePath) throws JAgentException;

	String getFile(String filePath) throws JAgentException;

	String getWorkingDir() throws JAgentException;

	void updateOGGProcess() throws JAgentException;
}

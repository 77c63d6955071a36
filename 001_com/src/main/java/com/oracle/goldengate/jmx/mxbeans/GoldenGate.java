/*
 * Serves as the MXBean entry point: it logs each incoming call and hands it to a delegate. Command
 * execution, defgen, obey files and database commands go to a RemoteCommands instance, while file
 * operations go to the local FileCommandsAdaptor. Both delegates are created once per bean and
 * shared by all its calls. updateOGGProcess instead asks the process-wide notifications collector
 * to check for status changes and publish them.
 */
package com.oracle.goldengate.jmx.mxbeans;

import com.pelvofen.monitor.jagent.comm.ws.NotificationsCollector;
import com.pelvofen.monitor.jagent.comm.ws.NotificationsCollectorManager;
import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;
import com.oracle.goldengate.jmx.cmd.LocalFileCommands;
import com.oracle.goldengate.jmx.cmd.RemoteCommands;
import com.oracle.goldengate.jmx.cmd.impl.ggsci.CommandsAdaptor;
import com.oracle.goldengate.jmx.cmd.impl.local.FileCommandsAdaptor;

public class GoldenGate extends LoggingCompliantAdapter implements GoldenGateMXBean {

	/**
	 * Created along with the bean and reused for every remote call, so this class adds only
	 * logging in front of it.
	 */
	RemoteCommands remoteCommands = new CommandsAdaptor();
	LocalFileCommands fileCommands = new FileCommandsAdaptor();
	
	@Override
	public void executeCommand(String cmd) throws JAgentException {
		logger.info("executeCommand method called with :" + cmd);
		remoteCommands.executeCommand(cmd);
	}

	@Override
	public String executeDefgen(String defgenParFilePath, String originalParFileContents) throws JAgentException {
		logger.info("executeDefgen method called with :" + defgenParFilePath);
		return remoteCommands.executeDefgen(defgenParFilePath, originalParFileContents);		
	}
	
	@Override
	public boolean saveFile(String filePath, String fileContent) throws JAgentException {
		logger.info("saveFile method called with :" + filePath);
		return fileCommands.saveFile(filePath, fileContent);
	}

	@Override
	public boolean deleteFile(String filePath) throws JAgentException {
		logger.info("deleteFile method called with :" + filePath);
		return fileCommands.deleteFile(filePath);
	}

	@Override
    public String getFile(String filePath) throws JAgentException {
		logger.info("getFile method called with :" + filePath);
		return fileCommands.getFile(filePath);
	}
	
	@Override
	public String getWorkingDir() throws JAgentException {
		logger.info("getWorkingDir method called ");
		return fileCommands.getWorkingDir();		
	}

	@Override
	public void executeCommand(String[] cmds) throws JAgentException {
		// A null array is ignored without logging or delegation; otherwise each command is logged
		// separately and the whole array is passed on in one call.
		if (cmds != null) {
			for (String cmd : cmds) {
				logger.info("executeCommand method called with :" + cmd);
			}			
			remoteCommands.executeCommand(cmds);
		}
		
	}

	@Override
	public void executeDBCommand(String cmd,String userName,String password,String DSN,boolean isSysDBARole) throws JAgentException {
		// The password is masked with a fixed string in the log line, while the real value still
		// goes to the delegate.
		logger.info("executeDBCommand method called with :" + cmd + " user: "+userName + " pass :"+"****" + " DSN "+DSN +" isSYSDBA " + isSysDBARole);
		remoteCommands.executeDBCommand(cmd,userName,password,DSN,isSysDBARole);
	}
	
	
	@Override
	public void executeObeyFile(String filePath) throws JAgentException {
		logger.info("executeObeyFile method called " + filePath);
		remoteCommands.executeObeyFile(filePath);
	}
	
	@Override
	public void updateOGGProcess() throws JAgentException {
		try {
			// The collector is reached through the manager's static accessor, so this call works
			// on shared state rather than on anything this bean holds.
			NotificationsCollectorManager manager = NotificationsCollectorManager.getNotificationsCollectorManager();
			NotificationsCollector notfCollector = manager.getNotificationsCollector();
			notfCollector.checkAndPublishStatusUpdates();
		} catch (Exception exc) {
			logger.error("Exception occured while updating the OGG process: "+exc.getMessage() + 
					     " Manager might be down. Please issue start mgr command.");
			throw new JAgentException(exc);
		}
	}	
}

package com.pelvofen.monitor.jagent;

import com.pelvofen.monitor.jagent.config.impl.AgentInfoImpl;
import com.pelvofen.monitor.jagent.config.impl.ConfigFilesHelper;
import com.pelvofen.monitor.jagent.security.PWAgentUtil;
import com.pelvofen.monitor.jagent.mbeans.AgentMBean;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.oracle.goldengate.jmx.cmd.impl.ggsci.GGSCIProcessPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Standalone entry point; the instance is itself the JVM shutdown hook, so run() executes when the
 * process exits.
 */
public class JAgentWSMain extends Thread {
	public static final String AGENT_MBEAN_JMX_NAME = ":type=Agent,*";

	private static final Logger LOGGER = LoggerFactory.getLogger(JAgentWSMain.class);

	private static JAgentBootstrapper bootstrapper;

	private static ClassPathXmlApplicationContext context;

	private static Properties prop = new Properties();

	private static InputStream fis = null;

	private static final String CFG_FILE_NAME = "/Config.properties";

	private JAgentWSMain() {

	}

	public static void main(String[] args) throws AgentCommunicationException {
	    
		// Relative to the working directory, and set before any Spring context loads.
		System.setProperty("oracle.security.jps.config", "./cfg/jps-config-jse.xml");
		System.setProperty("config.dir", "./cfg");

		// An explicit log4j.configuration property takes precedence; a load failure is only
		// printed and startup continues.
		if (System.getProperty("log4j.configuration") == null) {
			try {
				PropertyConfigurator.configure("./cfg/log4j.properties");
			} catch (Exception exc) {
				System.err
						.println("Exception occured while loading the log4j properties. Due to " + exc.getMessage());
			}
		}

		try {
			JAgentWSMain jAgentMain = new JAgentWSMain();
			// The hook is registered before initContext, so an exit during init still runs
			// shutdown(), where the bootstrapper may be null.
			Runtime.getRuntime().addShutdownHook(jAgentMain);
			// true: the Agent MBean's stop ended the agent; its polling threads would keep the JVM.
			if (jAgentMain.initContext()) {
				LOGGER.info("JAgentWSMain is about to terminate its operation");
				// The agent is stopped already: the shutdown hook has nothing left to release.
				Runtime.getRuntime().removeShutdownHook(jAgentMain);
				System.exit(0);
			}
		} catch (Exception e) {
			LOGGER.error(e.toString());
		}
		LOGGER.info("JAgentWSMain is about to terminate its operation");
	}

	// Shutdown; invoked by shutdown hook
	@Override
	public void run() {
		super.run();
		setName("Shutdown Thread.");
		shutdown();
	}

	// Shutdown JAgent process
	private void shutdown() {
		LOGGER.info("JAgent is about to shutdown.");
		// The pool is shut down first, even when the bootstrapper was never set.
		GGSCIProcessPool.getPool().shutdown();

		// Cancel Update TimerTasks first, so no more update calls are made
		if (bootstrapper != null) {
			LOGGER.info("Stop all JAgent Update TimerTasks.");
			bootstrapper.stopUpdateTimerTasks();

			// Release its resources (in reverse order of its startup) before returning
			AgentMBean agentMBean = bootstrapper.getBeansContainer().getAgent();
			if (agentMBean == null) {
				LOGGER.error("AgentMBean cannot be found. JAgent returns without releasing its resources.");
			} else {
				agentMBean.stop();
			}
			// The context is non-null here because the bootstrapper is assigned only after the
			// context has loaded.
			context.close();
		}
		LOGGER.info("JAgent shutdown process is completed successfully.");
	}

	public boolean initContext() throws AgentCommunicationException {
		// Spring Context gets initialized here
		LOGGER.info("About to call initialize on the WebService");

		try {
			// The zOS file is chosen first: on zOS, or when monitor.jmx.server.security.enabled is
			// exactly "false". Otherwise isOEMEnabled must run before isJagentBackward because it
			// loads the properties that isJagentBackward reads. With EM enabled,
			// agent-spring-ws.xml is always used; otherwise backward compatibility selects the SASL
			// variant.
			String enable = System.getProperty("monitor.jmx.server.security.enabled");
			if (PWAgentUtil.isZOS || (enable != null && enable.equals("false"))) {
				LOGGER.info("Loading agent-spring-ws-zos.xml ############### ");
				context = new ClassPathXmlApplicationContext("agent-spring-ws-zos.xml");
			} else if (!isOEMEnabled()) {
				if (!isJagentBackward()) {
					LOGGER.info("Loading agent-spring-ws.xml ############### ");
					// JAgent initialized here
					context = new ClassPathXmlApplicationContext("agent-spring-ws.xml");
				} else {
					LOGGER.info("Loading agent-spring-ws-sasl.xml ############### ");
					context = new ClassPathXmlApplicationContext("agent-spring-ws-sasl.xml");
				}
			} else {
				LOGGER.info("Loading agent-spring-ws.xml ############### ");
				context = new ClassPathXmlApplicationContext("agent-spring-ws.xml");
			}
		} catch (Exception e) {
			LOGGER.info("Error Initializing JAgent. JAgent will not be initialized and about to return.", e);
			return false;
		}
		bootstrapper = (JAgentBootstrapper) context.getBean("agentBootstrapper");
		LOGGER.info("JAgent finished initialization.");

		return waitForAction();
	}

	protected boolean waitForAction() {
		String loopbackModeSetting = System.getProperty("loopback");
		boolean loopbackMode = false;
		if (loopbackModeSetting != null && "true".equals(loopbackModeSetting)) {
			loopbackMode = true;
		}

		if (loopbackMode) {
			LOGGER.info("JAgent in loopback mode");
		} else {
			if (bootstrapper == null) {
				LOGGER.error(
						"JAgentBootstrapper is not initialized properly. JAgent is about to terminate its operation.");
				return false;
			}
			AgentMBean agentMBean = bootstrapper.getBeansContainer().getAgent();
			if (agentMBean != null) {
				// Effectively blocks the thread from exiting!
				agentMBean.waitForAction();
				// Same stop/restart cycle as JAgentMain: only action 1 returns, and any other
				// action restarts the server.
				while (true) {
					boolean stop = false;
					// 1 = stop, 2 = restart
					if (agentMBean.action() == 1) {
						stop = true;
					} else if (agentMBean.action() == 2) {
						// Don't call SHUTDOWN on cAgent when RESTART action happens
					} else {
						// Pause
						agentMBean.waitForAction();
					}

					try {
						// Release resources
						bootstrapper.stop();
					} catch (Exception e) {
						LOGGER.error("Error in shutting down JAgent.", e);
						return false;
					}
					if (stop) {
						LOGGER.info("Stopping jAgent");
						return true;
					}
					try {
						bootstrapper.init();
					} catch (IOException e) {
						LOGGER.error("Error in JAgent initialization process", e);
					}
					// The restarted agent has a new Agent MBean.
					agentMBean = bootstrapper.getBeansContainer().getAgent();
					agentMBean.waitForAction();
				}
			} else {
				LOGGER.warn("No Agent Mbean found, exit with error code 1");
				return false;
			}
		}
		return false;
	}

	/**
	 * Loads into the shared prop; on IOException prop keeps whatever it held before, so both
	 * checks fall back to their defaults. A missing key yields "false".
	 */
	private boolean isOEMEnabled() {
		try {
			fis = ConfigFilesHelper.getConfigFileInput(CFG_FILE_NAME);
			prop.load(fis);
		} catch (IOException ex) {
			LOGGER.error("IOException during Config properties loading " + ex);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					LOGGER.error("IOException closing Config properties " + ex);
				}
			}
		}

		return AgentInfoImpl.MonitoringProduct.EM.getProductName().equals(prop.getProperty("agent.type.enabled", "false"));
	}

	private boolean isJagentBackward() {
		return "true".equals(prop.getProperty("jagent.backward.compatibility", "false"));
	}
}

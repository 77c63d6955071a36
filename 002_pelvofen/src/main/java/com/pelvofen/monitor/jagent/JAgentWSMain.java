package com.pelvofen.monitor.jagent;

import com.pelvofen.monitor.jagent.mbeans.AgentMBean;
import com.pelvofen.monitor.jagent.security.PWAgentUtil;
import com.pelvofen.monitor.model.AgentCommunicationException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Entry point that loads the Spring context and then blocks in waitForAction. The same object is
 * registered as the JVM shutdown hook, so its run method is the shutdown path.
 */
@SuppressWarnings("PMD")
public class JAgentWSMain extends Thread {
  
  /** The MBean object name query string used to find all the mbeans with in the
   * JVM in which the jagent is running. */
  public static final String AGENT_MBEAN_JMX_NAME = ":type=Agent,*";
  
  /** Use the LOGGER */
  private static final Logger LOGGER = LoggerFactory.getLogger(JAgentWSMain.class);
  
  /** The bootstrapper */
  private static JAgentBootstrapper bootstrapper;
  
  /** The spring context... */
  private static ClassPathXmlApplicationContext context;
  
  /**
   * Creates a new instance of JAgentWSMain.
   */
  private JAgentWSMain() {

  }

  /**
   * Main method 
   * @param args method is passed arguments
   * @throws AgentCommunicationException Throws this exception if jAgent is not able to communicate 
   * with Java Agent Framework
   */
  public static void main(final String[] args) throws AgentCommunicationException {
    // These are set before the Spring context is created so that beans reading them during
    // construction see them. Both paths are relative to the working directory.
    System.setProperty("oracle.security.jps.config", "./cfg/jps-config-jse.xml");
    System.setProperty("config.dir", "./cfg");
    try {
      JAgentWSMain jAgentMain = new JAgentWSMain();
      // The hook is registered before initContext, so shutdown also runs if initialization fails.
      // That is why shutdown checks bootstrapper for null.
      Runtime.getRuntime().addShutdownHook(jAgentMain);
      // This call blocks until the agent loop ends, so the log line below is written only after
      // the agent has stopped.
      jAgentMain.initContext();      
    } catch (Exception e) {      
      LOGGER.error(e.toString());
    }  

    LOGGER.info("JAgentWSMain is about to terminate its operation");    
  }
  
  @Override
  /*
   * Runs as the shutdown hook registered in main
   */
  public void run() {
    // The thread was created without a Runnable, so super.run() does nothing here.
    super.run();
    this.setName("Shutdown Thread.");
    shutdown();
  }
  
  /*
   * Use this method to shutdown JAgent. Jagent will cancel any scheduled UpdateTimerTask which it 
   * had scheduled and stop the agent MBean. After that it will close the spring context.
   */
  private void shutdown() {
    LOGGER.info("JAgent is about to shutdown.");
    if ( bootstrapper != null ) {
      LOGGER.info("Stop all JAgent Update TimerTasks.");
      bootstrapper.stopUpdateTimerTasks();
    }
    
    if ( bootstrapper != null ) {
      AgentMBean agentMBean = bootstrapper.getBeansContainer().getAgent();

      // If there is no agent MBean, this returns before context.close(), and the Spring context
      // stays open.
      if ( agentMBean == null ) {
        LOGGER.error("AgentMBean cannot be found. JAgent returns without releasing its resources.");
        return;
      }
      agentMBean.stop();
      context.close();
    }    
    LOGGER.info("JAgent shutdown process is completed successfully.");
  }
  
  /*
   * Use this method to run the JAgent WebService.
   */
  @SuppressWarnings("PMD")
  public boolean initContext() throws AgentCommunicationException {
    LOGGER.info("About to call initialize on the WebService");
    try {
      //Check enable security property
      String enable =System.getProperty("monitor.jmx.server.security.enabled"); 
      // The zOS file is chosen on zOS, or when the property is exactly "false". Any other value,
      // including an unset property, selects agent-spring-ws.xml.
      if (PWAgentUtil.isZOS || (enable != null && enable.equals("false"))) {
        context =
                new ClassPathXmlApplicationContext("agent-spring-ws-zos.xml");
      }
      else {
        context =
          new ClassPathXmlApplicationContext("agent-spring-ws.xml");
      }
    
    } catch (Exception e) {
      LOGGER
        .error("Error Initializing JAgent. JAgent will not be initialized and about to return. Exception: "
          + e.toString());
      return false;
    }
    // get the agentBootstrapper instance
    bootstrapper =
      (JAgentBootstrapper) context.getBean("agentBootstrapper");
    LOGGER.info("JAgent finished initialization.");
    return (waitForAction());
  }// initContext ...
  
  /*
   * Use this method to wait for action
   */
  protected boolean waitForAction() {
    String loopbackModeSetting = System.getProperty("loopback");
    boolean loopbackMode=false;
    // Only the exact string "true" enables loopback. Loopback returns false at once, without
    // waiting for any action.
    if(loopbackModeSetting!=null&&"true".equals(loopbackModeSetting)){
      loopbackMode=true;
    }
    if(loopbackMode){
      LOGGER.info("JAgent in loopback mode");
    }else{
      if (bootstrapper == null) {
        LOGGER.error("JAgentBootstrapper is not initialized properly. JAgent is about to terminate its operation.");
        return false;
      }
  
      AgentMBean agentMBean = bootstrapper.getBeansContainer().getAgent();
  
      if (agentMBean != null) {
        agentMBean.waitForAction();
        boolean stop;
        while (true) {
          stop = false;
          // Action 1 stops the bootstrapper and leaves the loop. Action 2 restarts at once. Any
          // other value waits for a new action before the stop-and-restart.
          if (agentMBean.action() == 1) {
            stop = true;
          } else if (agentMBean.action() == 2) {
            // restart without waiting for another action
          } else {
            agentMBean.waitForAction();
          }
  
          try {
            // The bootstrapper is stopped on every pass, including the last one, before the break.
            // A failed stop ends the loop with false.
            bootstrapper.stop();
          } catch (Exception e) {
            LOGGER.error("Error in shutting down JAgent. " + e.toString());
            return false;
          }
  
          if (stop) {
            break;
          }
  
          try {
            // An init failure is only logged. The loop goes on and waits for the next action.
            bootstrapper.init();
          } catch (IOException e) {
            LOGGER.error("Error in JAgent initialization process " + e.toString());
          }
  
          agentMBean.waitForAction();
        }// while loop
  
        LOGGER.info("Stopping jAgent");
        return true;
      }
      LOGGER.warn("No Agent Mbean found, exit with error code 1");
    }
    return false;
  }// waitForAction ...

}// JAgentWSMain ...

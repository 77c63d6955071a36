package com.pelvofen.monitor.jagent;

import com.pelvofen.monitor.jagent.comm.jni.ManagerJniApi;
import com.pelvofen.monitor.jagent.mbeans.AgentMBean;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Entry point driven by the Manager: main() blocks until a stop action, while shutdown() runs on
 * another thread and waits for main's result.
 */
public class JAgentMain {
    public static final String AGENT_MBEAN_JMX_NAME = ":type=Agent,*";

    private static final Logger LOGGER = LoggerFactory.getLogger(JAgentMain.class);
    private static final Logger jniLogger = LoggerFactory.getLogger(ManagerJniApi.class);
    private static JAgentBootstrapper bootstrapper;
    /**
     * Both flags are touched only through the synchronized requestStop and stopRequested, so the
     * spin loop in shutdown() sees main's update.
     */
    private static boolean stopRequested = false;// used with shutdown() in a synchronized way
    private static boolean returnResult = false;// used with shutdown() in a synchronized way
    private static final String STOP_COMMAND = "STOP";
    private static ClassPathXmlApplicationContext context;

    public static void main(String[] args) {
        //Start/Initialize the agent, but agent doesn't shutdown
        JAgentMain jAgentMain = new JAgentMain();
        // Returns only after a stop action or an error; it is false when the context fails to
        // load.
        boolean shutdownResult = jAgentMain.initContext();
        
        //Notify shutdown() thread to return a BOOL
        requestStop(shutdownResult);
        
        //Wait two seconds for the shutdown invoking thread to return first
        try {
            LOGGER.info("JAgentMain.main waits for SHUTDOWN to return first and will shutdown in 2 secs... ");
            TimeUnit.SECONDS.sleep(2);
        } catch (InterruptedException e) {
            LOGGER.error("Error Wating for SHUTDOWN to return before Main retunrs " + e.toString());
        }
        
        LOGGER.info("JAgentMain.main returns to invoking Manager method");
    }
   
    //Shutdown method invoked in a different thread requested from Manager
    public static boolean shutdown(String[] args) {
        boolean cAgentShutdownResult = false;
        
        LOGGER.info("jAgent received SHUTDOWN notification.");
        
        //Cancel Update TimerTasks first, so don't make JNI calls anymore
        if (bootstrapper != null) {
            LOGGER.info("Stop jAgent Update TimerTasks first before calling SHUTDOWN on cAgent");
            bootstrapper.stopUpdateTimerTasks();
        }
        
        //Shutdown cAgent
        try {
            // Stop notifications before waiting on cAgent.
            ManagerJniApi.stopNotification();
            // Any exception from stopNotification or shutdown counts as a failed cAgent shutdown,
            // but the Java-side cleanup below still runs.
            cAgentShutdownResult = ManagerJniApi.shutdown(STOP_COMMAND);
        } catch (Exception e) {
            LOGGER.error("Error in cAgent SHUTDOWN " + e.toString());
            cAgentShutdownResult = false;
        }
        
        //Release its resources (in reverse order of its startup) before returning
        AgentMBean agentMBean = bootstrapper != null ? bootstrapper.getBeansContainer().getAgent() : null;
        // Happens when initContext failed before the bootstrapper was set; this returns false at
        // once without waiting for main's flag.
        if (agentMBean == null) {
            LOGGER.error("AgentMBean cannot be found. jAgent returns without releasing its resources.");
            return false;
        }
        agentMBean.stop();      
        context.close();
        
        //Return the shutdown call when jAgent init is done
        while (!stopRequested()) {
            // Empty ...
        }
        // The loop above spins without sleeping until main() calls requestStop, so shutdown()
        // never returns if main never gets there.
        LOGGER.info("jAgent shutdown() is about to return.");
        
        // True only if both the cAgent shutdown and main's init/wait cycle succeeded.
        return (returnResult && cAgentShutdownResult);
    }
    
    public boolean initContext(){
    	// Spring Context gets initialized here
        LOGGER.debug("About to call JNI initCagent");
        jniLogger.debug("+initCagent()");
        // cAgent is initialized before the Spring context, and this call runs even if creating the
        // context later fails.
        ManagerJniApi.initCagent();
        jniLogger.debug("-initCagent()");
        
        try {
            //Initialize the jAgent Java objects
            context = new ClassPathXmlApplicationContext("agent-spring.xml");
        } catch (Exception e) {
            LOGGER.error("Error Initializing jAgent. jAgent will not be initialized and about to return. Exception: " + e.toString());
            jniLogger.error("Error Initializing jAgent. jAgent will not be initialized and about to return. Exception: " + e.toString());
            return false;
        }
        // Set only after the context loads, so a null bootstrapper means init failed; shutdown()
        // and waitForAction() both check for it.
        bootstrapper = (JAgentBootstrapper) context.getBean("agentBootstrapper");
        LOGGER.info("JAgent initialized");
        return waitForAction();
    }
    
    protected boolean waitForAction() {
    	
        String loopbackModeSetting = System.getProperty("loopback");
        boolean loopbackMode = false;
        // Loopback is on only when the property is exactly "true"; the method then skips waiting
        // and returns false.
        if (loopbackModeSetting != null && "true".equals(loopbackModeSetting)) {
            loopbackMode = true;
        }

        if (loopbackMode) {
            LOGGER.info("JAgent in loopback mode");
        } else {
            if (bootstrapper == null) {
                LOGGER.error("JAgentBootstrapper is not initialized properly when Manager invokes JAgentMain.main(). Return immediately to Manager invoking method.");
                return false;
            }
            AgentMBean agentMBean = bootstrapper.getBeansContainer().getAgent();
            if (agentMBean != null) {
            // Effectively blocks the thread from exiting!
                agentMBean.waitForAction();
                // Each pass stops the server. Only action 1 returns; action 2 restarts at once,
                // and any other value waits for one more action, which is then checked for a stop.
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
                        stop = agentMBean.action() == 1;
                    }

                    try {
                        // Release resources
                        bootstrapper.stop();
                    } catch (Exception e) {
                        LOGGER.error("Error in jAgent shutdown " + e.toString());
                        return false;
                    }
                    if (stop) {
                        LOGGER.info("Stopping jAgent");
                        return true;
                    }
                    // An init failure is only logged; the loop then waits for the next action with
                    // the server still stopped.
                    try {
                        bootstrapper.init();
                    } catch (IOException e) {
                        LOGGER.error("Error in jAgent initialization process " + e.toString());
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
     * Passes main's result to shutdown() and releases its spin loop.
     */
    private synchronized static void requestStop(boolean shutdownResult) { 
        returnResult = shutdownResult;
        stopRequested = true;
    }
    
    private synchronized static boolean stopRequested() {
        return stopRequested;
    }
}

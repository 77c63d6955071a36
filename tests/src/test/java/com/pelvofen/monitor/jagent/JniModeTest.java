/*
 * Runs the agent in JNI mode by launching jni-host.sh instead of the usual agent start. Over JMX
 * it checks EXT1's MBean values and ORCL's MBean, then reads the host's log for the Manager's
 * calls and for the agent's forwarded log. It destroys the host and expects a shutdown that
 * returned true.
 */
package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.junit.Test;

/** Job 2: the agent in JNI mode, under the Manager host stand-in (stubs/bin/jni-host.sh). */
public class JniModeTest {

    @Test
    public void runsUnderTheManagerHostAndShutsDownCleanly() throws Exception {
        try (AgentInstall install = new AgentInstall().withWallet()) {
            // Output and errors go together into agent.log, the file install.log() reads, and the
            // process is kept in install.agent.
            install.agent = new ProcessBuilder(AgentInstall.REPO.resolve("stubs/bin/jni-host.sh").toString())
                    .directory(install.dir.toFile()).redirectErrorStream(true)
                    .redirectOutput(install.dir.resolve("agent.log").toFile()).start();
            MBeanServerConnection jmx = install.connect();
            install.awaitObjectMBeans(jmx);
            ObjectName ext1 = new ObjectName(":type=capture,name=EXT1");
            assertEquals("EXT1", jmx.getAttribute(ext1, "group_name"));
            assertEquals(7, jmx.getAttribute(ext1, "status"));
            assertTrue(jmx.isRegistered(new ObjectName(":type=database,name=ORCL")));
            assertTrue(install.log(), install.log().contains("[manager] initCagent"));
            // the agent's log reaches the Manager through JagentAppender and GGLoggingApi.ggLog
            assertTrue(install.log().contains("[manager log 1690] JAgentMain.java"));
            // the profile and its backup sit in cfg/
            assertTrue(install.log(), !install.log().contains("Unable to copy file"));

            // Clients are closed first, then the process is destroyed, and waitFor must see it
            // exit within 60 seconds before the log is checked for the shutdown result.
            install.stopAgentClients();
            install.agent.destroy();
            assertTrue(install.agent.waitFor(60, TimeUnit.SECONDS));
            assertTrue(install.log(), install.log().contains("[manager] JAgentMain.shutdown returned true"));
        }
    }
}

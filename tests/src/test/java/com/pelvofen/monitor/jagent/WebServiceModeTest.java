/*
 * Starts a Manager and a JAgent in web-service mode, with the Manager's port given only through
 * the PORT line of mgr.prm. The test then inspects the agent over JMX: it checks the expected
 * object names, the attributes of the EXT1 capture and the MGR agent, and reads every listed
 * attribute of MGR. Finally it kills the agent process and checks from its log that shutdown
 * completed and no native loading was attempted.
 */
package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.TabularData;

import org.junit.Test;

/** Job 1 and job 5: the agent in web-service mode, as bin/jagent.sh starts it. */
public class WebServiceModeTest {

    @Test
    public void startsWithTheManagersObjectsAndEndsOnSigterm() throws Exception {
        // no mgr.port: the agent takes the Manager's port from the PORT line of mgr.prm
        AgentInstall ws = new AgentInstall("mgr.port=");
        // The comment line comes first, so the agent must find the PORT line past it. That port
        // later appears in the trail name and in mgr_port.
        Files.write(ws.dir.resolve("dirprm/mgr.prm"), ("-- the Manager's port\nPORT " + ws.mgrPort + "\n").getBytes());
        // try-with-resources closes the installation even when an assertion fails.
        try (AgentInstall install = ws.withWallet().startManager().startAgent()) {
            MBeanServerConnection jmx = install.connect();
            // Names are queried only after awaitObjectMBeans returns.
            install.awaitObjectMBeans(jmx);

            Set<String> names = new TreeSet<>();
            // A null name and query match every MBean in every domain. The TreeSet keeps the
            // failure message sorted.
            for (ObjectName name : jmx.queryNames(null, null)) {
                names.add(name.toString());
            }
            for (String expected : new String[] {"DefaultDomain:type=agent,name=MGR", "DefaultDomain:type=capture,name=EXT1",
                    "DefaultDomain:type=delivery,name=REP1", "DefaultDomain:type=database,name=ORCL",
                    "DefaultDomain:type=trail,name=localhost---" + install.mgrPort + "---dirdat---aa",
                    "DefaultDomain:type=captureProfile,name=EXT1", "DefaultDomain:type=captureProfile,name=genericCAPTURE",
                    "User:name=user", "GoldenGateMonitor:type=JMX,name=NotificationSender",
                    "OggJmxInterface:name=GoldenGate"}) {
                assertTrue(expected + " in " + names, names.contains(expected));
            }

            // JMX replaces an empty domain with the server's default domain, so this reaches the
            // DefaultDomain names listed above.
            ObjectName ext1 = new ObjectName(":type=capture,name=EXT1");
            assertEquals("EXT1", jmx.getAttribute(ext1, "group_name"));
            assertEquals(7, jmx.getAttribute(ext1, "status"));
            assertEquals(Boolean.TRUE, jmx.getAttribute(ext1, "active"));
            assertEquals("Running", jmx.getAttribute(ext1, "gg_str_status"));
            assertEquals(1, jmx.getAttribute(ext1, "em_status"));
            TabularData in = (TabularData) jmx.getAttribute(ext1, "in");
            assertTrue(in.toString(), in.toString().contains("type=database,name=ORCL"));
            // Unboxing into long fails with ClassCastException unless the attribute is a Long.
            long total = (Long) jmx.getAttribute(ext1, "total_operations");
            long inserts = (Long) jmx.getAttribute(ext1, "mapped_total_inserts");
            assertTrue("operations " + total + " >= inserts " + inserts, total >= inserts);
            ObjectName mgr = new ObjectName(":type=agent,name=MGR");
            assertEquals(install.mgrPort, jmx.getAttribute(mgr, "mgr_port"));
            // every attribute the agent MBean lists gives a value
            for (MBeanAttributeInfo attribute : jmx.getMBeanInfo(mgr).getAttributes()) {
                // Values are ignored; any attribute whose read throws fails the test.
                jmx.getAttribute(mgr, attribute.getName());
            }

            // Process.destroy sends SIGTERM on Unix. waitFor(30 s) is true only if the agent exits
            // in time.
            install.agent.destroy();
            assertTrue(install.agent.waitFor(30, TimeUnit.SECONDS));
            assertTrue(install.log().contains("JAgent shutdown process is completed successfully."));
            // web-service mode has no Manager natives, and its log does not try them
            assertTrue(!install.log().contains("UnsatisfiedLinkError"));
        }
    }
}

/*
 * Checks registration with the monitoring server and how the agent follows the Manager. The first
 * test starts the agent before a MonitorServerStub, so its first registration fails, and then
 * expects a retry to register EXT1 and REP1. It deletes REP1 across a Manager restart and expects
 * it unregistered, then checks that polling stops with the last client and starts with the next.
 * The second test, in stand-alone mode, follows em_status and the process statuses across a
 * Manager restart and checks the log shows no registration.
 */
package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.junit.Test;

import stubs.manager.ManagerStub;
import stubs.monitor.MonitorServerStub;

/** Jobs 13 to 15: registration with the monitoring server, stand-alone polling, the Manager's connection. */
public class RegistrationAndManagerTest {

    @Test
    public void registersOnceTheMonitoringServerIsUp() throws Exception {
        try (AgentInstall install = new AgentInstall("agent.type.enabled=OGGMON").withWallet().startManager()
                .startAgent()) {
            install.awaitObjectMBeans(install.connect());
            // The stub is not up yet, so the agent's first registration must fail and log that the
            // server is probably down.
            AgentInstall.await("a failed registration", () -> install.log().contains("Monitor Server is probably down"));

            MonitorServerStub server = new MonitorServerStub();
            server.start(install.monitorPort, "oggmsjmxusr", AgentInstall.SERVER_PASSWORD);
            try {
                AgentInstall.await("the agent's registration", () -> !server.registered().isEmpty());
                // registered() maps a number to a set of object names; the first entry must have
                // key 1.
                Map.Entry<Integer, Set<String>> agent = server.registered().entrySet().iterator().next();
                assertEquals(Integer.valueOf(1), agent.getKey());
                // Registered names carry the domain "localhost-" plus Manager port, for example
                // localhost-7809:type=capture,name=EXT1.
                String domain = "localhost-" + install.mgrPort;
                assertTrue(agent.getValue().toString(), agent.getValue().contains(domain + ":type=capture,name=EXT1"));
                assertTrue(agent.getValue().contains(domain + ":type=delivery,name=REP1"));

                // a process deleted at the Manager is unregistered once the agent reads its list again
                MBeanServerConnection jmx = install.connect();
                AgentInstall.await("the list read after registering",
                        () -> install.log().contains("Agent incrementalRegistration complete"));
                // stop and delete on the table return null here; REP1 is stopped before it is
                // deleted.
                assertEquals(null, install.manager.table().stop("REP1", false));
                assertEquals(null, install.manager.table().delete("REP1"));
                // The outage is awaited before a new Manager stub is loaded from the install
                // directory and started, so the agent reads a fresh list without REP1.
                install.manager.stop();
                AgentInstall.await("polling suspended", () -> install.log().contains("Stop all polling tasks"));
                install.manager = new ManagerStub(ManagerStub.load(install.dir));
                install.manager.start();
                // The entry with key 1 must keep EXT1 and lose REP1.
                AgentInstall.await("REP1 unregistered, EXT1 kept", () -> server.registered().get(1)
                        .contains(domain + ":type=capture,name=EXT1")
                        && !server.registered().get(1).contains(domain + ":type=delivery,name=REP1"));
                // REP1 must also be gone from the agent's own MBean server.
                assertTrue(jmx.queryNames(new ObjectName(":type=delivery,name=REP1"), null).isEmpty());

                // polling stops with the last client and starts with the next
                install.stopAgentClients();
                AgentInstall.await("polling stopped with the last client",
                        () -> install.log().contains("All Client JMX Connection to JAgent has been closed"));
                install.connect();
                AgentInstall.await("polling started with the next client",
                        () -> install.log().contains("A JMX Connection to JAgent has been established"));
            } finally {
                server.stop();
            }
        }
    }

    @Test
    public void standAlonePollingFollowsTheManager() throws Exception {
        try (AgentInstall install = new AgentInstall().withWallet().startManager().startAgent()) {
            MBeanServerConnection jmx = install.connect();
            install.awaitObjectMBeans(jmx);
            ObjectName mgr = new ObjectName(":type=agent,name=MGR");
            ObjectName ext1 = new ObjectName(":type=capture,name=EXT1");
            // em_status is 1 while the Manager is up and is awaited to turn 0 once it stops.
            assertEquals(1, jmx.getAttribute(mgr, "em_status"));
            ObjectName rep1 = new ObjectName(":type=delivery,name=REP1");
            install.manager.table().stop("REP1", false);
            AgentInstall.await("REP1 stopped", () -> get(jmx, rep1, "status").equals(10));

            install.manager.stop();
            AgentInstall.await("the Manager seen down", () -> get(jmx, mgr, "em_status").equals(0));
            AgentInstall.await("polling suspended", () -> install.log().contains("Stop all polling tasks"));
            // Baseline count taken while the Manager is down; the wait below ends when EXT1 shows
            // a different count from the new Manager.
            Object before = jmx.getAttribute(ext1, "mapped_total_inserts");

            install.manager = new ManagerStub(ManagerStub.load(install.dir));
            install.manager.start();
            AgentInstall.await("the Manager seen again", () -> get(jmx, mgr, "em_status").equals(1));
            AgentInstall.await("EXT1 following the new Manager's counts",
                    () -> !get(jmx, ext1, "mapped_total_inserts").equals(before));
            // the restarted Manager's status changes go on from its earlier numbers
            install.manager.table().stop("EXT1", false);
            AgentInstall.await("EXT1 stopped", () -> get(jmx, ext1, "status").equals(10));

            // stand-alone: no registration
            assertTrue(install.log().contains("Jagent Mode: Stand-Alone"));
            assertTrue(!install.log().contains("[agentRegistration]"));
        }
    }

    /**
     * Returns the exception instead of throwing, so an equals check in an await predicate just
     * stays false while the MBean or connection is not available.
     */
    private static Object get(MBeanServerConnection jmx, ObjectName name, String attribute) {
        try {
            return jmx.getAttribute(name, attribute);
        } catch (Exception e) {
            return e;
        }
    }
}

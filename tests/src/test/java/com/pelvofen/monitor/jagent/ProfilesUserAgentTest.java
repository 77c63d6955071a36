/*
 * Through one agent's JMX connection it sets MP frequencies on EXT1's capture profile and on the
 * generic one, adds and removes users and saves and loads them, and reads the Manager's port from
 * the Agent MBean. It then restarts the agent, checks that both frequencies survived, and stops
 * it, expecting the process to end.
 */
package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.TabularData;

import org.junit.Test;

/** Jobs 9 to 11: profiles, the User MBean, and the Agent MBean's restart and stop. */
public class ProfilesUserAgentTest {

    /**
     * Signature for operations taking two strings, as addUser does.
     */
    private static final String[] SIG = {"java.lang.String", "java.lang.String"};

    @Test
    public void profilesAndUsersAreKeptAcrossARestartAndStopEndsTheAgent() throws Exception {
        try (AgentInstall install = new AgentInstall().withWallet().startManager().startAgent()) {
            MBeanServerConnection jmx = install.connect();
            install.awaitObjectMBeans(jmx);
            ObjectName profile = new ObjectName(":type=captureProfile,name=EXT1");
            ObjectName generic = new ObjectName(":type=captureProfile,name=genericCAPTURE");

            // a generic value resets the per-object overrides of that MP
            jmx.setAttributes(profile, list("lag$frequency", 1));
            assertEquals(1, jmx.getAttribute(profile, "lag$frequency"));
            jmx.setAttributes(generic, list("lag$frequency", 3));
            assertEquals(3, jmx.getAttribute(profile, "lag$frequency"));
            jmx.setAttributes(profile, list("lag$frequency", 2));
            try {
                // An unknown MP on the generic profile must give AttributeNotFoundException.
                jmx.getAttribute(generic, "nope$frequency");
                fail("an unknown MP has a profile");
            } catch (AttributeNotFoundException expected) {
                // UnknownMpException
            }
            String saved = new String(Files.readAllBytes(install.config("ProfileConfig.xml")));
            assertTrue(saved.contains("<mpId>lag</mpId>"));

            ObjectName user = new ObjectName("User:name=user");
            jmx.invoke(user, "addUser", new Object[] {"alice", "secret1"}, SIG);
            jmx.invoke(user, "addUser", new Object[] {"bob", "secret2"}, SIG);
            // save writes password.properties; removeUser changes only the table, so the file
            // still holds bob for load to bring back.
            jmx.invoke(user, "save", null, null);
            assertTrue(new String(Files.readAllBytes(install.config("password.properties"))).contains("alice="));
            jmx.invoke(user, "removeUser", new Object[] {"bob"}, new String[] {"java.lang.String"});
            assertFalse(jmx.getAttribute(user, "users").toString().contains("bob"));
            // load reads the file's users back, over a table that still holds alice
            jmx.invoke(user, "load", null, null);
            TabularData users = (TabularData) jmx.getAttribute(user, "users");
            assertTrue(users.containsKey(new Object[] {"alice"}) && users.containsKey(new Object[] {"bob"}));

            ObjectName agent = new ObjectName(":type=agent,name=MGR");
            // getAttributes is called as an operation whose one String[] argument is named in the
            // signature by its class name.
            AttributeList port = (AttributeList) jmx.invoke(agent, "getAttributes",
                    new Object[] {new String[] {"mgr_port"}}, new String[] {String[].class.getName()});
            assertEquals(install.mgrPort, ((Attribute) port.get(0)).getValue());

            jmx.invoke(agent, "restart", null, null);
            // Splitting on the log line gives more than two pieces only once it occurs twice, at
            // first start and after the restart.
            AgentInstall.await("the connector's restart",
                    () -> install.log().split("Starting JMX connector server").length > 2);
            // A new connection is opened for the restarted agent; an IOException while the
            // connector is still down counts as not ready.
            MBeanServerConnection after = install.connect();
            AgentInstall.await("the restarted agent's MBeans", () -> {
                try {
                    return after.isRegistered(agent) && after.isRegistered(user) && after.isRegistered(profile);
                } catch (java.io.IOException e) {
                    return false;
                }
            });
            assertEquals(2, after.getAttribute(profile, "lag$frequency"));
            assertEquals(3, after.getAttribute(generic, "lag$frequency"));

            after.invoke(agent, "stop", null, null);
            // stop must end the agent process within 30 seconds.
            assertTrue("agent ended on stop", install.agent.waitFor(30, TimeUnit.SECONDS));
        }
    }

    private static AttributeList list(String name, Object value) {
        AttributeList list = new AttributeList();
        list.add(new Attribute(name, value));
        return list;
    }
}

package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import stubs.manager.ManagerStub;

/**
 * Test helper: an install directory made by stubs/bin/make-install-dir.sh, on free ports, with the
 * Manager stand-in and the agent started by the README's commands.
 */
public class AgentInstall implements AutoCloseable {

    /**
     * Used both as the wallet's answers in withWallet and as the login of connect();
     * SERVER_PASSWORD goes into the wallet as the monitoring server's password.
     */
    public static final String USER = "oggmajmxusr";
    public static final String PASSWORD = "welcome1";
    public static final String SERVER_PASSWORD = "server1";

    /**
     * Taken from the repo.dir system property, or the parent of the working directory, and made
     * absolute so that scripts still resolve for child processes started in the install directory.
     */
    public static final Path REPO = Paths.get(System.getProperty("repo.dir", "..")).toAbsolutePath().normalize();

    public final Path dir;
    /**
     * Each port comes from freePort, which closes its socket again, so the number is free when
     * picked but not held for the agent.
     */
    public final int jmxPort = freePort();
    public final int mgrPort = freePort();
    public final int monitorPort = freePort();
    public ManagerStub manager;
    public Process agent;
    /**
     * Filled by connect(url, env) and emptied by stopAgentClients.
     */
    private final List<JMXConnector> connectors = new ArrayList<>();

    /** An install directory whose Config.properties gets the given settings, on top of fast polling. */
    public AgentInstall(String... settings) throws Exception {
        dir = Files.createTempDirectory("jagent");
        run(REPO.resolve("stubs/bin/make-install-dir.sh").toString(), dir.toString());
        // Overwrites the Manager parameter file with the single PORT line.
        Files.write(dir.resolve("dirprm/mgr.prm"), ("PORT " + mgrPort + "\n").getBytes());
        // Keyed by property name, with the whole "key=value" text as value, so a caller's setting
        // replaces the default of the same key: passing "interval.quick=5" replaces
        // "interval.quick=2".
        Map<String, String> config = new HashMap<>();
        for (String s : new String[] {"jagent.jmx.port=" + jmxPort, "jagent.rmi.port=" + jmxPort,
                "mgr.port=" + mgrPort, "monitor.jmx.port=" + monitorPort, "agent.type.enabled=OEM",
                "interval.quick=2", "interval.regular=3", "instance.query.initial.interval=1",
                "status.polling.interval=1", "message.polling.interval=1", "reg.retry.interval=2",
                "incremental.registration.quiet.interval=1"}) {
            // The key is the text before the first '='; a setting with no '=' makes substring(0,
            // -1) throw StringIndexOutOfBoundsException.
            config.put(s.substring(0, s.indexOf('=')), s);
        }
        for (String s : settings) {
            config.put(s.substring(0, s.indexOf('=')), s);
        }
        List<String> lines = new ArrayList<>();
        // A line whose key is in the map is replaced in place and its key removed from the map, so
        // each key is written once.
        for (String line : Files.readAllLines(config("Config.properties"))) {
            int eq = line.indexOf('=');
            // Lines starting with '#' or '=' keep their text; a commented-out "#key=value" is not
            // replaced, and the setting is appended instead.
            String key = eq > 0 && !line.startsWith("#") ? line.substring(0, eq) : null;
            lines.add(key != null && config.containsKey(key) ? config.remove(key) : line);
        }
        // Keys the file did not hold go at the end, in HashMap order.
        lines.addAll(config.values());
        Files.write(config("Config.properties"), lines);
    }

    public Path config(String name) {
        return dir.resolve("cfg").resolve(name);
    }

    /** Runs the password utility at a terminal (script) with the given option and answers. */
    public String passwordUtility(String option, String... answers) throws Exception {
        // script -qec runs the utility under a pseudo-terminal, so it reads the answers as typed
        // input; the typescript goes to /dev/null and stderr is merged into the output read below.
        ProcessBuilder pb = new ProcessBuilder("script", "-qec", REPO.resolve("bin/pw_agent_util.sh") + " " + option,
                "/dev/null").directory(dir.toFile()).redirectErrorStream(true);
        Process p = pb.start();
        // Pacing is by fixed sleeps, 1.5 s before the first answer and 400 ms after each, not by
        // reading prompts.
        Thread.sleep(1500);
        try {
            for (String answer : answers) {
                p.getOutputStream().write((answer + "\n").getBytes());
                p.getOutputStream().flush();
                Thread.sleep(400);
            }
            // Closing stdin ends the input, so a utility still waiting sees end of file rather
            // than hanging until the 30 s wait fails.
            p.getOutputStream().close();
        } catch (IOException refused) {
            // the utility ended before all answers: it refused one
        }
        assertTrue("password utility ended", p.waitFor(30, TimeUnit.SECONDS));
        return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The wallet the agent reads: its JMX password and the monitoring server's. */
    public AgentInstall withWallet() throws Exception {
        // Sends the agent password twice, then the server password twice, and passes only if the
        // output holds the success text.
        String out = passwordUtility("-create", PASSWORD, PASSWORD, SERVER_PASSWORD, SERVER_PASSWORD);
        assertTrue(out, out.contains("Wallet is created successfully."));
        return this;
    }

    public AgentInstall startManager() throws Exception {
        manager = new ManagerStub(ManagerStub.load(dir));
        manager.start();
        return this;
    }

    /** Starts bin/jagent.sh in the install directory and waits for its object MBeans. */
    public AgentInstall startAgent(String... jvmArgs) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(REPO.resolve("bin/jagent.sh").toString());
        command.addAll(Arrays.asList(jvmArgs));
        // Returns once the process is launched; stdout and stderr go to agent.log, which log()
        // reads, and callers wait through connect() and awaitObjectMBeans.
        agent = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("agent.log").toFile()).start();
        return this;
    }

    /** Waits for the object and profile MBeans that createMBeans registers. */
    public void awaitObjectMBeans(MBeanServerConnection connection) throws Exception {
        // The names have an empty domain, which the MBean server takes as its default domain; an
        // IOException while the agent is still starting counts as not yet registered.
        await("the agent's object MBeans", () -> {
            try {
                return connection.isRegistered(new ObjectName(":type=capture,name=EXT1"))
                        && connection.isRegistered(new ObjectName(":type=agent,name=MGR"))
                        && connection.isRegistered(new ObjectName(":type=captureProfile,name=genericCAPTURE"))
                        && connection.isRegistered(new ObjectName(":type=captureProfile,name=EXT1"));
            } catch (IOException | javax.management.MalformedObjectNameException e) {
                return false;
            }
        });
    }

    /** An RMI connection as USER, retried while the agent is starting. */
    public MBeanServerConnection connect() throws Exception {
        return connect(USER, PASSWORD);
    }

    public MBeanServerConnection connect(String user, String password) throws Exception {
        Map<String, Object> env = new HashMap<>();
        // Credentials go in the String[] {user, password} form of the JMX remote API.
        env.put(JMXConnector.CREDENTIALS, new String[] {user, password});
        return connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + jmxPort + "/jmxrmi"), env);
    }

    public MBeanServerConnection connect(JMXServiceURL url, Map<String, Object> env) throws Exception {
        // Retries every 500 ms for up to 60 s, and stops early if the agent process has died; with
        // no agent started here only the deadline applies, and the failure message carries the
        // agent log.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                JMXConnector connector = JMXConnectorFactory.connect(url, env);
                connectors.add(connector);
                return connector.getMBeanServerConnection();
            } catch (IOException e) {
                if (System.currentTimeMillis() > end || (agent != null && !agent.isAlive())) {
                    throw new AssertionError("no connection to " + url + "\n" + log(), e);
                }
                Thread.sleep(500);
            }
        }
    }

    public String log() {
        try {
            Path log = dir.resolve("agent.log");
            // Gives an empty string when the agent has not written its log yet.
            return Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes this test's JMX connections to the agent. */
    public void stopAgentClients() {
        // An IOException on close is ignored, as the agent may have ended first.
        for (JMXConnector c : connectors) {
            try {
                c.close();
            } catch (IOException e) {
                // the agent went first
            }
        }
        connectors.clear();
    }

    /** Stops the agent with SIGTERM and waits for its end. */
    public void stopAgent() throws Exception {
        stopAgentClients();
        // Waits up to 30 s for the process to end, failing the test otherwise.
        if (agent != null && agent.isAlive()) {
            agent.destroy();
            assertTrue("agent ended on SIGTERM", agent.waitFor(30, TimeUnit.SECONDS));
        }
    }

    @Override
    public void close() throws Exception {
        // The finally block still force-kills the agent and stops the Manager when stopAgent's
        // assertion fails; on a process that has ended, destroyForcibly does nothing.
        try {
            stopAgent();
        } finally {
            if (agent != null) {
                agent.destroyForcibly();
            }
            if (manager != null) {
                manager.stop();
            }
        }
    }

    /**
     * Checks every 250 ms for up to 60 s; fail throws AssertionError, which ends the loop.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(250);
        }
    }

    public static String run(String... command) throws Exception {
        // All output is read before waitFor, so a child writing more than the pipe holds cannot
        // block; a non-zero exit fails with that output as the message.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(out, p.waitFor() == 0);
        return out;
    }

    private static int freePort() {
        // Port 0 asks the operating system for any free port; try-with-resources closes the socket
        // again.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

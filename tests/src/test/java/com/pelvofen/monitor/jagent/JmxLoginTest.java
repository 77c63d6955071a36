/*
 * Starts an agent install per test and logs in to its JMX connector in each mode the install's
 * properties select: RMI with the password stored in the wallet, SASL DIGEST-MD5 over JMXMP, an
 * RMI server with security turned off, and RMI over SSL with key and trust stores made by keytool
 * under dircrt. Each AgentInstall is opened in try-with-resources, so its processes are closed
 * even when an assertion fails. Refusals are only tried after the object MBeans are seen, so a
 * failed login cannot come from a server that is still starting. The JMXMP and SSL tests end by
 * checking that the agent registers with a MonitorServerStub speaking the same connector mode.
 */
package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvofen.monitor.jmx.client.DigestMD5ClientCallbackHandler;

import java.io.IOException;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.rmi.ssl.SslRMIClientSocketFactory;

import org.junit.Test;

import stubs.monitor.MonitorServerStub;

/** Job 4: logging in to each connector the Spring contexts pick. */
public class JmxLoginTest {

    @Test
    public void rmiTakesTheStoredAgentPasswordAndRefusesAnother() throws Exception {
        // The wallet is written before the agent starts, because the login below relies on the
        // agent password stored there.
        try (AgentInstall install = new AgentInstall().withWallet().startManager().startAgent()) {
            install.awaitObjectMBeans(install.connect());
            try {
                // Only the password differs from the login that just worked, so a
                // SecurityException here can only come from the password check.
                install.connect(AgentInstall.USER, "wrong1");
                fail("a wrong password logs in");
            } catch (SecurityException expected) {
                // refused by the RMIAuthenticator
            }
        }
    }

    @Test
    public void saslDigestMd5OverJmxmp() throws Exception {
        try (AgentInstall install = new AgentInstall("jagent.backward.compatibility=true", "agent.type.enabled=OGGMON")
                .withWallet().startManager().startAgent()) {
            // The SASL provider must be installed in this JVM before connecting, or the client
            // cannot build a mechanism for the SASL/DIGEST-MD5 profile; Security.addProvider does
            // not add the same provider twice.
            Security.addProvider(new com.sun.jdmk.security.sasl.Provider());
            JMXServiceURL url = new JMXServiceURL("jmxmp", "localhost", install.jmxPort);
            install.awaitObjectMBeans(install.connect(url, sasl(AgentInstall.USER, AgentInstall.PASSWORD)));
            try {
                // The connection is made through JMXConnectorFactory and closed at once, so a
                // login that is wrongly accepted leaves no open connection behind.
                JMXConnectorFactory.connect(url, sasl(AgentInstall.USER, "wrong1")).close();
                fail("a wrong password logs in");
            } catch (SecurityException expected) {
                // DIGEST-MD5 response mismatch
            }
            try {
                // A foreign user name may be refused inside the SASL exchange as an IOException or
                // as a SecurityException, so either one passes.
                JMXConnectorFactory.connect(url, sasl("intruder", AgentInstall.PASSWORD)).close();
                fail("another user name logs in");
            } catch (IOException | SecurityException expected) {
                // only jagent.username
            }
            assertRegisters(install, "jmxmp");
        }
    }

    @Test
    public void openServerNeedsNoLogin() throws Exception {
        try (AgentInstall install = new AgentInstall().startManager()
                .startAgent("-Dmonitor.jmx.server.security.enabled=false")) {
            // The null environment carries no credentials at all, and the URL looks the connector
            // up in the RMI registry on jmxPort under the name jmxrmi.
            install.awaitObjectMBeans(install.connect(
                    new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + install.jmxPort + "/jmxrmi"), null));
        }
    }

    @Test
    public void sslWithTheStoresOfDircrt() throws Exception {
        // The agent is not started here: the stores and their wallet passwords must exist under
        // dircrt before it starts.
        try (AgentInstall install = new AgentInstall("jagent.ssl=true", "agent.type.enabled=OGGMON").withWallet()) {
            String keystore = install.dir.resolve("dircrt/jagentKeyStore").toString();
            String truststore = install.dir.resolve("dircrt/jagentTrustStore").toString();
            String cert = install.dir.resolve("jagent.cer").toString();
            // One RSA key pair for CN=localhost is generated, its certificate exported and
            // imported into a separate truststore, so the agent's self-signed certificate is the
            // one the client trusts.
            AgentInstall.run("keytool", "-genkeypair", "-alias", "jagent", "-keyalg", "RSA", "-dname", "CN=localhost",
                    "-keystore", keystore, "-storepass", "keypass1");
            AgentInstall.run("keytool", "-exportcert", "-alias", "jagent", "-keystore", keystore, "-storepass", "keypass1",
                    "-file", cert);
            AgentInstall.run("keytool", "-importcert", "-noprompt", "-alias", "jagent", "-file", cert,
                    "-keystore", truststore, "-storepass", "trust1");
            // Each password is given twice, as entry and confirmation, which the utility compares.
            install.passwordUtility("-keystore", "keypass1", "keypass1");
            install.passwordUtility("-truststore", "trust1", "trust1");
            install.startManager().startAgent();

            JMXServiceURL url = new JMXServiceURL("service:jmx:rmi://localhost:" + install.jmxPort + "/jndi/rmi://localhost:"
                    + install.jmxPort + "/jmxrmi");
            Map<String, Object> plain = credentials();
            // The log line is awaited rather than the object MBeans, because a client without SSL
            // cannot connect to check them.
            AgentInstall.await("the SSL connector", () -> install.log().contains("Starting JMX connector server"));
            try {
                JMXConnectorFactory.connect(url, plain).close();
                fail("a client without SSL connects");
            } catch (IOException expected) {
                // no SSL handshake
            }
            // These JVM-wide properties feed the default SSL context that
            // SslRMIClientSocketFactory uses; they stay set for the rest of this JVM.
            System.setProperty("javax.net.ssl.keyStore", keystore);
            System.setProperty("javax.net.ssl.keyStorePassword", "keypass1");
            System.setProperty("javax.net.ssl.trustStore", truststore);
            System.setProperty("javax.net.ssl.trustStorePassword", "trust1");
            Map<String, Object> ssl = credentials();
            SslRMIClientSocketFactory csf = new SslRMIClientSocketFactory();
            // The factory goes in twice: under the connector attribute for the RMI connection, and
            // under the JNDI RMI key so that the registry lookup also goes over SSL.
            ssl.put(RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, csf);
            ssl.put("com.sun.jndi.rmi.factory.socket", csf);
            install.awaitObjectMBeans(install.connect(url, ssl));
            assertRegisters(install, "ssl");
        }
    }

    /** The agent registers with the monitoring-server stand-in speaking the connector of MODE. */
    private static void assertRegisters(AgentInstall install, String mode) throws Exception {
        // The stub starts only after the agent is up, on the install's monitorPort; it is stopped
        // in finally, so a timed-out wait does not leave the port held.
        MonitorServerStub server = new MonitorServerStub();
        server.start(install.monitorPort, "oggmsjmxusr", AgentInstall.SERVER_PASSWORD, mode);
        try {
            AgentInstall.await("the agent's registration over " + mode, () -> !server.registered().isEmpty());
        } finally {
            server.stop();
        }
    }

    /**
     * A new map on each call, so the SSL test can add its socket factories without changing the
     * plain environment.
     */
    private static Map<String, Object> credentials() {
        Map<String, Object> env = new HashMap<>();
        env.put(JMXConnector.CREDENTIALS, new String[] {AgentInstall.USER, AgentInstall.PASSWORD});
        return env;
    }

    /**
     * The callback handler answers the SASL callbacks with the given user and password; auth-conf
     * asks for confidentiality, and localhost is the server name that DIGEST-MD5 puts into the
     * digest.
     */
    private static Map<String, Object> sasl(String user, String password) {
        Map<String, Object> env = new HashMap<>();
        env.put("jmx.remote.profiles", "SASL/DIGEST-MD5");
        env.put("javax.security.sasl.qop", "auth-conf");
        env.put("jmx.remote.x.sasl.server.name", "localhost");
        env.put("jmx.remote.sasl.callback.handler", new DigestMD5ClientCallbackHandler(user, password));
        return env;
    }
}

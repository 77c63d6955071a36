/*
 * Runs the password utility through AgentInstall and reads the wallet file dirwlt/cwallet.sso back
 * as a Properties file to check what each command stored under its OGGMONITOR_JAGENT/ key. One
 * test creates the wallet, tries creating it again and runs each update command. The other checks
 * that bad passwords and mismatched confirmations write nothing, and that -jagentonly stores only
 * the agent password.
 */
package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/** Job 3: the password utility, run at a terminal in the install directory. */
public class PasswordUtilityTest {

    @Test
    public void createStoresBothPasswordsAndTheUpdatesReplaceThem() throws Exception {
        try (AgentInstall install = new AgentInstall()) {
            install.withWallet();
            assertEquals(AgentInstall.PASSWORD, stored(install, "AGENT.JMX.PASSWORD"));
            assertEquals(AgentInstall.SERVER_PASSWORD, stored(install, "AGENT.CM.JMX.PASSWORD"));

            // A second -create must leave the wallet as it is and report that it already exists.
            String again = install.passwordUtility("-create");
            assertTrue(again, again.contains("Wallet is already created."));

            install.passwordUtility("-updateAgentJMX", "agent22", "agent22");
            assertEquals("agent22", stored(install, "AGENT.JMX.PASSWORD"));
            install.passwordUtility("-updateServerJMX", "server22", "server22");
            assertEquals("server22", stored(install, "AGENT.CM.JMX.PASSWORD"));
            // Updating a keystore password that was never stored is refused; once -keystore stores
            // one, -updateKeystore replaces it.
            String missing = install.passwordUtility("-updateKeystore");
            assertTrue(missing, missing.contains("Keystore password does not exist."));
            install.passwordUtility("-keystore", "keys11", "keys11");
            install.passwordUtility("-updateKeystore", "keys22", "keys22");
            assertEquals("keys22", stored(install, "AGENT.KEYSTORE.PASSWORD"));
        }
    }

    @Test
    public void refusesBadPasswordsAndMismatchedConfirmations() throws Exception {
        try (AgentInstall install = new AgentInstall()) {
            // A 2-character password, a confirmation that differs and a 13-character password must
            // all leave no wallet file.
            install.passwordUtility("-jagentonly", "ab", "ab");
            install.passwordUtility("-jagentonly", "welcome1", "welcome2");
            install.passwordUtility("-jagentonly", "muchtoolong12", "muchtoolong12");
            assertFalse(Files.exists(install.dir.resolve("dirwlt/cwallet.sso")));

            install.passwordUtility("-jagentonly", "welcome1", "welcome1");
            assertEquals("welcome1", stored(install, "AGENT.JMX.PASSWORD"));
            // -jagentonly writes no server password, so stored finds no key and returns null.
            assertEquals(null, stored(install, "AGENT.CM.JMX.PASSWORD"));
        }
    }

    /**
     * The file is read fresh on each call, so it sees the utility's latest write; a missing key
     * gives null.
     */
    private static String stored(AgentInstall install, String key) throws Exception {
        Properties wallet = new Properties();
        try (java.io.InputStream in = Files.newInputStream(install.dir.resolve("dirwlt/cwallet.sso"))) {
            wallet.load(in);
        }
        return wallet.getProperty("OGGMONITOR_JAGENT/" + key);
    }
}

package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oracle.goldengate.jmx.mxbeans.GoldenGateMXBean;
import com.oracle.goldengate.jmx.mxbeans.JAgentException;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.junit.Test;

import stubs.manager.ProcessTable;

/** Job 12: the command MXBean, through the ggsci and defgen stand-ins of the install directory. */
public class CommandMXBeanTest {

    @Test
    public void runsCommandsFilesAndDefgen() throws Exception {
        try (AgentInstall install = new AgentInstall().withWallet().startManager().startAgent()) {
            MBeanServerConnection jmx = install.connect();
            // Waits for the capture, agent and profile MBeans before any MXBean call.
            install.awaitObjectMBeans(jmx);
            GoldenGateMXBean gg = JMX.newMXBeanProxy(jmx, new ObjectName("OggJmxInterface:name=GoldenGate"),
                    GoldenGateMXBean.class);

            gg.executeCommand("stop EXT1");
            assertEquals(ProcessTable.STOPPED, install.manager.table().process("EXT1").status);
            // The array form runs its commands in order, so EXT1 runs again after "info all".
            gg.executeCommand(new String[] {"info all", "start EXT1"});
            assertEquals(ProcessTable.RUNNING, install.manager.table().process("EXT1").status);
            // the confirmation for all groups is answered yes
            gg.executeCommand("stop er *");
            assertEquals(ProcessTable.STOPPED, install.manager.table().process("REP1").status);

            // Each refusal must surface as a JAgentException holding the given text.
            assertRefused(() -> gg.executeCommand("start NOPE"), "ERROR: No group named NOPE.");
            assertRefused(() -> gg.executeCommand("shell rm -rf dirdat"), "Unsupported commands.");
            assertRefused(() -> gg.executeCommand("OBEY x.oby"), "Unsupported commands.");
            assertRefused(() -> gg.executeCommand("info all\nstop EXT1"), "single line");
            assertRefused(() -> gg.executeCommand("add trandata scott.emp"), "ERROR: No database session");
            // The same trandata command that failed without a session is accepted when given
            // database credentials.
            gg.executeDBCommand("add trandata scott.emp", "ggadmin", "secret", "ORCL", false);

            String dir = gg.getWorkingDir();
            // Compared with the real path, so a symbolic link in the temporary directory's path
            // does not make the two differ.
            assertEquals(install.dir.toRealPath().toString(), dir);
            assertTrue(gg.saveFile(dir + "/dirprm/start.oby", "start EXT1\nstart REP1\n"));
            // Carriage returns are dropped, so only the text and not the line endings is compared.
            assertEquals("start EXT1\nstart REP1\n", gg.getFile(dir + "/dirprm/start.oby").replace("\r", ""));
            gg.executeObeyFile(dir + "/dirprm/start.oby");
            assertEquals(ProcessTable.RUNNING, install.manager.table().process("REP1").status);
            assertTrue(gg.deleteFile(dir + "/dirprm/start.oby"));
            assertFalse(Files.exists(install.dir.resolve("dirprm/start.oby")));
            // a folder that is not empty is not deleted, and the call says so
            assertFalse(gg.deleteFile(dir + "/dirprm"));
            // a saved parameter file's contents, its password included, stay out of the log
            assertTrue(gg.saveFile(dir + "/dirprm/ext2.prm", "EXTRACT EXT2\nUSERID ggadmin, PASSWORD tiger\n"));
            assertFalse(install.log().contains("PASSWORD tiger"));

            Path defs = install.dir.resolve("dirdef.def");
            gg.saveFile(dir + "/dirprm/defgen.prm", "DEFSFILE " + defs + "\nTABLE scott.emp;\n");
            String definitions = gg.executeDefgen(dir + "/dirprm/defgen.prm", defs.toString());
            assertTrue(definitions, definitions.contains("Definition for table SCOTT.EMP"));
            // A parameter file that does not exist must be refused with a message holding "Error".
            assertRefused(() -> gg.executeDefgen(dir + "/missing.prm", defs.toString()), "Error");

            gg.updateOGGProcess();
        }
    }

    interface Call {
        void run() throws Exception;
    }

    /**
     * The AssertionError from fail is not a JAgentException, so a call that succeeds is reported
     * rather than swallowed.
     */
    private static void assertRefused(Call call, String message) throws Exception {
        try {
            call.run();
            fail("accepted, expected " + message);
        } catch (JAgentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}

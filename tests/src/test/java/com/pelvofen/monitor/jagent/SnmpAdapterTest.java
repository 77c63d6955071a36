/*
 * Launches the SNMP adapter example in a separate JVM on two free UDP ports and checks it from
 * outside as an SNMP v2c client. The test reads a scalar with GET, walks a table with GETNEXT, and
 * confirms that an unknown community gets no answer. It then writes to the example's standard
 * input and captures the trap on a second Snmp listener. Every query goes through request(), which
 * returns null on timeout, error status or I/O failure. That lets await poll until the child JVM
 * answers.
 */
package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** Job 16: the SNMP adapter as examples/SnmpAdapterExample.java uses it, seen from an SNMP client. */
public class SnmpAdapterTest {

    /**
     * Scalar whose value must be an existing directory; the trap must carry this same OID with the
     * same value.
     */
    private static final String WORKING_DIR = "1.3.6.1.4.1.99999.1.1.0";

    @Test
    public void answersGetAndWalkSendsTheTrapAndRefusesOtherCommunities() throws Exception {
        // Binding to port 0 lets the OS choose a port, and closing the socket frees it for the
        // example to bind.
        int port = freeUdpPort();
        Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
        int trapPort = freeUdpPort();
        // Bound to a fixed local address because the example is given trapPort as its trap
        // destination.
        Snmp traps = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + trapPort)));
        // The responder runs on the transport's listener thread while the test thread polls, so
        // the list must tolerate concurrent add and read.
        List<PDU> received = new CopyOnWriteArrayList<>();
        traps.addCommandResponder(event -> received.add(event.getPDU()));
        traps.listen();
        // Without listen the client transport would never receive the responses to its requests.
        snmp.listen();
        String cp = AgentInstall.REPO.resolve("001_com/target/jagent-1.0-SNAPSHOT.jar") + File.pathSeparator
                + AgentInstall.REPO.resolve("001_com/target/lib/*");
        Process example = new ProcessBuilder("java", "-cp", cp,
                AgentInstall.REPO.resolve("examples/SnmpAdapterExample.java").toString(), "" + port,
                "" + trapPort).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // GET returns null until the child JVM has started and bound the port.
            AgentInstall.await("the adapter's answer", () -> get(snmp, port, "public", WORKING_DIR) != null);
            String dir = get(snmp, port, "public", WORKING_DIR).getVariable().toString();
            assertTrue(dir, new File(dir).isDirectory());

            List<String> table = new ArrayList<>();
            OID next = new OID("1.3.6.1.4.1.99999.1.2");
            VariableBinding vb;
            // The walk stops on no response, on the first OID outside the subtree, or on an
            // endOfMibView value. Each step continues from the OID just returned.
            while ((vb = getNext(snmp, port, next)) != null && vb.getOid().startsWith(new OID("1.3.6.1.4.1.99999.1.2"))
                    && vb.getVariable().getSyntax() != SMIConstants.EXCEPTION_END_OF_MIB_VIEW) {
                table.add(vb.getVariable().toString());
                next = vb.getOid();
            }
            // rows in index order (length first): the shorter name comes first
            assertEquals(List.of("Replica", "GoldenGate", "GoldenGateExt", dir, dir, dir), table);

            // With zero retries and a 1 s timeout, an unanswered request under the wrong community
            // yields null.
            assertNull(get(snmp, port, "private", WORKING_DIR));

            // The trap is awaited only after one newline reaches the example's standard input.
            example.getOutputStream().write('\n');
            example.getOutputStream().flush();
            AgentInstall.await("the trap", () -> !received.isEmpty());
            PDU trap = received.get(0);
            assertEquals(new OID("1.3.6.1.4.1.99999.2.1"), value(trap, SnmpConstants.snmpTrapOID));
            assertEquals(dir, value(trap, new OID(WORKING_DIR)).toString());
        } finally {
            example.destroy();
            snmp.close();
            traps.close();
        }
    }

    /**
     * Returns the value of the first binding whose OID matches exactly, or null if none does.
     */
    private static Object value(PDU pdu, OID oid) {
        for (Object vb : pdu.getVariableBindings()) {
            if (((VariableBinding) vb).getOid().equals(oid)) {
                return ((VariableBinding) vb).getVariable();
            }
        }
        return null;
    }

    private static VariableBinding get(Snmp snmp, int port, String community, String oid) {
        return request(snmp, port, community, PDU.GET, new OID(oid));
    }

    private static VariableBinding getNext(Snmp snmp, int port, OID oid) {
        return request(snmp, port, "public", PDU.GETNEXT, oid);
    }

    /**
     * Each call blocks for at most about one second. A missing response, a nonzero error status or
     * an IOException all map to null; otherwise the first binding is returned.
     */
    private static VariableBinding request(Snmp snmp, int port, String community, int type, OID oid) {
        CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + port), new OctetString(community));
        target.setVersion(SnmpConstants.version2c);
        target.setTimeout(1000);
        target.setRetries(0);
        PDU pdu = new PDU();
        pdu.setType(type);
        pdu.add(new VariableBinding(oid));
        try {
            ResponseEvent response = snmp.send(pdu, target);
            return response.getResponse() == null || response.getResponse().getErrorStatus() != 0 ? null
                    : response.getResponse().get(0);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static int freeUdpPort() throws Exception {
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        }
    }
}

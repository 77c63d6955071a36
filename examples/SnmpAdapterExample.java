import com.oracle.goldengate.jmx.mxbeans.GoldenGate;
import com.pelvofen.monitor.snmp.impl.SnmpAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The caller's part of the SNMP adapter, which nothing in the agent starts: it registers the MBeans
 * that SNMPJMXMapping.xml maps, creates the adapter on the platform MBeanServer, registers and starts
 * it on 127.0.0.1/PORT, and sends the mapped trap (to 127.0.0.1/TRAPPORT) for each line read.
 * Usage: SnmpAdapterExample PORT TRAPPORT
 */
public class SnmpAdapterExample {

    public static void main(String[] args) throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName goldenGate = new ObjectName("OggJmxInterface:name=GoldenGate");
        server.registerMBean(new GoldenGate(), goldenGate);
        server.registerMBean(new GoldenGate(), new ObjectName("OggJmxInterface:name=GoldenGateExt"));
        // one more row of the mapped table, a caller's own
        server.registerMBean(new GoldenGate(), new ObjectName("OggJmxInterface:name=Replica"));

        SnmpAdapter adapter = new SnmpAdapter(server);
        server.registerMBean(adapter, adapter.getObjectName());
        adapter.setAddress("127.0.0.1/" + args[0]);
        adapter.replaceAllTargetPort(Integer.parseInt(args[1]));
        adapter.start();
        System.out.println("SNMP adapter on " + adapter.getAddress() + "; press Enter to send the trap");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (in.readLine() != null) {
            adapter.sendNotification(goldenGate);
        }
        adapter.stop();
    }
}

/*
 * Checks what a JMX client receives from the agent's NotificationSender: MP change batches for
 * EXT1, one instance change and one stop message when EXT1 stops, and no resend of old messages
 * after a restart, which relies on the read position saved in dirchk/agent.cpm. listen subscribes
 * and collects notifications in a list that change, instanceChanges and messages scan again on
 * each poll of AgentInstall.await, so they see notifications that arrive while waiting.
 */
package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oracle.goldengate.jmx.mxbeans.GoldenGateMXBean;
import com.pelvofen.monitor.jmx.notification.InstanceChangeNotification;
import com.pelvofen.monitor.jmx.notification.MpChangeNotification;
import com.pelvofen.monitor.jmx.notification.MpsChangeNotification;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.ObjectName;

import org.junit.Test;

/** Jobs 5 to 8: MP updates, status changes and event messages, as a JMX client receives them. */
public class LiveMonitoringTest {

    /**
     * Compared with endsWith against notification sources and with equals against the object ids
     * of instance changes.
     */
    private static final String EXT1 = ":type=capture,name=EXT1";

    @Test
    public void mpUpdatesStatusChangesAndMessagesReachTheClient() throws Exception {
        // status.polling.interval=60: only updateOGGProcess makes the status check run soon.
        try (AgentInstall install = new AgentInstall("status.polling.interval=60").withWallet().startManager()
                .startAgent()) {
            // Listening starts before the first wait, so every update sent after this point lands
            // in received.
            List<Notification> received = listen(install);
            AgentInstall.await("an MP update of EXT1's statistics",
                    () -> change(received, EXT1, "mapped_total_inserts") != null);
            // no notification carries null for an MP that has a value (derived MPs are not in the cache)
            MBeanServerConnection jmx = install.connect();
            // For each EXT1 MP change that carries null, reading the same attribute over JMX must
            // also give null; notifications that are not MpsChangeNotification are skipped through
            // an empty array.
            for (Notification n : received) {
                for (MpChangeNotification c : n instanceof MpsChangeNotification ? ((MpsChangeNotification) n).getMpChanges()
                        : new MpChangeNotification[0]) {
                    if (c.getNewValue() == null && n.getSource().toString().endsWith(EXT1)) {
                        assertEquals(c.getAttributeName(), null, jmx.getAttribute(new ObjectName(EXT1), c.getAttributeName()));
                    }
                }
            }

            GoldenGateMXBean gg = JMX.newMXBeanProxy(jmx, new ObjectName("OggJmxInterface:name=GoldenGate"),
                    GoldenGateMXBean.class);
            // With a 60-second polling interval the stop would go unseen for a while;
            // updateOGGProcess runs the status check now.
            install.manager.table().stop("EXT1", false);
            gg.updateOGGProcess();
            // Counts instance changes for EXT1 whose isAdd() is false and waits for exactly one.
            AgentInstall.await("the instance change of EXT1", () -> instanceChanges(received, false) == 1);
            assertEquals(10, jmx.getAttribute(new ObjectName(EXT1), "status"));
            assertEquals(Boolean.FALSE, jmx.getAttribute(new ObjectName(EXT1), "active"));
            assertEquals("Stopped", jmx.getAttribute(new ObjectName(EXT1), "gg_str_status"));
            AgentInstall.await("EXT1's stop message", () -> messages(received, "stopped on request") == 1);
            // a later status check does not handle the same change again, and the message came once
            gg.updateOGGProcess();
            // The fixed three-second pause gives a repeated instance change or message time to
            // arrive before the counts are checked again.
            Thread.sleep(3000);
            assertEquals(1, instanceChanges(received, false));
            assertEquals(1, messages(received, "stopped on request"));

            // the read position is kept across a restart: old messages are not sent again
            install.stopAgent();
            // Read once the agent has stopped: the checkpoint must hold start.message.rba set to
            // the Manager table's last message id.
            String checkpoint = new String(Files.readAllBytes(install.dir.resolve("dirchk/agent.cpm")));
            assertTrue(checkpoint, checkpoint.contains("start.message.rba=" + install.manager.table().lastMessageId()));
            install.startAgent();
            // A new list for the restarted agent starts empty, so any stop message in it would be
            // a resent old message.
            List<Notification> again = listen(install);
            install.manager.table().start("EXT1");
            AgentInstall.await("EXT1's start message", () -> messages(again, "starting") == 1);
            assertEquals(0, messages(again, "stopped on request"));
        }
    }

    /**
     * Connects, waits for the object MBeans, then adds a listener with no filter and no handback;
     * CopyOnWriteArrayList lets notifications be added on the delivery thread while the test
     * thread iterates.
     */
    private static List<Notification> listen(AgentInstall install) throws Exception {
        MBeanServerConnection jmx = install.connect();
        install.awaitObjectMBeans(jmx);
        List<Notification> received = new CopyOnWriteArrayList<>();
        jmx.addNotificationListener(new ObjectName("GoldenGateMonitor:type=JMX,name=NotificationSender"),
                (n, handback) -> received.add(n), null, null);
        return received;
    }

    /**
     * Returns the first change of mp from object in arrival order, or null when none has arrived
     * yet.
     */
    private static MpChangeNotification change(List<Notification> received, String object, String mp) {
        for (Notification n : received) {
            if (n instanceof MpsChangeNotification && n.getSource().toString().endsWith(object)) {
                for (MpChangeNotification c : ((MpsChangeNotification) n).getMpChanges()) {
                    if (c.getAttributeName().equals(mp)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    private static int instanceChanges(List<Notification> received, boolean add) {
        int count = 0;
        for (Notification n : received) {
            if (n instanceof InstanceChangeNotification && ((InstanceChangeNotification) n).getObjectId().equals(EXT1)
                    && ((InstanceChangeNotification) n).isAdd() == add) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts MP changes named message whose value, turned into text by String.valueOf, contains
     * text; one batch can add more than one.
     */
    private static int messages(List<Notification> received, String text) {
        int count = 0;
        for (Notification n : received) {
            if (n instanceof MpsChangeNotification) {
                for (MpChangeNotification c : ((MpsChangeNotification) n).getMpChanges()) {
                    if (c.getAttributeName().equals("message") && String.valueOf(c.getNewValue()).contains(text)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}

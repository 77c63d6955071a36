/*
 * Builds the agent's Manager layer by hand against the Manager stub on mgrPort, with no agent
 * process: ManagerService for the web service, ManagerWSApi over it, ManagerWSAdapter with a proxy
 * AgentInfo, and ManagerFacadeImpl over the adapter. It checks the object list and its types, the
 * MPs of EXT1 and its trail, and that getMp is refused. It waits for getChangedMps to report a
 * higher insert count. Through the service it checks that stopping REP1 leaves a status change and
 * a message.
 */
package com.pelvofen.monitor.jagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.MpValue;
import com.pelvofen.monitor.jagent.comm.impl.ManagerFacadeImpl;
import com.pelvofen.monitor.jagent.comm.ws.ManagerService;
import com.pelvofen.monitor.jagent.comm.ws.ManagerWSAdapter;
import com.pelvofen.monitor.jagent.comm.ws.ManagerWSApi;
import com.pelvofen.monitor.jagent.comm.ws.messages.Message;
import com.pelvofen.monitor.jagent.comm.ws.messages.SeverityType;
import com.pelvofen.monitor.jagent.comm.ws.status.Statuschange;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.UnknownObjectException;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import stubs.manager.ManagerStub;

/** The Manager layer: ManagerWSAdapter through ManagerFacadeImpl, against the Manager stand-in. */
public class ManagerLayerTest {

    @Test
    public void listsObjectsWithTheirMpsAndReportsChangesMessagesAndStatusChanges() throws Exception {
        try (AgentInstall install = new AgentInstall()) {
            install.startManager();
            ManagerService service = new ManagerService("localhost", "localhost", install.mgrPort, false);
            ManagerWSApi api = new ManagerWSApi(service);
            ManagerWSAdapter adapter = new ManagerWSAdapter();
            // The adapter gets its AgentInfo and API before the facade is given it.
            adapter.setAgentInfo(agentInfo(install.mgrPort));
            adapter.setMgrWSApi(api);
            ManagerFacadeImpl facade = new ManagerFacadeImpl();
            facade.setManagerProxy(adapter);
            // init runs after setManagerProxy, since the facade works through that proxy.
            facade.init();

            // Keyed by local id so the checks do not depend on list order; a repeated id would
            // keep its last type.
            Map<String, GgsObjectType> objects = new HashMap<>();
            for (GgsInstanceInfo info : facade.getInstances()) {
                objects.put(info.getLocalId(), info.getMetadataType());
            }
            assertEquals(GgsObjectType.AGENT, objects.get(":type=agent,name=MGR"));
            assertEquals(GgsObjectType.CAPTURE, objects.get(":type=capture,name=EXT1"));
            assertEquals(GgsObjectType.DELIVERY, objects.get(":type=delivery,name=REP1"));
            assertEquals(GgsObjectType.DATABASE, objects.get(":type=database,name=ORCL"));
            // The trail's id joins host, Manager port, dirdat and aa with "---"; with mgrPort 7809
            // it reads :type=trail,name=localhost---7809---dirdat---aa.
            assertEquals(GgsObjectType.TRAIL, objects.get(":type=trail,name=localhost---" + install.mgrPort + "---dirdat---aa"));

            Map<String, Object> mps = values(facade.getMps(":type=capture,name=EXT1"));
            assertEquals("EXT1", mps.get("group_name"));
            assertEquals(7, mps.get("status"));
            assertEquals(Boolean.TRUE, mps.get("active"));
            assertTrue(mps.get("mapped_total_inserts") instanceof Long);
            String[] out = (String[]) mps.get("out");
            // The out MP names the trail with a domain prefix of host, "-" and Manager port, for
            // example localhost-7809:type=trail,...
            assertEquals("localhost-" + install.mgrPort + ":type=trail,name=localhost---" + install.mgrPort + "---dirdat---aa",
                    out[0]);
            assertEquals("dirdat", values(facade.getMps(":type=trail,name=localhost---" + install.mgrPort
                    + "---dirdat---aa")).get("path"));
            try {
                // The API is asked with a "capture:EXT1" id and must refuse with
                // UnknownObjectException.
                api.getMp("capture:EXT1", "lag");
                fail("getMp answers");
            } catch (UnknownObjectException expected) {
                // not offered by the web service
            }

            // The first insert count is the baseline; each poll asks the facade again for changed
            // MPs.
            long inserts = (Long) mps.get("mapped_total_inserts");
            AgentInstall.await("changed MPs of EXT1", () -> {
                MpList[] changed;
                try {
                    changed = facade.getChangedMps();
                } catch (com.pelvofen.monitor.model.AgentCommunicationException e) {
                    // A communication failure is rethrown as AssertionError rather than read as no
                    // change yet.
                    throw new AssertionError(e);
                }
                for (MpList list : changed) {
                    Object now = values(list).get("mapped_total_inserts");
                    // Only a strictly larger count for EXT1 ends the wait; a list without the MP
                    // gives null and is skipped before the cast.
                    if (list.getObjectId().equals(":type=capture,name=EXT1") && now != null && (Long) now > inserts) {
                        return true;
                    }
                }
                return false;
            });

            install.manager.table().stop("REP1", false);
            // Status changes are read from id 0 up to the current maximum; the last one must be
            // REP1 with status 6.
            List<Statuschange> changes = service.getStatuschanges(null, 0, service.getMaxStatusId()).getStatuschange();
            assertEquals("REP1", changes.get(changes.size() - 1).getProcess().getName());
            assertEquals(6, changes.get(changes.size() - 1).getProcess().getStatus());
            // Messages are read from id 1 up to the current maximum, and the newest must be
            // REP1's, at GG_INFO, with a date.
            List<Message> messages = service.getMessages(null, 1, service.getMaxMessageId()).getMessage();
            Message last = messages.get(messages.size() - 1);
            assertEquals("REP1", last.getProcess());
            assertEquals(SeverityType.GG_INFO, last.getSeverity());
            assertNotNull(last.getDate());
        }
    }

    /**
     * Turns an MpList into a name-to-value map; a later value with the same name replaces an
     * earlier one.
     */
    private static Map<String, Object> values(MpList list) {
        Map<String, Object> values = new HashMap<>();
        for (MpValue value : list.getValues()) {
            values.put(value.getName(), value.getValue());
        }
        return values;
    }

    /** The two AgentInfo values the adapter reads: this agent's host and the Manager's port. */
    private static AgentInfo agentInfo(int mgrPort) {
        // The proxy answers getHost with localhost, getMgrPort with the given port, and null for
        // every other method.
        return (AgentInfo) Proxy.newProxyInstance(AgentInfo.class.getClassLoader(), new Class<?>[] {AgentInfo.class},
                (proxy, method, args) -> method.getName().equals("getHost") ? "localhost"
                        : method.getName().equals("getMgrPort") ? mgrPort : null);
    }
}

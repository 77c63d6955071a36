/*
 * Stand-in for the Manager process that embeds the agent's JVM: the Java side of the natives that
 * stubs/jni/jagenthost.c registers for ManagerJniApi and GGLoggingApi. It answers from the Manager
 * stand-in's process table, and while notification is on it pushes starts, stops and messages to
 * CAgentCallback as the Manager would.
 */
package stubs.jni;

import com.pelvofen.monitor.jagent.comm.MpValue;
import com.pelvofen.monitor.jagent.comm.impl.GgsInstanceInfoImpl;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;
import com.pelvofen.monitor.jagent.comm.impl.MpValueImpl;
import com.pelvofen.monitor.jagent.jmx.CAgentCallback;
import com.pelvofen.monitor.metadata.impl.GgsTypeMetadataImpl;
import com.pelvofen.monitor.metadata.impl.MessageObj;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.ProcessStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import stubs.manager.ProcessTable;
import stubs.manager.ProcessTable.Event;
import stubs.manager.ProcessTable.Proc;

public final class HostNatives {

    static ProcessTable table;
    private static volatile Thread notifier;
    /** The values last handed out, by MP id, so getAllChangedMps reports only changes. */
    private static final Map<String, Object> sent = new HashMap<>();

    private HostNatives() {
    }

    public static void initCagent() {
        System.out.println("[manager] initCagent");
    }

    public static boolean shutdown(String reason) {
        System.out.println("[manager] shutdown(" + reason + ")");
        return true;
    }

    public static Object getMp(String jniMpId) {
        int pos = jniMpId.lastIndexOf(':');
        for (MpValue value : values(jniMpId.substring(0, pos))) {
            if (value.getName().equals(jniMpId)) {
                return value.getValue();
            }
        }
        return null;
    }

    public static MpListImpl getMps(String jniObjId) {
        MpListImpl list = list(jniObjId, values(jniObjId));
        synchronized (sent) {
            for (MpValue value : list.getValues()) {
                sent.put(value.getName(), value.getValue());
            }
        }
        return list;
    }

    public static MpListImpl[] getAllChangedMps() {
        List<MpListImpl> lists = new ArrayList<>();
        for (String id : objects().keySet()) {
            MpListImpl list = getChangedMps(id);
            if (list.getValues().length > 0) {
                lists.add(list);
            }
        }
        return lists.toArray(new MpListImpl[0]);
    }

    public static MpListImpl getChangedMps(String jniObjId) {
        List<MpValue> changed = new ArrayList<>();
        synchronized (sent) {
            for (MpValue value : values(jniObjId)) {
                Object old = sent.put(value.getName(), value.getValue());
                if (!(value.getValue() instanceof String[]) && !Objects.equals(old, value.getValue())) {
                    changed.add(value);
                }
            }
        }
        return list(jniObjId, changed);
    }

    /** The agent takes its metadata from JAgentMetadata; the Manager has none of its own. */
    public static GgsTypeMetadataImpl[] getMetadata() {
        return null;
    }

    public static GgsInstanceInfoImpl[] getInstanceInfo() {
        List<GgsInstanceInfoImpl> infos = new ArrayList<>();
        for (Map.Entry<String, Proc> e : objects().entrySet()) {
            GgsInstanceInfoImpl info = new GgsInstanceInfoImpl(e.getKey(), type(e.getKey()));
            info.setRunning(e.getValue().status == ProcessTable.RUNNING);
            infos.add(info);
        }
        return infos.toArray(new GgsInstanceInfoImpl[0]);
    }

    /** Pushes the process table's status changes and messages from now on. */
    public static synchronized void startNotification() {
        if (notifier != null) {
            return;
        }
        long[] next = {table.lastStatusChangeId() + 1, table.lastMessageId() + 1};
        notifier = new Thread(() -> {
            while (notifier == Thread.currentThread()) {
                for (Event e : table.statusChanges(next[0], Long.MAX_VALUE)) {
                    GgsInstanceInfoImpl info = new GgsInstanceInfoImpl(processId(table.process(e.process)),
                            type(processId(table.process(e.process))));
                    if (e.status == ProcessTable.RUNNING) {
                        CAgentCallback.processStarted(info);
                    } else {
                        info.setRunning(false);
                        CAgentCallback.processStopped(info, status(e.status));
                    }
                    next[0] = e.id + 1;
                }
                for (Event e : table.messages(next[1], Long.MAX_VALUE)) {
                    MessageObj message = new MessageObj();
                    message.setComponent(e.process);
                    message.setErrorCode(Integer.parseInt(e.code.substring(4)));
                    message.setSeverity(e.severity.equals("GG_WARN") ? 2 : e.severity.startsWith("GG_INFO") ? 1 : 3);
                    message.setErrorTS(new Date(e.time));
                    message.setMessage(e.text);
                    message.setRba(e.id);
                    String id = processId(table.process(e.process));
                    CAgentCallback.handle(list(id, Arrays.asList(new MpValueImpl(id + ":message", message))));
                    next[1] = e.id + 1;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }, "manager-notifier");
        notifier.setDaemon(true);
        notifier.start();
        System.out.println("[manager] startNotification");
    }

    public static synchronized void stopNotification() {
        notifier = null;
        System.out.println("[manager] stopNotification");
    }

    public static void setMessageParameters(int maxMessageRetrieval, long startRba, String startTs) {
        System.out.println("[manager] setMessageParameters(" + maxMessageRetrieval + ", " + startRba + ", " + startTs + ")");
    }

    public static Object executeMc(String jniObjId, String mcId, Object[] args) {
        System.out.println("[manager] executeMc(" + jniObjId + ", " + mcId + ")");
        return null;
    }

    public static void ggLog(int level, int command, String fileName, String functionName, String message,
            int lineNumber, int[] newParm, Object[] args) {
        System.out.println("[manager log " + level + "] " + fileName + ":" + lineNumber + " " + Arrays.toString(args));
    }

    /** The objects the Manager knows, by JNI id: its processes, their trails and databases. */
    private static Map<String, Proc> objects() {
        Map<String, Proc> objects = new LinkedHashMap<>();
        for (Proc p : table.processes()) {
            objects.put(processId(p), p);
            for (String io : new String[] {p.in, p.out}) {
                if (!io.equals("-")) {
                    objects.putIfAbsent(ioId(io), p);
                }
            }
        }
        return objects;
    }

    private static String processId(Proc p) {
        String core = p.type == ProcessTable.MANAGER ? "agent" : p.type == ProcessTable.EXTRACT ? "capture" : "delivery";
        return core + ":" + p.name;
    }

    /** "db:NAME" or "trail:DIR/NAME" as the JNI id of that database or trail. */
    private static String ioId(String io) {
        if (io.startsWith("db:")) {
            return "database:" + io.substring(3);
        }
        return "trail:" + table.host + "---" + table.port + "---" + ProcessTable.trailDir(io) + "---"
                + ProcessTable.trailName(io);
    }

    private static GgsObjectType type(String jniId) {
        return GgsObjectType.valueOf(jniId.substring(0, jniId.indexOf(':')).toUpperCase());
    }

    private static int status(int status) {
        return (status == ProcessTable.RUNNING ? ProcessStatus.RUNNING_STATE
                : status == ProcessTable.ABENDED ? ProcessStatus.ABEND_STATE : ProcessStatus.STOPPED_STATE).getValue();
    }

    private static MpListImpl list(String jniObjId, List<MpValue> values) {
        MpListImpl list = new MpListImpl();
        list.setObjectId(jniObjId);
        list.setValues(values.toArray(new MpValue[0]));
        return list;
    }

    /** The MP values of one object, named "<core>:<name>:<mp-id>". */
    private static List<MpValue> values(String jniObjId) {
        Proc p = objects().get(jniObjId);
        Map<String, Object> mps = new LinkedHashMap<>();
        synchronized (table) {
            switch (type(jniObjId)) {
            case DATABASE:
                mps.put("name", jniObjId.substring(jniObjId.indexOf(':') + 1));
                mps.put("type", "SAMPLEDB");
                mps.put("version", "1.0");
                break;
            case TRAIL:
                String[] parts = jniObjId.substring(6).split("---");
                mps.put("name", parts[3]);
                mps.put("path", parts[2]);
                break;
            case AGENT:
                mps.put("ggs-version", "1.0.0");
                mps.put("working-dir", table.workingDir);
                mps.put("hostname", table.host);
                mps.put("mgr-port", table.port);
                mps.put("start-time", new Date(p.startTime));
                break;
            default:
                mps.put("group-name", p.name);
                mps.put("status", status(p.status));
                mps.put("start-time", new Date(p.startTime));
                mps.put("in", p.in.equals("-") ? new String[0] : new String[] {ioId(p.in)});
                mps.put("out", p.out.equals("-") ? new String[0] : new String[] {ioId(p.out)});
                mps.put("lag", (long) (p.lag * 1000000));
                mps.put("last-operation-ts", new Date(p.lastOperation));
                mps.put("last-processed-ts", new Date(p.lastOperation + (long) (p.lag * 1000)));
                mps.put("last-checkpoint-ts", new Date(p.lastCheckpoint));
                mps.put("end-of-file", p.status != ProcessTable.RUNNING);
                mps.put("checkpoint-position", "RBA " + p.checkpointRba);
                mps.put("mapped-total-inserts", p.inserts);
                mps.put("mapped-total-updates", p.updates);
                mps.put("mapped-total-deletes", p.deletes);
                mps.put("mapped-total-truncates", p.truncates);
                mps.put("total-executed-ddls", p.ddls);
                mps.put("total-discards", p.discards);
                if (p.type == ProcessTable.EXTRACT) {
                    mps.put("total-ignores", p.ignores);
                    mps.put("total-row-fetch-attempts", p.fetchAttempts);
                    mps.put("total-row-fetch-failures", p.fetchFailures);
                }
            }
        }
        List<MpValue> values = new ArrayList<>();
        for (Map.Entry<String, Object> mp : mps.entrySet()) {
            values.add(new MpValueImpl(jniObjId + ":" + mp.getKey(), mp.getValue()));
        }
        return values;
    }
}

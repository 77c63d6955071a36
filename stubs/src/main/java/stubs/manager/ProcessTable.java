/*
 * Stand-in for the replication Manager (an outside program): the processes it manages, read from a
 * table the run gives it. Running processes' statistics advance over time; starting and stopping a
 * process records a status change and a message, each with the next dense id. The events are kept
 * in a file beside the table, so their numbering outlasts a restart, as a Manager's does.
 */
package stubs.manager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ProcessTable {

    /** Registry type codes. */
    public static final int MANAGER = 1, EXTRACT = 2, REPLICAT = 3;
    /** Status codes. */
    public static final int RUNNING = 3, STOPPED = 6, ABENDED = 8;
    /** ER input and output types. */
    public static final int DATABASE = 3, TRAIL_IN = 4, TRAIL_OUT = 5;

    /** One managed process; in and out are "db:NAME" or "trail:DIR/NAME". */
    public static class Proc {
        public final String name;
        public final int type;
        public final String in, out;
        public int status;
        public long startTime;
        public long inserts, updates, deletes, truncates, ddls, discards, ignores, fetchAttempts, fetchFailures;
        public double lag;
        public long lastOperation, lastCheckpoint, checkpointRba;

        Proc(String name, int type, int status, String in, String out) {
            this.name = name;
            this.type = type;
            this.status = status;
            this.in = in;
            this.out = out;
        }
    }

    public static class Event {
        public final long id, time;
        public final String process, code, severity, text;
        public final int status, type;

        Event(long id, long time, String process, int type, int status, String code, String severity, String text) {
            this.id = id;
            this.time = time;
            this.process = process;
            this.type = type;
            this.status = status;
            this.code = code;
            this.severity = severity;
            this.text = text;
        }
    }

    public final int port;
    public final String host;
    public final String workingDir;
    private final Path table;
    /** The events so far, a line each: M (message) or S (status change), then the Event's fields. */
    private final Path events;
    private final Map<String, Proc> processes = new LinkedHashMap<>();
    private final List<Event> messages = new ArrayList<>();
    private final List<Event> statusChanges = new ArrayList<>();
    private final Random random = new Random();

    /**
     * Lines "NAME TYPE STATUS [IN [OUT]]", TYPE one of MANAGER, EXTRACT, REPLICAT and STATUS one of
     * RUNNING, STOPPED, ABENDED; '#' starts a comment.
     */
    public ProcessTable(Path table, String host, int port, String workingDir) throws IOException {
        this.host = host;
        this.port = port;
        this.workingDir = workingDir;
        this.table = table;
        this.events = table.resolveSibling("processes.events");
        long now = System.currentTimeMillis();
        for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
            String[] f = fields(line);
            if (f.length < 3) {
                continue;
            }
            int type = f[1].equals("MANAGER") ? MANAGER : f[1].equals("EXTRACT") ? EXTRACT : REPLICAT;
            int status = f[2].equals("RUNNING") ? RUNNING : f[2].equals("ABENDED") ? ABENDED : STOPPED;
            Proc p = new Proc(f[0].toUpperCase(), type, status, f.length > 3 ? f[3] : "-", f.length > 4 ? f[4] : "-");
            p.startTime = now;
            p.lastOperation = p.lastCheckpoint = now;
            processes.put(p.name, p);
        }
        if (!processes.containsKey("MGR")) {
            throw new IOException(table + " must hold the MGR process");
        }
        if (Files.exists(events)) {
            for (String line : Files.readAllLines(events, StandardCharsets.UTF_8)) {
                String[] f = line.split("\t", -1);
                (f[0].equals("M") ? messages : statusChanges).add(new Event(Long.parseLong(f[1]), Long.parseLong(f[2]),
                        f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]), f[6], f[7], f[8]));
            }
        }
        addMessage(processes.get("MGR"), "STB-00100", "GG_INFO", "Manager stand-in up on host " + host + ".");
    }

    public synchronized List<Proc> processes() {
        return new ArrayList<>(processes.values());
    }

    public synchronized Proc process(String name) {
        return processes.get(name.toUpperCase());
    }

    /** Advances the statistics and positions of running extracts and replicats. */
    public synchronized void tick() {
        long now = System.currentTimeMillis();
        for (Proc p : processes.values()) {
            if (p.type == MANAGER || p.status != RUNNING) {
                continue;
            }
            p.inserts += random.nextInt(20);
            p.updates += random.nextInt(10);
            p.deletes += random.nextInt(5);
            p.discards += random.nextInt(2);
            p.checkpointRba += 1000 + random.nextInt(1000);
            p.lag = random.nextInt(3000) / 1000.0;
            p.lastOperation = now - (long) (p.lag * 1000);
            p.lastCheckpoint = now;
        }
    }

    /** Starts a stopped process; returns the error text, or null. */
    public synchronized String start(String name) {
        Proc p = process(name);
        if (p == null || p.type == MANAGER) {
            return "ERROR: No group named " + name + ".";
        }
        if (p.status == RUNNING) {
            return "ERROR: " + kind(p) + " " + p.name + " runs already.";
        }
        p.status = RUNNING;
        p.startTime = System.currentTimeMillis();
        record(statusChanges, "S", p, "", "", "");
        addMessage(p, "STB-00101", "GG_INFO", kind(p) + " " + p.name + " starting up.");
        return null;
    }

    /** Stops a running process (abended when abend is set); returns the error text, or null. */
    public synchronized String stop(String name, boolean abend) {
        Proc p = process(name);
        if (p == null || p.type == MANAGER) {
            return "ERROR: No group named " + name + ".";
        }
        if (p.status != RUNNING) {
            return "ERROR: " + kind(p) + " " + p.name + " is stopped already.";
        }
        p.status = abend ? ABENDED : STOPPED;
        p.lag = 0;
        record(statusChanges, "S", p, "", "", "");
        if (abend) {
            addMessage(p, "STB-00103", "GG_ERROR", kind(p) + " " + p.name + " was killed.");
        } else {
            addMessage(p, "STB-00102", "GG_INFO", kind(p) + " " + p.name + " stopped on request.");
        }
        return null;
    }

    /** Deletes a stopped process, from the table file too; returns the error text, or null. */
    public synchronized String delete(String name) throws IOException {
        Proc p = process(name);
        if (p == null || p.type == MANAGER) {
            return "ERROR: No group named " + name + ".";
        }
        if (p.status == RUNNING) {
            return "ERROR: " + kind(p) + " " + p.name + " is running, stop it first.";
        }
        processes.remove(p.name);
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(table, StandardCharsets.UTF_8)) {
            if (!fields(line)[0].equalsIgnoreCase(p.name)) {
                lines.add(line);
            }
        }
        Files.write(table, lines, StandardCharsets.UTF_8);
        addMessage(processes.get("MGR"), "STB-00104", "GG_INFO", kind(p) + " " + p.name + " deleted.");
        return null;
    }

    /** A table line's fields, without its comment. */
    private static String[] fields(String line) {
        return line.replaceAll("#.*", "").trim().split("\\s+");
    }

    public synchronized void addMessage(Proc p, String code, String severity, String text) {
        record(messages, "M", p, code, severity, text);
    }

    /** Adds an event with the next id to the list, and to the events file. */
    private void record(List<Event> list, String kind, Proc p, String code, String severity, String text) {
        Event e = new Event(list.size() + 1, System.currentTimeMillis(), p.name, p.type, p.status, code, severity, text);
        list.add(e);
        String line = String.join("\t", kind, "" + e.id, "" + e.time, e.process, "" + e.type, "" + e.status, code, severity, text);
        try {
            Files.write(events, List.of(line), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public synchronized List<Event> messages(long first, long last) {
        return range(messages, first, last);
    }

    public synchronized List<Event> statusChanges(long first, long last) {
        return range(statusChanges, first, last);
    }

    public synchronized long lastMessageId() {
        return messages.size();
    }

    public synchronized long lastStatusChangeId() {
        return statusChanges.size();
    }

    private static List<Event> range(List<Event> events, long first, long last) {
        List<Event> result = new ArrayList<>();
        for (Event e : events) {
            if (e.id >= first && e.id <= last) {
                result.add(e);
            }
        }
        return result;
    }

    /** The NAME of "trail:DIR/NAME". */
    public static String trailName(String trail) {
        String path = trail.substring(6);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The DIR of "trail:DIR/NAME", "." when there is none. */
    public static String trailDir(String trail) {
        int slash = trail.lastIndexOf('/');
        return slash < 0 ? "." : trail.substring(6, slash);
    }

    public static String kind(Proc p) {
        return p.type == MANAGER ? "MANAGER" : p.type == EXTRACT ? "EXTRACT" : "REPLICAT";
    }
}

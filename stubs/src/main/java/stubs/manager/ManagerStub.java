/*
 * Stand-in for the replication Manager's HTTP service (an outside program). Answers /registry,
 * /mpoints, /messages, /messages/last, /statuschanges and /statuschanges/last with XML documents
 * built from a ProcessTable, and /control (command=start|stop|kill|delete|info, process=NAME), which the
 * ggsci stand-in uses to drive it. Run in an install directory: the port is the "PORT n" line of
 * dirprm/mgr.prm and the table is dirprm/processes.table.
 */
package stubs.manager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubs.manager.ProcessTable.Event;
import stubs.manager.ProcessTable.Proc;

public class ManagerStub {

    private final ProcessTable table;
    private HttpServer server;

    public ManagerStub(ProcessTable table) {
        this.table = table;
    }

    public static void main(String[] args) throws Exception {
        ManagerStub stub = new ManagerStub(load(Paths.get(".")));
        stub.start();
        System.out.println("Manager stand-in listening on port " + stub.table.port);
    }

    /** The table of the install directory dir. */
    public static ProcessTable load(Path dir) throws IOException {
        return new ProcessTable(dir.resolve("dirprm/processes.table"), System.getProperty("manager.host", "localhost"),
                port(dir), dir.toAbsolutePath().normalize().toString());
    }

    /** The Manager's port: the "PORT n" line of the install directory's dirprm/mgr.prm. */
    public static int port(Path dir) throws IOException {
        int port = 0;
        for (String line : Files.readAllLines(dir.resolve("dirprm/mgr.prm"))) {
            String[] f = line.trim().split("\\s+");
            if (f.length >= 2 && f[0].equalsIgnoreCase("port")) {
                port = Integer.parseInt(f[1]);
            }
        }
        return port;
    }

    public ProcessTable table() {
        return table;
    }

    /** Serves HTTP and advances the running processes every second. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", table.port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "manager-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "manager-ticker");
            t.setDaemon(true);
            return t;
        }).scheduleAtFixedRate(table::tick, 1, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body;
        String type = "application/xml";
        long first = Long.parseLong(query.getOrDefault("first", "1"));
        long last = Long.parseLong(query.getOrDefault("last", "" + Long.MAX_VALUE));
        switch (path) {
        case "/registry":
            body = registry();
            break;
        case "/mpoints":
            body = mpoints(query.get("process"));
            break;
        case "/messages":
            body = messages(table.messages(first, last), query.get("process"));
            break;
        case "/messages/last":
            body = "<messages><last id=\"" + table.lastMessageId() + "\"/></messages>";
            break;
        case "/statuschanges":
            body = statusChanges(table.statusChanges(first, last));
            break;
        case "/statuschanges/last":
            body = "<statuschanges><last id=\"" + table.lastStatusChangeId() + "\"/></statuschanges>";
            break;
        case "/control":
            body = control(query.get("command"), query.getOrDefault("process", ""));
            type = "text/plain";
            break;
        default:
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String control(String command, String process) {
        String error;
        switch (String.valueOf(command)) {
        case "start":
            error = table.start(process);
            break;
        case "stop":
            error = table.stop(process, false);
            break;
        case "kill":
            error = table.stop(process, true);
            break;
        case "delete":
            try {
                error = table.delete(process);
            } catch (IOException e) {
                error = "ERROR: " + e.getMessage();
            }
            break;
        case "info":
            StringBuilder sb = new StringBuilder("Program     Status      Group\n");
            for (Proc p : table.processes()) {
                sb.append(String.format("%-11s %-11s %s%n", ProcessTable.kind(p),
                        p.status == ProcessTable.RUNNING ? "RUNNING" : p.status == ProcessTable.ABENDED ? "ABENDED" : "STOPPED",
                        p.type == ProcessTable.MANAGER ? "" : p.name));
            }
            return sb.toString();
        default:
            return "ERROR: Unknown command.";
        }
        return error == null ? "" : error;
    }

    private String registry() {
        StringBuilder sb = new StringBuilder("<registry>");
        for (Proc p : table.processes()) {
            sb.append(processTag(p)).append("/>");
        }
        return sb.append("</registry>").toString();
    }

    private String mpoints(String name) {
        StringBuilder sb = new StringBuilder("<mpoints>");
        for (Proc p : table.processes()) {
            if (name == null || p.name.equalsIgnoreCase(name)) {
                process(sb, p);
            }
        }
        return sb.append("</mpoints>").toString();
    }

    private void process(StringBuilder sb, Proc p) {
        synchronized (table) {
            sb.append(processTag(p)).append('>');
            if (p.status == ProcessTable.RUNNING) {
                element(sb, "start-time", date(p.startTime));
            }
            if (p.type == ProcessTable.MANAGER) {
                element(sb, "port-number", table.port);
                sb.append("<configuration-manager>");
                element(sb, "ggs-version", "1.0.0");
                element(sb, "hostname", table.host);
                element(sb, "working-dir", table.workingDir);
                element(sb, "mgr-port", table.port);
                sb.append("</configuration-manager>");
            } else {
                sb.append("<configuration-er>");
                element(sb, "ggs-version", "1.0.0");
                element(sb, "input-type", p.in.startsWith("db:") ? ProcessTable.DATABASE : ProcessTable.TRAIL_IN);
                element(sb, "output-type", p.out.startsWith("db:") ? ProcessTable.DATABASE : ProcessTable.TRAIL_OUT);
                sb.append("</configuration-er>");
                String db = p.in.startsWith("db:") ? p.in : p.out.startsWith("db:") ? p.out : null;
                if (db != null) {
                    sb.append("<database-in-out>");
                    element(sb, "db-name", db.substring(3));
                    element(sb, "db-type", "SAMPLEDB");
                    element(sb, "db-version", "1.0");
                    sb.append("</database-in-out>");
                }
                if (p.in.startsWith("trail:")) {
                    sb.append("<trail-input>");
                    trail(sb, p.in);
                    sb.append("</trail-input>");
                }
                if (p.out.startsWith("trail:")) {
                    sb.append("<trail-output>");
                    trail(sb, p.out);
                    element(sb, "hostname", table.host);
                    element(sb, "port-number", table.port);
                    element(sb, "port-type", 0);
                    sb.append("</trail-output>");
                }
                sb.append("<position-er>");
                element(sb, "last-operation-lag", p.lag);
                element(sb, "last-operation-ts", date(p.lastOperation));
                element(sb, "last-checkpoint-ts", date(p.lastCheckpoint));
                element(sb, "input-checkpoint", "RBA " + p.checkpointRba);
                element(sb, "output-checkpoint", "RBA " + p.checkpointRba);
                element(sb, "end-of-file", p.status != ProcessTable.RUNNING);
                sb.append("</position-er>");
                String stats = p.type == ProcessTable.EXTRACT ? "statistics-extract" : "statistics-replicat";
                sb.append('<').append(stats).append('>');
                element(sb, "mapped-total-inserts", p.inserts);
                element(sb, "mapped-total-updates", p.updates);
                element(sb, "mapped-total-deletes", p.deletes);
                element(sb, "mapped-total-truncates", p.truncates);
                element(sb, "total-executed-ddls", p.ddls);
                element(sb, "total-discards", p.discards);
                element(sb, "total-ignores", p.ignores);
                if (p.type == ProcessTable.EXTRACT) {
                    element(sb, "total-row-fetch-attempts", p.fetchAttempts);
                    element(sb, "total-row-fetch-failures", p.fetchFailures);
                }
                sb.append("</").append(stats).append('>');
            }
            sb.append("</process>");
        }
    }

    /** "trail:DIR/NAME" as trail-name and trail-path. */
    private static void trail(StringBuilder sb, String trail) {
        element(sb, "trail-name", ProcessTable.trailName(trail));
        element(sb, "trail-path", ProcessTable.trailDir(trail));
    }

    private String messages(List<Event> events, String process) {
        StringBuilder sb = new StringBuilder("<messages>");
        for (Event e : events) {
            if (process == null || e.process.equalsIgnoreCase(process)) {
                sb.append("<message id=\"").append(e.id).append("\">");
                element(sb, "process", e.process);
                element(sb, "date", date(e.time));
                element(sb, "code", e.code);
                element(sb, "severity", e.severity);
                element(sb, "text", e.text);
                sb.append("</message>");
            }
        }
        return sb.append("</messages>").toString();
    }

    private String statusChanges(List<Event> events) {
        StringBuilder sb = new StringBuilder("<statuschanges>");
        for (Event e : events) {
            sb.append("<statuschange id=\"").append(e.id).append("\">");
            sb.append("<process name=\"").append(e.process).append("\" type=\"").append(e.type)
                    .append("\" status=\"").append(e.status).append("\"/>");
            element(sb, "date", date(e.time));
            sb.append("</statuschange>");
        }
        return sb.append("</statuschanges>").toString();
    }

    private static String processTag(Proc p) {
        return "<process name=\"" + p.name + "\" type=\"" + p.type + "\" status=\"" + p.status + "\"";
    }

    private static void element(StringBuilder sb, String name, Object value) {
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;");
        sb.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
    }

    private static String date(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return result;
    }
}

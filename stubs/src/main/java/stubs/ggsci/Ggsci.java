/*
 * Stand-in for the Manager's command shell (ggsci), an outside program, started as ./ggsci in the
 * install directory. It reads commands in pairs ("<command>\n" then "\n"), answers each pair with
 * its output lines and one prompt line "GGSCI (host) n> ", and asks "Are you sure you want to ..."
 * before acting on all groups. Process commands go to the Manager stand-in's /control service
 * (port from dirprm/mgr.prm); DBLOGIN opens a session that the database commands need.
 */
package stubs.ggsci;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.manager.ManagerStub;

public class Ggsci {

    private final PrintStream out;
    private final int managerPort;
    private int prompt = 1;
    private String dbUser;
    /** The "all groups" action waiting for a yes. */
    private String pending;

    Ggsci(PrintStream out, int managerPort) {
        this.out = out;
        this.managerPort = managerPort;
    }

    public static void main(String[] args) throws IOException {
        new Ggsci(System.out, ManagerStub.port(Paths.get("."))).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    void run(BufferedReader in) throws IOException {
        boolean first = true;
        String cmd;
        while ((cmd = in.readLine()) != null) {
            in.readLine();
            if (first) {
                out.println("Command interpreter stand-in, version 1.0.0");
                first = false;
            }
            execute(cmd.trim());
            out.flush();
        }
    }

    private void execute(String cmd) {
        String[] words = cmd.isEmpty() ? new String[0] : cmd.split("\\s+");
        String verb = words.length == 0 ? "" : words[0].toUpperCase();
        if (pending != null) {
            String action = pending;
            pending = null;
            if (verb.startsWith("Y")) {
                for (String group : groups()) {
                    print(control(action, group));
                }
            }
            prompt();
            return;
        }
        switch (verb) {
        case "":
            break;
        case "INFO":
            if (words.length > 1 && words[1].equalsIgnoreCase("TRANDATA")) {
                database(words.length > 2 ? "Change capture is on for table " + words[2].toUpperCase() + "." : null);
            } else {
                // Any INFO other than INFO TRANDATA prints the Manager's whole process list and
                // ignores the rest of the command, unlike the real ggsci, where INFO EXTRACT or
                // INFO REPLICAT with a group name reports on that group alone.
                print(control("info", ""));
            }
            break;
        case "START":
        case "STOP":
        case "KILL":
            String group = words.length > 1 ? words[words.length - 1] : "";
            if (group.equals("*")) {
                pending = verb.toLowerCase();
                out.println("Are you sure you want to " + pending + " all groups?");
                return;
            }
            String error = control(verb.toLowerCase(), group);
            print(error.isEmpty() ? "Asked the Manager to " + verb + " " + group.toUpperCase() + "." : error);
            break;
        case "DBLOGIN":
            // Any USERID and PASSWORD pair opens the session here without reaching a database,
            // unlike the real DBLOGIN, which connects to the database and fails on wrong
            // credentials.
            String user = option(words, "USERID");
            if (user == null || option(words, "PASSWORD") == null) {
                print("ERROR: DBLOGIN needs USERID and PASSWORD.");
            } else {
                dbUser = user;
                print("Database session open for " + user + ".");
            }
            break;
        case "ADD":
        case "DELETE":
            if (words.length > 2 && words[1].equalsIgnoreCase("TRANDATA")) {
                database("Change capture turned " + (verb.equals("ADD") ? "on" : "off") + " for table "
                        + words[2].toUpperCase() + ".");
                break;
            }
            if (verb.equals("DELETE") && words.length == 3 && words[1].toUpperCase().matches("EXTRACT|REPLICAT")) {
                error = control("delete", words[2]);
                print(error.isEmpty() ? "Deleted " + words[1].toUpperCase() + " " + words[2].toUpperCase() + "." : error);
                break;
            }
            // fall through
        default:
            // ADD EXTRACT, ADD REPLICAT, EDIT PARAMS and most other commands the real ggsci
            // accepts end here as unknown.
            print("ERROR: Unknown command.");
        }
        prompt();
    }

    private void database(String result) {
        if (dbUser == null) {
            print("ERROR: No database session, open one with DBLOGIN.");
        } else {
            print(result == null ? "ERROR: Unknown command." : result);
        }
    }

    private void prompt() {
        out.println("GGSCI (localhost) " + prompt++ + "> ");
    }

    private void print(String text) {
        if (!text.isEmpty()) {
            out.println(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
        }
    }

    private static String option(String[] words, String name) {
        for (int i = 0; i + 1 < words.length; i++) {
            if (words[i].equalsIgnoreCase(name)) {
                return words[i + 1];
            }
        }
        return null;
    }

    /** The extract and replicat groups, from the Manager's process list. */
    private List<String> groups() {
        List<String> groups = new ArrayList<>();
        for (String line : control("info", "").split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3 && (f[0].equals("EXTRACT") || f[0].equals("REPLICAT"))) {
                groups.add(f[2]);
            }
        }
        return groups;
    }

    private String control(String command, String process) {
        try {
            URL url = new URL("http://localhost:" + managerPort + "/control?command=" + command + "&process="
                    + URLEncoder.encode(process, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return "ERROR: Manager is not running on port " + managerPort + ".";
        }
    }
}

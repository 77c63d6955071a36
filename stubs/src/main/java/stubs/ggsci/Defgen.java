/*
 * Stand-in for the Manager's definitions generator (defgen), an outside program, started as
 * "./defgen PARAMFILE <file>" in the install directory. It reads the parameter file's DEFSFILE and
 * TABLE lines and writes a definitions file with one entry per table; any failure is reported as
 * an "Error" line.
 */
package stubs.ggsci;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Defgen {

    public static void main(String[] args) {
        if (args.length != 2 || !args[0].equalsIgnoreCase("PARAMFILE")) {
            System.out.println("Error: usage is defgen PARAMFILE <file>");
            return;
        }
        try {
            String defsFile = null;
            List<String> tables = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get(args[1]))) {
                String[] f = line.trim().replace(";", "").split("\\s+");
                if (f.length >= 2 && f[0].equalsIgnoreCase("DEFSFILE")) {
                    defsFile = f[1];
                } else if (f.length >= 2 && f[0].equalsIgnoreCase("TABLE")) {
                    tables.add(f[1].toUpperCase());
                }
            }
            if (defsFile == null || tables.isEmpty()) {
                System.out.println("Error: parameter file " + args[1] + " needs DEFSFILE and TABLE.");
                return;
            }
            List<String> defs = new ArrayList<>();
            defs.add("*- Definitions created by defgen from " + args[1]);
            for (String table : tables) {
                defs.add("Definition for table " + table);
                defs.add("Record length: 0");
                defs.add("End of definition");
            }
            Files.write(Paths.get(defsFile), defs);
            System.out.println("Definitions generated for " + tables.size() + " table(s) in " + defsFile + ".");
        } catch (IOException e) {
            System.out.println("Error: " + e);
        }
    }
}

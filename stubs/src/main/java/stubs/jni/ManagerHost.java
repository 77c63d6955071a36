/*
 * Stand-in for the Manager process that embeds the agent's JVM (an outside program). Run in an
 * install directory: it serves the Manager stand-in's HTTP service, loads the library that
 * registers ManagerJniApi's and GGLoggingApi's natives, calls JAgentMain.main on one thread, and on
 * SIGTERM calls JAgentMain.shutdown from another and prints what it returned.
 * Usage: ManagerHost <path of libjagenthost.so>
 */
package stubs.jni;

import com.pelvofen.monitor.jagent.JAgentMain;

import java.nio.file.Paths;

import stubs.manager.ManagerStub;

public class ManagerHost {

    public static void main(String[] args) throws Exception {
        ManagerStub manager = new ManagerStub(ManagerStub.load(Paths.get(".")));
        manager.start();
        HostNatives.table = manager.table();
        System.load(Paths.get(args[0]).toAbsolutePath().toString());
        Thread agent = new Thread(() -> JAgentMain.main(new String[0]), "JAgentMain");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            boolean result = JAgentMain.shutdown(new String[0]);
            System.out.println("[manager] JAgentMain.shutdown returned " + result);
        }, "manager-shutdown"));
        agent.start();
    }
}

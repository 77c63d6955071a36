/*
 * Stand-in for the monitoring server (an outside program): a JMX connector server on this machine
 * that checks the agent's login and offers GoldenGateMonitor:type=ConfigurationManager,name=CmRegistry
 * (registerAgent, unregisterAgent, addProcesses, deleteProcess) and the notification emitter the
 * agent's client listens to. It keeps the registered agents and their processes, gives each agent an
 * id, and prints what it receives. Usage: MonitorServerStub PORT USER PASSWORD
 */
package stubs.monitor;

import com.pelvofen.monitor.jmx.mbeans.cm.AgentRegistrationInfo;
import com.pelvofen.monitor.jmx.mbeans.cm.ConfigManagerRegistryMBean;
import com.pelvofen.monitor.jmx.mbeans.cm.ObjectRegistrationInfo;
import com.pelvofen.monitor.model.ObjectNotFoundException;

import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.management.MBeanServer;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

public class MonitorServerStub implements ConfigManagerRegistryMBean {

    /** The process names each registered agent holds, by agent id. */
    private final Map<Integer, Set<String>> processes = new LinkedHashMap<>();
    /** Agent ids by "host:port". */
    private final Map<String, Integer> ids = new HashMap<>();
    private JMXConnectorServer server;

    public static void main(String[] args) throws Exception {
        new MonitorServerStub().start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Monitoring server stand-in listening on port " + args[0]);
    }

    public void start(int port, String user, String password) throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        mbs.registerMBean(new StandardMBean(this, ConfigManagerRegistryMBean.class),
                new ObjectName("GoldenGateMonitor:type=ConfigurationManager,name=CmRegistry"));
        mbs.registerMBean(new Emitter(), new ObjectName("GoldenGateMonitor:type=JMX,name=NotificationSender"));
        LocateRegistry.createRegistry(port);
        Map<String, Object> env = new HashMap<>();
        env.put(JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) credentials -> {
            String[] c = credentials instanceof String[] ? (String[]) credentials : new String[2];
            if (c.length == 2 && user.equals(c[0]) && password.equals(c[1])) {
                return new Subject(true, Collections.singleton(new JMXPrincipal(user)), Collections.emptySet(),
                        Collections.emptySet());
            }
            System.out.println("Login refused for " + (c.length > 0 ? c[0] : null));
            throw new SecurityException("Invalid username/password");
        });
        server = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi"), env, mbs);
        server.start();
    }

    public void stop() throws Exception {
        server.stop();
    }

    public synchronized Map<Integer, Set<String>> registered() {
        return new LinkedHashMap<>(processes);
    }

    @Override
    public synchronized int registerAgent(AgentRegistrationInfo agentInfo) {
        String key = agentInfo.getHostname() + ":" + agentInfo.getPort();
        Integer id = ids.computeIfAbsent(key, k -> ids.size() + 1);
        processes.put(id, names(agentInfo));
        print("registerAgent " + key + " (version " + agentInfo.getGgsVersion() + ", manager port "
                + agentInfo.getManagerPort() + ") as id " + id, id);
        return id;
    }

    @Override
    public synchronized void unregisterAgent(int agentID) throws ObjectNotFoundException {
        if (processes.remove(agentID) == null) {
            throw new ObjectNotFoundException(agentID);
        }
        System.out.println("unregisterAgent " + agentID);
    }

    @Override
    public synchronized void addProcesses(AgentRegistrationInfo agentInfo) {
        Integer id = agentId(agentInfo);
        processes.get(id).addAll(names(agentInfo));
        print("addProcesses " + names(agentInfo), id);
    }

    @Override
    public synchronized void deleteProcess(AgentRegistrationInfo agentInfo) {
        Integer id = agentId(agentInfo);
        Set<String> gone = new TreeSet<>(processes.get(id));
        gone.removeAll(names(agentInfo));
        processes.get(id).removeAll(gone);
        print("deleteProcess " + gone, id);
    }

    private Integer agentId(AgentRegistrationInfo agentInfo) {
        Integer id = ids.get(agentInfo.getHostname() + ":" + agentInfo.getPort());
        if (id == null || !processes.containsKey(id)) {
            throw new IllegalStateException("Agent " + agentInfo.getHostname() + ":" + agentInfo.getPort()
                    + " is not registered");
        }
        return id;
    }

    private static Set<String> names(AgentRegistrationInfo agentInfo) {
        Set<String> names = new TreeSet<>();
        for (ObjectRegistrationInfo child : agentInfo.getChildren()) {
            names.add(child.getJmxName());
        }
        return names;
    }

    private void print(String what, Integer id) {
        System.out.println(what + "; agent " + id + " now holds " + processes.get(id));
    }

    /** The emitter the agent's JMX client adds its listener to. */
    public interface EmitterMBean {
    }

    public static class Emitter extends NotificationBroadcasterSupport implements EmitterMBean {
    }
}

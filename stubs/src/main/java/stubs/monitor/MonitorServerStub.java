/*
 * Stand-in for the monitoring server (an outside program): a JMX connector server on this machine
 * that checks the agent's login and offers GoldenGateMonitor:type=ConfigurationManager,name=CmRegistry
 * (registerAgent, unregisterAgent, addProcesses, deleteProcess) and the notification emitter the
 * agent's client listens to. It keeps the registered agents and their processes, gives each agent an
 * id, and prints what it receives. It speaks the connector of the agent's mode: rmi (the default),
 * jmxmp (SASL DIGEST-MD5, for jagent.backward.compatibility=true) or ssl (RMI over SSL with client
 * authentication, for jagent.ssl=true; stores from the javax.net.ssl system properties).
 * Usage: MonitorServerStub PORT USER PASSWORD [rmi|jmxmp|ssl]
 */
package stubs.monitor;

import com.pelvofen.monitor.jmx.mbeans.cm.AgentRegistrationInfo;
import com.pelvofen.monitor.jmx.mbeans.cm.ConfigManagerRegistryMBean;
import com.pelvofen.monitor.jmx.mbeans.cm.ObjectRegistrationInfo;
import com.pelvofen.monitor.model.ObjectNotFoundException;

import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.security.Security;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.sasl.AuthorizeCallback;
import javax.security.sasl.RealmCallback;

/**
 * A JMX connector server is built by start, which must run before stop, and registers this object
 * and an empty emitter on a fresh MBeanServer; the jmxmp path returns early, so it checks only the
 * SASL user name and never installs the String[] user and password authenticator that the rmi and
 * ssl paths use. Agent ids come from "host:port" and are kept after unregisterAgent, so an agent
 * that registers again gets its old id back. addProcesses and deleteProcess need a prior
 * registration, or they throw IllegalStateException. deleteProcess drops every held name that the
 * incoming info no longer lists. All registry methods synchronize on this instance.
 */
public class MonitorServerStub implements ConfigManagerRegistryMBean {

    /** The process names each registered agent holds, by agent id. */
    private final Map<Integer, Set<String>> processes = new LinkedHashMap<>();
    /** Agent ids by "host:port". */
    private final Map<String, Integer> ids = new HashMap<>();
    private JMXConnectorServer server;

    public static void main(String[] args) throws Exception {
        String mode = args.length > 3 ? args[3] : "rmi";
        new MonitorServerStub().start(Integer.parseInt(args[0]), args[1], args[2], mode);
        System.out.println("Monitoring server stand-in listening on port " + args[0] + " (" + mode + ")");
    }

    public void start(int port, String user, String password) throws Exception {
        start(port, user, password, "rmi");
    }

    public void start(int port, String user, String password, String mode) throws Exception {
        MBeanServer mbs = MBeanServerFactory.newMBeanServer();
        mbs.registerMBean(new StandardMBean(this, ConfigManagerRegistryMBean.class),
                new ObjectName("GoldenGateMonitor:type=ConfigurationManager,name=CmRegistry"));
        mbs.registerMBean(new Emitter(), new ObjectName("GoldenGateMonitor:type=JMX,name=NotificationSender"));
        Map<String, Object> env = new HashMap<>();
        String url = "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi";
        if (mode.equals("jmxmp")) {
            Security.addProvider(new com.sun.jdmk.security.sasl.Provider());
            env.put("jmx.remote.profiles", "SASL/DIGEST-MD5");
            env.put("javax.security.sasl.qop", "auth-conf");
            env.put("jmx.remote.x.sasl.server.name", "localhost");
            env.put("jmx.remote.sasl.callback.handler", digestMd5(user, password));
            server = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL("jmxmp", "localhost", port), env, mbs);
            server.start();
            return;
        }
        if (mode.equals("ssl")) {
            SslRMIClientSocketFactory csf = new SslRMIClientSocketFactory();
            SslRMIServerSocketFactory ssf = new SslRMIServerSocketFactory(null, null, true);
            LocateRegistry.createRegistry(port, csf, ssf);
            env.put(RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, csf);
            env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, ssf);
            env.put("com.sun.jndi.rmi.factory.socket", csf);
            url = "service:jmx:rmi://localhost:" + port + "/jndi/rmi://localhost:" + port + "/jmxrmi";
        } else {
            LocateRegistry.createRegistry(port);
        }
        env.put(JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) credentials -> {
            String[] c = credentials instanceof String[] ? (String[]) credentials : new String[2];
            if (c.length == 2 && user.equals(c[0]) && password.equals(c[1])) {
                return new Subject(true, Collections.singleton(new JMXPrincipal(user)), Collections.emptySet(),
                        Collections.emptySet());
            }
            System.out.println("Login refused for " + (c.length > 0 ? c[0] : null));
            throw new SecurityException("Invalid username/password");
        });
        server = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(url), env, mbs);
        server.start();
    }

    /** The DIGEST-MD5 side of the JMXMP login: USER with PASSWORD, authorized as itself. */
    private static CallbackHandler digestMd5(String user, String password) {
        return callbacks -> {
            String name = null;
            for (Callback callback : callbacks) {
                if (callback instanceof NameCallback) {
                    name = ((NameCallback) callback).getDefaultName();
                    ((NameCallback) callback).setName(name);
                } else if (callback instanceof PasswordCallback) {
                    if (!user.equals(name)) {
                        System.out.println("Login refused for " + name);
                        throw new IOException("Invalid username/password");
                    }
                    ((PasswordCallback) callback).setPassword(password.toCharArray());
                } else if (callback instanceof RealmCallback) {
                    ((RealmCallback) callback).setText(((RealmCallback) callback).getDefaultText());
                } else if (callback instanceof AuthorizeCallback) {
                    AuthorizeCallback authorize = (AuthorizeCallback) callback;
                    authorize.setAuthorized(authorize.getAuthenticationID().equals(authorize.getAuthorizationID()));
                }
            }
        };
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

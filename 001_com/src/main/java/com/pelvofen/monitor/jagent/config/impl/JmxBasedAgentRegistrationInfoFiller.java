/*
 * Populates an agent's registration record from MBeans on the local MBean server. The server is
 * fetched from the injected container once after injection, so neither fill method works before
 * that step. fill queries every concrete object type; it writes attributes of agent-type MBeans
 * into the passed record itself and adds a new child record for each other MBean. fillMps(String,
 * ...) does the same for the one MBean matched by localId. Both rename names in the default domain
 * to host-port form, read each attribute through a proxy, convert the attributes listed in the
 * static map, and skip any attribute whose read or conversion throws.
 */
package com.pelvofen.monitor.jagent.config.impl;

import com.pelvofen.monitor.jagent.config.AgentRegistrationInfoFiller;
import com.pelvofen.monitor.jagent.jmx.MBeansContainer;
import com.pelvofen.monitor.jmx.converter.JmxValueConverterHelper;
import com.pelvofen.monitor.jmx.mbeans.GgsObjectMBean;
import com.pelvofen.monitor.jmx.mbeans.cm.AgentRegistrationInfo;
import com.pelvofen.monitor.jmx.mbeans.cm.ObjectRegistrationInfo;
import com.pelvofen.monitor.jmx.mbeans.cm.ObjectRegistrationInfoImpl;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.util.JmxUtil;
import com.pelvofen.monitor.util.ValueClassNames;
import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JmxBasedAgentRegistrationInfoFiller extends LoggingCompliantAdapter implements AgentRegistrationInfoFiller {

    /**
     * Attribute names whose values are converted to the given value class before registration; any
     * attribute not listed is registered exactly as read from the MBean.
     */
    private static final Map<String, String> MP_NAME_TO_VALUE_CLASS_MAP = new HashMap<String, String>(4);
    static {
        MP_NAME_TO_VALUE_CLASS_MAP.put("status", ValueClassNames.VALUE_CLASS_PROCESS_STATUS.valueClass());
        MP_NAME_TO_VALUE_CLASS_MAP.put("in", ValueClassNames.VALUE_CLASS_STRING_ARRAY.valueClass());
        MP_NAME_TO_VALUE_CLASS_MAP.put("out", ValueClassNames.VALUE_CLASS_STRING_ARRAY.valueClass());
        MP_NAME_TO_VALUE_CLASS_MAP.put("message", ValueClassNames.VALUE_CLASS_PROCESS_MESSAGE.valueClass());
    }

    @Autowired
    private MBeansContainer container;

    private MBeanServer mBeanServer;

    /**
     * Runs once after the container is injected; the cached server is used by both fill methods
     * and stays null until this has run.
     */
    @PostConstruct
    private void setServer() {
        mBeanServer = container.getLocalServer();
    }

    @Override
    public void fill(AgentRegistrationInfo agentInfo) {
        Set<ObjectRegistrationInfo> children = agentInfo.getChildren();
        // Built as hostname-port, e.g. host h1 with manager port 7809 gives h1-7809, which then
        // replaces DefaultDomain at the front of each matching MBean name.
        String domain = agentInfo.getHostname() + "-" + agentInfo.getManagerPort();
        for (GgsObjectType type : GgsObjectType.concreteTypes()) {
            // The pattern matches any domain and any other key properties, so every MBean whose
            // type key equals this type's core name is returned.
            ObjectName queryJmxname = JmxUtil.newObjectName("*:type="+type.getCoreName()+",*");
            Set<?> objSet = mBeanServer.queryMBeans(queryJmxname, null);
            for (Object obj : objSet) {
                ObjectInstance mBeanObjInst = (ObjectInstance) obj;
                ObjectName objectName = mBeanObjInst.getObjectName();
                String jmxName = replaceDefaultDomain(domain, objectName);
                GgsObjectMBean ggsObj = MBeanServerInvocationHandler.newProxyInstance(mBeanServer, objectName, GgsObjectMBean.class, false);
                ObjectRegistrationInfoImpl info;
                // Agent values go onto the passed record itself, which must be an
                // ObjectRegistrationInfoImpl; with assertions off, another class fails at the cast
                // with ClassCastException. If several agent-type MBeans exist, they all write into
                // this same record.
                if (type == GgsObjectType.AGENT) {
                    getLogger().debug("Filling Agent ({}) MPs", jmxName);
                    assert agentInfo instanceof ObjectRegistrationInfoImpl;
                    info = (ObjectRegistrationInfoImpl) agentInfo;
                } else {
                    getLogger().debug("Filling chilren ({}) MPs", jmxName);
                    info = new ObjectRegistrationInfoImpl(jmxName);
                    children.add(info);
                }
                fillMps(ggsObj, info);
            }
        }
    }

    private void fillMps(GgsObjectMBean obj, ObjectRegistrationInfoImpl info) {
        MBeanInfo metaInfo = obj.getMBeanInfo();
        getLogger().debug("Filling MPs for {}", obj);
        MBeanAttributeInfo[] attributeInfos = metaInfo.getAttributes();
        for (MBeanAttributeInfo attributeInfo : attributeInfos) {
            // A status attribute is left out only when the object's local id contains agent;
            // status on every other object is still registered.
            if (attributeInfo.getName().equals("status") && obj.getLocalId().indexOf("agent") != -1) {
                getLogger().info("Skip registering Manager Status");
            } else {
                addMp(obj, info, attributeInfo);
            }
        }
    }

    /**
     * Reads one attribute and adds it to the record, converting it first when its name is in the
     * value-class map, e.g. in and out become string-array values.
     */
    private void addMp(GgsObjectMBean mbean, ObjectRegistrationInfoImpl registrationInfo, MBeanAttributeInfo mbeanInfo) {
        String mpName = mbeanInfo.getName();
        try {
            Object mpValue = mbean.getAttribute(mpName);
            String valueClass = MP_NAME_TO_VALUE_CLASS_MAP.get(mpName);
            Object realValue;
            if (valueClass != null) {
                logger.debug("Converting {} as it is an {}", mpValue, valueClass);
                realValue = JmxValueConverterHelper.convertJmxValueToMpValue(valueClass, mpValue);
            } else {
                realValue = mpValue;
            }
            getLogger().trace("Adding MP: {} = {}", mpName, realValue);
            registrationInfo.addMp(mpName, realValue);
        } catch (Exception e) {
            getLogger().trace("Not adding MP "+mpName+" to object "+mbean+" because it threw exception", e);
        }
    }

    /**
     * Registers the one MBean matched by localId, used as an object-name pattern, as a new child
     * of the agent record.
     */
    @Override
    public void fillMps(String localId, AgentRegistrationInfo agentInfo) {
        Set<ObjectRegistrationInfo> children = agentInfo.getChildren();
        String domain = agentInfo.getHostname() + "-" + agentInfo.getManagerPort();
        Set<?> objSet = mBeanServer.queryMBeans(JmxUtil.newObjectName(localId), null);
        // Exactly one match is required; zero matches and several matches both throw
        // IllegalStateException.
        if (objSet.size() == 1) {
            ObjectInstance mBeanObjInst = (ObjectInstance) objSet.iterator().next();
            ObjectName objectName = mBeanObjInst.getObjectName();
            String jmxName = replaceDefaultDomain(domain, objectName);
            ObjectRegistrationInfoImpl info = new ObjectRegistrationInfoImpl(jmxName);
            children.add(info);
            GgsObjectMBean ggsObj = MBeanServerInvocationHandler.newProxyInstance(mBeanServer, objectName, GgsObjectMBean.class, false);
            getLogger().debug("Filling children ({}) MPs", jmxName);
            fillMps(ggsObj, info);
        } else {
            throw new IllegalStateException("More than one agent MBeans are returned from query for "+domain);
        }
    }

    // Replaces a leading "DefaultDomain" in the JMX name with the agent's host-port domain
    private String replaceDefaultDomain(String domain, ObjectName objectName) {
        String tmpJmxName = objectName.toString();
        String jmxName;
        // With domain h1-7809, DefaultDomain:type=X becomes h1-7809:type=X, and any later
        // DefaultDomain text in the name is kept because the pattern is anchored.
        if (tmpJmxName.startsWith("DefaultDomain")) {
            jmxName = tmpJmxName.replaceAll("^DefaultDomain", domain);
            getLogger().trace("Replaced domain on JMX name (from {} to {})", tmpJmxName, jmxName);
        } else {
            jmxName = tmpJmxName;
        }
        return jmxName;
    }
}

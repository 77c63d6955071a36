/*
 * Keeps a JMX name and a list of named managed properties, each stamped with its creation time.
 * addMp appends to the ordered list and also indexes the same entry by name, so getMps sees every
 * addition while getMp returns the latest value for a name. toString prints the class, name and
 * property count and lets subclasses append more through a protected hook.
 */
package com.pelvofen.monitor.jmx.mbeans.cm;

import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.util.SantasLittleHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Serializable implementation of {@link ObjectRegistrationInfo}
 */
public class ObjectRegistrationInfoImpl implements ObjectRegistrationInfo, Serializable {
    private static final long serialVersionUID = 1L;

    private final String jmxName;

    private final List<Mp> mps = new ArrayList<>();

    /**
     * When a name is added twice the list keeps both entries but this map keeps only the second,
     * so getMp returns the newer value.
     */
    private final ConcurrentMap<String, Mp> mpsByName = new ConcurrentHashMap<>();

    public ObjectRegistrationInfoImpl(String jmxName) {
        SantasLittleHelper.checkValidReference("jmxName", jmxName);

        this.jmxName = jmxName;
    }

    /**
     * The name must not be null, since ConcurrentHashMap rejects null keys.
     */
    public void addMp(String name, Object value) {
        MpImpl mp = new MpImpl(name, value);
        mps.add(mp);
        mpsByName.put(name, mp);
    }

    public final String getJmxName() {
        return jmxName;
    }

    /**
     * List of managed properties.
     *
     * @return list of managed properties
     */
    @Override
    public final List<Mp> getMps() {
        // Returns the live list, not a copy; changes by callers show up here but not in the name
        // index.
        return mps;
    }

    @Override
    public Object getMp(String mpName) throws UnknownMpException {
        SantasLittleHelper.checkValidReference("mpName", mpName);

        Mp mp = mpsByName.get(mpName);
        if (mp == null) {
            throw new UnknownMpException(mpName);
        }

        return mp.getValue();
    }

    @Override
    public final String toString() {
        // For example, an agent with three mps prints AgentRegistrationInfoImpl(jmxName=N,3 mps)
        // when the hook adds nothing.
        StringBuilder buffer = new StringBuilder(getClass().getSimpleName());
        buffer.append("(");

        buffer.append("jmxName=").append(jmxName).append(',');

        buffer.append(mps.size()).append(" mps");

        toString(buffer);
        buffer.append(')');
        return buffer.toString();
    }

    protected void toString(StringBuilder buffer) {
    }

    /**
     * This is a non-static inner class, so a serialized entry also carries its enclosing
     * registration object.
     */
    private class MpImpl implements Mp, Serializable {
        private static final long serialVersionUID = 1L;

        private final Date date = new Date();

        private final Object value;

        private final String name;

        private MpImpl(String name, Object value) {
            this.value = value;
            this.name = name;
        }

        /**
         * Return date when the MP was created.
         *
         * @return date when the MP was created
         */
        @Override
        public Date getDate() {
            return date;
        }

        @Override
        public Object getValue() {
            return value;
        }

        /**
         * Return MP name.
         *
         * @return mp name
         */
        @Override
        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name + "=" + value;
        }
    }
}

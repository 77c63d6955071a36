/*
 * Registration data for one agent: its host, port and manager port, login credentials, version,
 * metadata and the child registrations grouped under it, plus the inherited JMX name and managed
 * properties.
 */
package com.pelvofen.monitor.jmx.mbeans.cm;

import com.pelvofen.monitor.metadata.JMetadata;
import com.pelvofen.monitor.model.GgsVersioned;
import com.pelvofen.monitor.model.Identifiable;

import java.util.Set;

/**
 * Represent agent registration info for configuration manager.
 */
public interface AgentRegistrationInfo extends ObjectRegistrationInfo, Identifiable, GgsVersioned {
    String getHostname();

    int getPort();

    int getManagerPort();

    String getUsername();

    String getPassword();

    JMetadata getMetadata();

    Set<ObjectRegistrationInfo> getChildren();
}

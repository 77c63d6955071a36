package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jmx.JmxFactory;

/**
 * JAgent-related specialization of {@link JmxFactory} parameterized with
 * {@link AgentInfo}.
 *
 */
public interface JAgentJmxFactory extends JmxFactory<AgentInfo> {

}

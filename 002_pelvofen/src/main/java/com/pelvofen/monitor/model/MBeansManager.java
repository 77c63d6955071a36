package com.pelvofen.monitor.model;

import java.util.Set;

/**
 * Interface defining methods for communication with a JMX agent.
 *
 */
public interface MBeansManager extends Identifiable
{
	/**
	 * Gets the agents managed objects.
	 * @return A set of objects ({@code Set <GgsObject>}).
	 */
	public Set <? extends GgsObject> getManagedObjects ();

	/**
	 * Gets connection information for this agent.
	 * @return JMX Connection information.
	 */
	public JmxConnectionInfo getJmxConnectionInfo ();
}

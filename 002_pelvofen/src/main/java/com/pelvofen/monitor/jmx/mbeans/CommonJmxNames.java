package com.pelvofen.monitor.jmx.mbeans;

/**
 * Defines common JMX object names used within the application.
 */
public final class CommonJmxNames {

    public static final String NAME_SYSTEM = "system";

	/**
	 * JMX name for the system bean.
	 */
	public static final String JMX_NAME_SYSTEM = "GoldenGateMonitor:type=system,name=" + NAME_SYSTEM;

	public static final String JMX_NAME_SNMP_ADAPTER = "GoldenGateMonitor:type=SNMP,name=Adapter";
	
	public static final String JMX_NAME_SNMP_ALERT_EVENT_EMITTER = "GoldenGateMonitor:type=SNMP,name=AlertEventEmitter";

    /**
     * Name of the JMX "remote emitter" bean.
     */
    public static final String JMX_NAME_REMOTE_EMITTER_BEAN = "GoldenGateMonitor:type=JMX,name=NotificationSender";


    public static final String JMX_NAME_CM_REGISTRY = "GoldenGateMonitor:type=ConfigurationManager,name=CmRegistry";

    private CommonJmxNames() {
        throw new UnsupportedOperationException("static class");
    }
}

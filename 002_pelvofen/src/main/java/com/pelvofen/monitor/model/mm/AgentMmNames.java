/*
 * Constant names for agent properties, added on top of those inherited from ProcessMmNames; the
 * class is never instantiated.
 */
package com.pelvofen.monitor.model.mm;

public class AgentMmNames extends ProcessMmNames
{
    /**
     * MP_CONNECTED and MP_HOSTNAME repeat the values of the inherited COMMON_ constants.
     */
    public final static String MP_CONNECTED = "connected";
    public final static String MP_GGS_VERSION = "ggs_version";
    public final static String MP_HOSTNAME = "hostname";
    public final static String MP_IP_ADDRESS = "ip_address";
    public final static String MP_MANAGER_PORT = "mgr_port";
    public final static String MP_WORKING_DIR = "working_dir";
    public final static String MP_UPTIME = "uptime";

    /**
     * Never to be instantiated.
     */
    AgentMmNames()
    {
        super();
        throw new UnsupportedOperationException("this class only provides constant names");
    }
}

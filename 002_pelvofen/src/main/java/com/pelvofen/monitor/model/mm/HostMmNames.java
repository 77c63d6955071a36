/*
 * Constant names for host properties: hostname, operating system name and version, plus those
 * inherited through GroupMmNames. The class cannot be instantiated.
 */
package com.pelvofen.monitor.model.mm;

public class HostMmNames extends GroupMmNames
{
    public static final String MP_HOSTNAME = "hostname";
    public static final String MP_OS_NAME = "os_name";
    public static final String MP_OS_VERSION = "os_version";

    /**
     * Never to be instantiated.
     */
    HostMmNames()
    {
        super();
        throw new UnsupportedOperationException("this class only provides constant names");
    }

}

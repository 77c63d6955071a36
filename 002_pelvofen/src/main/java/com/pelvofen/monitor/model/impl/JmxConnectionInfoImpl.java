/*
 * Mutable holder for a JMX endpoint: host, port and optional username and password. Identity rests
 * on host and port only. The static hashcode, equals and toString helpers accept any
 * JmxConnectionInfo, so other implementations can share the same rules, and the instance methods
 * delegate to them.
 */
package com.pelvofen.monitor.model.impl;

import com.pelvofen.monitor.model.JmxConnectionInfo;

public class JmxConnectionInfoImpl implements JmxConnectionInfo
{
    private String host;
    private int port;
    private String username = null;
    private String password = null;

    public JmxConnectionInfoImpl()
    {

    }

    public JmxConnectionInfoImpl(String host, int port)
    {
        setHost(host);
        setPort(port);
    }

    @Override
    public String getHost()
    {
        return host;
    }

    @Override
    public void setHost(String host)
    {
        this.host = host;
    }

    @Override
    public int getPort()
    {
        return port;
    }

    @Override
    public void setPort(int port)
    {
        this.port = port;
    }

    @Override
    public void setUsername(String username)
    {
        this.username = username;
    }

    @Override
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Final, so subclasses keep the host-and-port identity. Username and password are left out, so
     * two infos that differ only in credentials are equal and hash alike.
     */
    @Override
    public final int hashCode()
    {
        return hashcode(this);
    }

    @Override
    public final boolean equals(Object obj)
    {
        return equals(this, obj);
    }

    /**
     * Uses the usual 31-multiplier hash, where a null host contributes 0. With host null and port
     * 8080, result goes 1, then 31*1+0 = 31, then 31*31+8080 = 9041.
     */
    public static int hashcode(JmxConnectionInfo obj)
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((obj.getHost() == null) ? 0 : obj.getHost().hashCode());
        result = prime * result + obj.getPort();
        return result;
    }

    /**
     * The other side may be any JmxConnectionInfo, not only this class. Hosts are compared
     * null-safely first, then ports.
     */
    public static boolean equals(JmxConnectionInfo obj1, Object obj2)
    {
        if (obj1 == obj2)
            return true;
        if (obj2 == null)
            return false;
        if (!(obj2 instanceof JmxConnectionInfo))
            return false;
        JmxConnectionInfo other = (JmxConnectionInfo) obj2;
        if (obj1.getHost() == null)
        {
            if (other.getHost() != null)
                return false;
        }
        else if (!obj1.getHost().equals(other.getHost()))
            return false;
        if (obj1.getPort() != other.getPort())
            return false;
        return true;
    }

    /**
     * Utility method to create a {@link String} description for readability based on
     * {@link JmxConnectionInfo#getHost()} and {@link JmxConnectionInfo#getPort()}. <br>
     * 
     * NOTICE: Use this method if you implement your {@link JmxConnectionInfo}!
     */
    public static String toString(JmxConnectionInfo obj)
    {
        // Uses the runtime class name, so a subclass prints its own name, for example
        // JmxConnectionInfoImpl(localhost:1099).
        return obj.getClass().getSimpleName() + "(" + obj.getHost() + ":" + obj.getPort() + ")";
    }

    @Override
    public String toString()
    {
        return toString(this);
    }

    @Override
    public String getPassword()
    {
        return password;
    }

    @Override
    public String getUsername()
    {
        return username;
    }
}

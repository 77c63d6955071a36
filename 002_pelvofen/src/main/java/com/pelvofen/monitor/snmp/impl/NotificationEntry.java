package com.pelvofen.monitor.snmp.impl;

import java.util.ArrayList;

import org.snmp4j.smi.OID;

/**
 * A data class encapsulating notification entry information.
 */
public class NotificationEntry{
	/**
     * snmptrap tag
     */
    private String tag ;

    /**
     * Notification oid
     */
    private String oidStr ;

    /**
     * Notification type, trap (v1), or Inform (v2)
     */
    private String type;


    /**
     * A list of <Code>AttributeBinding</Code>
     */
    private ArrayList <AttributeBinding> attrList ;

    /**
     * Creates an instance of NotificationEntry with a given tag, oid and notification type.
     * @param tag The SNMP tag.
     * @param oidStr The notification OID.
     * @param type The notification type (trap = v1, Inform = v2).
     */
    public NotificationEntry(String tag, String oidStr, String type) {
        // The list starts empty, so getBindings returns a zero-length array until addBinding is
        // called.
        attrList = new ArrayList <AttributeBinding> ();
        this.tag = tag;
        this.oidStr = oidStr;
        this.type = type;
    }

    /**
     * Gets the SNMP Tag.
     * @return the Tag associated with this <Code>NotificationEntry</Code>
     */
    public String getTag() {
        return tag;
    }

    /**
     * Gets the notification OID.
     * @return The notification OID.
     */
    public String getOidStr() {
        return oidStr;
    }

    /**
     * Gets the notification type.
     * @return The notification type.
     */
    public String getType() {
        return type;
    }

    /**
     * Gets an array of <Code>AttributeBinding</Code> that this <Code>NotificationEntry</Code> has.
     * @return an array of <Code>AttributeBinding</Code>s.
     */
    public AttributeBinding[] getBindings() {
        // The array is sized to the list, so toArray fills and returns this same array. Each call
        // builds a new array, but the AttributeBinding objects in it are shared.
        AttributeBinding[] bindings = new AttributeBinding[attrList.size()];
        return attrList.toArray(bindings);
    }

    /**
     * Add an <Code>AttributeBinding</Code> to this <Code>NotificationEntry</Code>.
     * @param oidStr The binding OID.
     * @param name The binding name.
     * @param type The binding type.
     */
    public void addBinding(String oidStr, String name, String type) {
        // The dotted OID string is parsed here. Bindings keep insertion order, which
        // sendNotification follows when it builds the variable bindings.
        AttributeBinding binding = new AttributeBinding (new OID(oidStr), name, type);
        attrList.add(binding);
    }
}

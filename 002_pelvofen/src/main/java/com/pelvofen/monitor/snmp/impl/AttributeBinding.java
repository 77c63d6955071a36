/*
 * Holds an SNMP OID together with a name and a type string, set once by the constructor and
 * exposed only through getters.
 */
package com.pelvofen.monitor.snmp.impl;

import org.snmp4j.smi.OID;

public class AttributeBinding {
    private OID oid;
    private String name;
    private String type;

    public AttributeBinding(OID oid, String name, String type) {
        this.oid = oid;
        this.name = name;
        this.type = type;
    }

    public OID getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}

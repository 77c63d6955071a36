/*
 * Builds an SNMP4J DefaultMOTable backed by an MBeanTableModel for the given entry OID. The
 * model's getIndex and getColumns calls run its lazy configuration before the table is
 * constructed.
 */
package com.pelvofen.monitor.snmp.impl;

import javax.management.MBeanServer;

import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.smi.OID;

public class MBeanTableFactory {
    public MBeanTableFactory() {
    }
    
    public DefaultMOTable createMBeanTable(OID oid, MBeanServer mBeanServer) {
        MBeanTableModel model = new MBeanTableModel(mBeanServer, oid);
        return new DefaultMOTable(oid,
                                  model.getIndex(),
                                  model.getColumns(),
                                  model);
    }
}

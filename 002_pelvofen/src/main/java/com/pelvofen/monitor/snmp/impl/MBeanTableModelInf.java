/*
 * Declares what an MBean-backed SNMP table model gives its rows and iterators: the MBean server,
 * column and sub-index lists, the table index, row lookup and removal by OID, and a read-only
 * flag.
 */
package com.pelvofen.monitor.snmp.impl;

import java.util.ArrayList;

import javax.management.MBeanServer;

import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.OID;

public interface MBeanTableModelInf {
	
	public MBeanServer getMBeanServer();
	
	public ArrayList<MBeanTableModel.MBeanColumn> getColumnList();
	
	public MOTableIndex getTableIndex();
	
	public ArrayList<MBeanTableSubIndex> getSubIndexList();

	public int getMBeanCounts(); 
	
	public MOTableRow getRow(OID index);
	
	public MOTableRow removeRow(OID index);
	
	public boolean isReadonly(); 
	
}

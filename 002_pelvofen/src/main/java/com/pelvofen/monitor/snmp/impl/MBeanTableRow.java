/*
 * Presents one SNMP table row whose cells are read live from MBeans instead of being stored. The
 * row holds only its model and index OID. Each getValue call builds a fresh MBeanWalker from the
 * model's table index, sub-index list and MBean server.
 */
package com.pelvofen.monitor.snmp.impl;

import com.pelvofen.monitor.snmp.converter.TypeConverter;

import javax.management.ObjectInstance;

import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogFactory;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class MBeanTableRow implements MOTableRow {
	private static final LogAdapter logger = LogFactory.getLogger(MBeanTableRow.class);
	private MBeanTableModelInf model;
	private OID oid = null;
	
	public MBeanTableRow(MBeanTableModelInf model, OID indexOid) {
		this.model = model;
		this.oid = indexOid;
	}
	
	/**
	 * No base row is kept: getBaseRow returns null and setBaseRow ignores its argument.
	 */
	public MOTableRow getBaseRow() {
		return null;
	}
	
	public OID getIndex() {
		return oid;
	}
	
	public Variable getValue(int column) {
		MBeanWalker beanWalker = new MBeanWalker(model.getTableIndex(), model.getSubIndexList(), model.getMBeanServer());
		
		// Columns below the sub-index count yield index values. Later columns are MBean
		// attributes, and the raw column number also picks their entry in the model's column list.
		if( column < model.getSubIndexList().size()) {
			MBeanTableSubIndex subindex = model.getSubIndexList().get(column);
			
			if( subindex.getType() == MBeanTableSubIndex.MBeanTableSubIndexType.sequence ) {
				String oidstr = oid.toString();
				int pos = oidstr.lastIndexOf('.');
				// Example: index OID 1.3.5 gives the text after the last dot, 5, which is returned
				// as Integer32 5. A non-numeric tail would throw NumberFormatException.
				String indexstr = oidstr.substring(pos+1);
				return new Integer32(Integer.parseInt(indexstr));
			}
			else {
				ObjectInstance objInst = beanWalker.getObjectInstance(oid, column);
				String objname =  objInst.getObjectName().toString();
				// The cell is the ObjectName text after its last '=', so a name ending in type=Foo
				// gives Foo.
				int pos = objname.lastIndexOf('=');
				return new OctetString(objname.substring(pos+1));
			}
		}
		else {
			ObjectInstance objInst = beanWalker.getObjectInstance(oid);
			if( objInst == null ) return null;
			MBeanTableModel.MBeanColumn mbeanCol = model.getColumnList().get(column);
			Object colVal = null;
			// Failures reading the attribute are logged and give a null cell, as do a missing
			// MBean and a null attribute value.
			try {
				colVal = model.getMBeanServer().getAttribute(objInst.getObjectName(), mbeanCol.attrName);
			} catch(Exception ex) {
				logger.error(ex.getMessage());
				return null;
			}
			if( colVal == null ) return null;
			
			return TypeConverter.convertToVariable(colVal, colVal.getClass().getName());
		}
	}
	
	public void setBaseRow(MOTableRow baseRow) {
		return;
	}
	
	public int size() {
		return model.getColumnList().size();
	}
}

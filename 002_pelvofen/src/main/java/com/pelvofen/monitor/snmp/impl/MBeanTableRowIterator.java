/*
 * Walks an MBean table row by row. Each next fetches the row at the current index OID from the
 * model, then asks a new MBeanWalker for the following index. Iteration ends once that index is
 * null.
 */
package com.pelvofen.monitor.snmp.impl;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.snmp4j.smi.OID;

public class MBeanTableRowIterator implements Iterator<Object> {
	private OID curIndex = null;
    private MBeanTableRow curRowObj = null;
    private MBeanTableModelInf model;
    
    /**
     * This constructor leaves curIndex null, so hasNext is false from the start.
     */
    public MBeanTableRowIterator(MBeanTableModelInf model) {
    	this.model = model;
    }

    public MBeanTableRowIterator(MBeanTableModelInf model, OID startIndex) {
    	this.model = model;
    	curIndex = startIndex;
    }
    
    public boolean hasNext() {
    	return curIndex != null;
    }
    
    public Object next() {
    	if (!hasNext()) {
    		curRowObj = null;
        	throw new NoSuchElementException();
        }

    	curRowObj = (MBeanTableRow) model.getRow(curIndex);

    	MBeanWalker walker = new MBeanWalker(model.getTableIndex(), model.getSubIndexList(), model.getMBeanServer());

    	curIndex = walker.next(curIndex);

    	return curRowObj;
    }
    
    /**
     * Removes the row last returned by next, through the model, using that row's index.
     */
    public void remove() {
        if (curRowObj == null) {
            throw new IllegalStateException();
        }

        model.removeRow(curRowObj.getIndex());
    }

}

/*
 * Gathers the ObjectName stored as the first value of each CompositeData row in a TabularData,
 * sorts the names by their string form, ascending or reversed, and iterates over that snapshot.
 * All the work happens in the constructor, which fills a TreeSet through ObjectNameComparator and
 * keeps the set's iterator for hasNext, next and remove.
 */
package com.pelvofen.monitor.snmp.impl;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

public class CompositeDataIterator implements Iterator<Object> {
    private TreeSet<ObjectName> treeset = null;
    private Iterator<?> iterator = null;
    
    public CompositeDataIterator(TabularData data) {
        this(data, false, null);
    }

    public CompositeDataIterator(TabularData data, boolean reverse) {
	this(data, reverse, null);
    }

    public CompositeDataIterator(TabularData data, boolean reverse, String startingObjName) {
        Object[] objs = data.values().toArray();
        // Names whose strings compare equal collapse into one element of the set.
        this.treeset = new TreeSet<ObjectName>(new ObjectNameComparator(reverse));
        
        for (int i = 0; i < objs.length; i++) {
            CompositeData compData = (CompositeData) objs[i];
            ObjectName curObjName = (ObjectName) compData.values().iterator().next();
            if (startingObjName == null) {
		treeset.add(curObjName);
	    } else {
		// Keeps only names strictly past startingObjName in the chosen direction: ascending from
		// "d:type=B" keeps "d:type=C" and drops "d:type=B" itself.
		int compres = curObjName.toString().compareTo(startingObjName);
		if (reverse) compres = -1 * compres;
		if (compres > 0) treeset.add(curObjName);
	    }
        }     
        
        this.iterator = this.treeset.iterator();
    }
    
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    public Object next() {
        return this.iterator.next();
    }

    public void remove() {
        this.iterator.remove();
    }
    
    public ObjectName getObjectName(int index) {
        if(index >= this.treeset.size()) throw new IndexOutOfBoundsException();
        // Copies the set to an array on every call, so index 0 is the first name in iteration
        // order, reversed or not.
        return (ObjectName) this.treeset.toArray()[index];
    }
    
    public class ObjectNameComparator<T> implements Comparator<T> {
        private boolean reverse = false; 
	
	public ObjectNameComparator(boolean reverse) {
            this.reverse = reverse;
	}

        public int compare(T self, T other) {
	    int compres = self.toString().compareTo(other.toString());
            if (this.reverse) compres = -1 * compres;
	    return compres;
        }
    }
}

package com.pelvofen.monitor.snmp.impl;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.management.ObjectInstance;

import org.snmp4j.smi.OctetString;

/**
 * Iterates a sorted snapshot of ObjectInstance elements. Any other element type in the source set
 * causes a ClassCastException in the constructor.
 */
public class ObjectInstIterator implements Iterator<Object>{

    private TreeSet<ObjectInstance> treeset = null;
    private Iterator<?> iterator = null;

    public ObjectInstIterator(Set<?> set) {
        this(set, false, null);
    }


    public ObjectInstIterator(Set<?> set, boolean reverse) {
        this(set, reverse, null);
    }

    /**
     * Iterates the object instances in the order of their table index (see compareIndex). When a
     * starting name is given, only instances that come strictly after it in iteration order are
     * included.
     */
    public ObjectInstIterator(Set<?> set, boolean reverse, String startingObjName){
        // The set is copied once, so later changes to it are not seen by this iterator.
        Object[] objs = set.toArray();
        // Instances whose object name strings are equal compare as 0, so the TreeSet keeps only
        // the first of them.
        treeset = new TreeSet(new ObjectInstComparator(reverse));
        int compres = 0;
        for (int i = 0; i < objs.length; i++) {
            if (startingObjName == null){
                treeset.add((ObjectInstance)objs[i]);
            }else{
                String curVal = ((ObjectInstance)objs[i]).getObjectName().toString();
                compres = compareIndex(curVal, startingObjName);
                if (reverse){
                    // Negating the comparison in reverse mode keeps names that come after the
                    // start in reverse order. For names a:x=1, a:x=2, a:x=3 and start a:x=2,
                    // forward yields a:x=3 and reverse yields a:x=1.
                    compres *= -1;
                }
                if (compres > 0){
                    treeset.add((ObjectInstance)objs[i]);
                }
            }
        }
        iterator  = treeset.iterator();
    }

    /**
     * Orders names as MBeanWalker's index of them: the key value after the last '=', encoded
     * length first, so "Replica" comes before "GoldenGate". Equal indexes fall back to the names.
     */
    static int compareIndex(String self, String other) {
        int compres = new OctetString(self.substring(self.lastIndexOf('=') + 1)).toSubIndex(false).compareTo(
            new OctetString(other.substring(other.lastIndexOf('=') + 1)).toSubIndex(false));
        return compres != 0 ? compres : self.compareTo(other);
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }

    public void remove() {
        // Removes from the internal snapshot only, never from the set passed in.
        iterator.remove();
    }

    public class ObjectInstComparator <T> implements Comparator<T>{
        private boolean reverse = false;

        public ObjectInstComparator(boolean reverse){
            this.reverse = reverse;
        }
        public int compare(T self, T other){
            int compResult = compareIndex(((ObjectInstance)self).getObjectName().toString(),
                ((ObjectInstance)other).getObjectName().toString());
            if (reverse){
                compResult = -1 * compResult;
            }
            return compResult;
        }
    }

}

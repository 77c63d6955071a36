package com.pelvofen.monitor.util;

import com.pelvofen.monitor.model.NamedObject;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A utility class that can be used to compare NamedObjects
 */
public class NamedObjectComparator implements Comparator<NamedObject>, Serializable {

    /**
     * Compares one NamedObject to another, just uses default String comparison of the objects' names.
     *
     */
    @Override
    public int compare(NamedObject o1, NamedObject o2) {
        return o1.getName().compareTo(o2.getName());
    }

    private static final NamedObjectComparator THE_INSTANCE = new NamedObjectComparator();

    public static NamedObjectComparator getInstance() {
        return THE_INSTANCE;
    }

    /**
     * This is private to forces clients use the getInstance() method
     */
    private NamedObjectComparator() {
        // do nothing
    }

    /**
     * The serial version uid
     */
    private static final long serialVersionUID = 1L;

}

/*
 * Read-only List view that presents several lists back to back as one sequence without copying
 * their elements. It stores the passed array, not a copy, so later changes to the sublists show
 * through.
 */
package com.pelvofen.monitor.util;

import java.util.AbstractList;
import java.util.List;

/**
 * An immutable list wrapper on a set of sublists.
 *
 * @param <E>
 */
public class CompositeList<E> extends AbstractList<E> implements List<E> {
    
    private final List<? extends E>[] lists;
    public CompositeList(final List<? extends E>... lists) {
	if (lists == null) {
	    throw new IllegalArgumentException("null");
	} 
	if (lists.length < 2) {
	    throw new IllegalArgumentException("must have at least 2 lists: " + lists.length);
	}
	this.lists = lists;
    }
    
    @Override
    public E get(final int index) {
	if (index < 0) {
	    throw new ArrayIndexOutOfBoundsException(index);
	}
	// Walks elements from the start until the counter reaches index, so each call costs O(index);
	// for lists [a, b] and [c], get(2) returns c and get(3) throws.
	int counter = 0;
	for (final List<? extends E> list : lists) {
	    for (final E obj : list) {
		if (counter == index) {
		    return obj;
		}
		counter++;
	    }
	}
	throw new ArrayIndexOutOfBoundsException(index);
    }

    @Override
    public int size() {
	// Summed on every call rather than cached, so size follows changes to the sublists.
	int size = 0;
	for (final List<? extends E> list : lists) {
	    size += list.size();
	}
	return size;
    }

    @Override
    public void clear() {
	// AbstractList already rejects add, set and remove; overriding clear makes it throw even for
	// an empty view.
	throw new UnsupportedOperationException();
    }

}

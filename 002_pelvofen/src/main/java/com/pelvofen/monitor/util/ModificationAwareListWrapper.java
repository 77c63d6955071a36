/*
 * Decorates a List so that every mutating call is passed to the wrapped list and then reported to
 * one listener, whether it is made on the list, on one of its iterators or on a subList view.
 * Reads go straight to the wrapped list. The listener is called synchronously after the wrapped
 * call returns, so it sees the new contents. If the wrapped call throws, no notification is sent.
 */
package com.pelvofen.monitor.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A List wrapper that knows when the contents of the list change.
 * 
 * @param <E>
 */
public class ModificationAwareListWrapper<E> implements List<E> {

    /**
     * The callback carries no details, so a listener that needs the new contents must read the
     * list itself.
     */
    public interface ModificationsListener {
        public void listModified();
    }
    
    /**
     * Wraps the delegate's iterator so that removal through it also notifies; hasNext and next are
     * plain pass-throughs.
     */
    private class WrappedIterator implements Iterator<E> {
        private final Iterator<E> wrappedIterator;

        public WrappedIterator(final Iterator<E> wrappedIterator) {
            this.wrappedIterator = wrappedIterator;
        }

        public boolean hasNext() {
            return wrappedIterator.hasNext();
        }

        public E next() {
            return wrappedIterator.next();
        }

        public void remove() {
            wrappedIterator.remove();
            // Notified only after the delegate removes; if remove throws, for example before next
            // was called, nothing is reported.
            listener.listModified();
        }
    }
    
    /**
     * Extends WrappedIterator to reuse its notifying remove and adds notifications for add and
     * set. It keeps its own ListIterator reference because the base field is typed as a plain
     * Iterator.
     */
    private class WrappedListIterator extends WrappedIterator implements ListIterator<E>{
        private final ListIterator<E> wrappedListIterator;

        public WrappedListIterator(final ListIterator<E> wrappedIterator) {
            super(wrappedIterator);
            this.wrappedListIterator = wrappedIterator;
        }

        public boolean hasPrevious() {
            return wrappedListIterator.hasPrevious();
        }

        public E previous() {
            return wrappedListIterator.previous();
        }

        public int nextIndex() {
            return wrappedListIterator.nextIndex();
        }

        public int previousIndex() {
            return wrappedListIterator.previousIndex();
        }

        public void add(final E e) {
            wrappedListIterator.add(e);
            listener.listModified();
        }

        public void set(final E e) {
            wrappedListIterator.set(e);
            listener.listModified();
        }
    }
    
    /** The list this one wraps. */
    private final List<E> wrappedList;
    
    /** Listener that gets informed whenever the contents of this list change. */
    private final ModificationsListener listener;

    public ModificationAwareListWrapper(final List<E> wrappedList, final ModificationsListener listener) {
        SantasLittleHelper.checkValidReference("wrappedList", wrappedList);
        SantasLittleHelper.checkValidReference("listener", listener);
        this.wrappedList = wrappedList;
        this.listener = listener;
    }

    /**
     * Notifies even when add returns false, so the listener hears about each call and not only
     * about actual changes.
     */
    public boolean add(final E e) {
        final boolean result = wrappedList.add(e);
        listener.listModified();
        return result;
    }

    public void add(final int index, final E element) {
        wrappedList.add(index, element);
        listener.listModified();
    }

    public boolean addAll(final Collection<? extends E> c) {
        // A bulk call notifies once, not once per element.
        final boolean result = wrappedList.addAll(c);
        listener.listModified();
        return result;
    }

    public boolean addAll(final int index, final Collection<? extends E> c) {
        final boolean result = wrappedList.addAll(index, c);
        listener.listModified();
        return result;
    }

    public void clear() {
        wrappedList.clear();
        listener.listModified();
    }

    /**
     * remove, removeAll and retainAll also notify when they return false and nothing changed.
     */
    public boolean remove(final Object o) {
        final boolean result = wrappedList.remove(o);
        listener.listModified();
        return result;
    }

    public E remove(final int index) {
        final E result = wrappedList.remove(index);
        listener.listModified();
        return result;
    }

    public boolean removeAll(final Collection<?> c) {
        final boolean result = wrappedList.removeAll(c);
        listener.listModified();
        return result;
    }

    public boolean retainAll(final Collection<?> c) {
        final boolean result = wrappedList.retainAll(c);
        listener.listModified();
        return result;
    }

    public E set(final int index, final E element) {
        final E result = wrappedList.set(index, element);
        listener.listModified();
        return result;
    }

    /**
     * The returned iterator's remove notifies; returning the delegate's iterator directly would
     * let removals bypass the listener.
     */
    public Iterator<E> iterator() {
        final Iterator<E> originalIterator = wrappedList.iterator();
        return new WrappedIterator(originalIterator);
    }

    /**
     * Both listIterator forms return a WrappedListIterator, so add, set and remove through them
     * notify.
     */
    public ListIterator<E> listIterator() {
        final ListIterator<E> originalIterator = wrappedList.listIterator();
        return new WrappedListIterator(originalIterator);
    }

    public ListIterator<E> listIterator(final int index) {
        final ListIterator<E> originalIterator = wrappedList.listIterator(index);
        return new WrappedListIterator(originalIterator);
    }

    public boolean contains(final Object o) {
        return wrappedList.contains(o);
    }

    public boolean containsAll(final Collection<?> c) {
        return wrappedList.containsAll(c);
    }

    public E get(final int index) {
        return wrappedList.get(index);
    }

    public int indexOf(final Object o) {
        return wrappedList.indexOf(o);
    }

    public int lastIndexOf(final Object o) {
        return wrappedList.lastIndexOf(o);
    }

    public boolean isEmpty() {
        return wrappedList.isEmpty();
    }

    public int size() {
        return wrappedList.size();
    }

    public List<E> subList(final int fromIndex, final int toIndex) {
        // The view is wrapped with the same listener, so changes made through it, which write into
        // the wrapped list, are reported too.
        return new ModificationAwareListWrapper<E>(wrappedList.subList(fromIndex, toIndex), listener);
    }

    public Object[] toArray() {
        return wrappedList.toArray();
    }

    public <T> T[] toArray(final T[] a) {
        return wrappedList.toArray(a);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(listener=" + listener + ", wrappedList=" + wrappedList + ")";
    }

}

/*
 * Read-only view over a LazyStringList: size, get, getRaw and getUnderlyingElements delegate to
 * the wrapped list, while add(ByteString) and every mutator of the two anonymous iterators throw
 * UnsupportedOperationException. The remaining list mutators come from AbstractList, whose
 * defaults also throw. The wrapped list is held by reference, so later changes to it show through
 * the view. Elements are cast to String on the way out, so a wrapped list that returns other types
 * fails with ClassCastException.
 */
package com.google.protobuf;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class UnmodifiableLazyStringList extends AbstractList implements LazyStringList, RandomAccess {

    /**
     * Read directly by the static getList accessor, which both iterators use to reach the wrapped
     * list.
     */
    public final LazyStringList list;

    public UnmodifiableLazyStringList(LazyStringList list) {
        this.list = list;
    }

    public void add(ByteString element) {
        throw new UnsupportedOperationException();
    }

    public List getUnderlyingElements() {
        return list.getUnderlyingElements();
    }

    public Object getRaw(int i) {
        return list.getRaw(i);
    }

    public String get(int i) {
        return (String) list.get(i);
    }

    public Iterator iterator() {
        return new Iterator() {

            Iterator iterator;

            public void remove() {
                throw new UnsupportedOperationException();
            }

            public boolean hasNext() {
                return iterator.hasNext();
            }

            public String next() {
                return (String) iterator.next();
            }

            {
                iterator = getList(UnmodifiableLazyStringList.this).iterator();
            }
        };
    }

    /**
     * index is handed unchecked to the wrapped list's listIterator, which does any range check.
     * set and add cast their argument to String first, so a non-String argument fails with
     * ClassCastException rather than UnsupportedOperationException.
     */
    public ListIterator listIterator(int index) {
        return new ListIterator() {

            public void set(Object obj) {
                setString((String) obj);
            }

            public void add(Object obj) {
                addString((String) obj);
            }

            public void addString(String s) {
                throw new UnsupportedOperationException();
            }

            public String next() {
                return (String) listIterator.next();
            }

            public String previous() {
                return (String) listIterator.previous();
            }

            public void setString(String s) {
                throw new UnsupportedOperationException();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }

            public boolean hasNext() {
                return listIterator.hasNext();
            }

            public boolean hasPrevious() {
                return listIterator.hasPrevious();
            }

            public int nextIndex() {
                return listIterator.nextIndex();
            }

            public int previousIndex() {
                return listIterator.previousIndex();
            }

            // Filled by the instance initializer below when the iterator is created, so it is set
            // before any method runs even though it is declared last.
            ListIterator listIterator;
            {
                listIterator = getList(UnmodifiableLazyStringList.this).listIterator(index);
            }
        };
    }

    /**
     * Already read-only, so the view serves as its own unmodifiable view.
     */
    public LazyStringList getUnmodifiableView() {
        return this;
    }

    public int size() {
        return list.size();
    }

    public static LazyStringList getList(UnmodifiableLazyStringList unmodifiablelazystringlist) {
        return unmodifiablelazystringlist.list;
    }
}

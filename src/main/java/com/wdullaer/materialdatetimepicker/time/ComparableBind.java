package com.wdullaer.materialdatetimepicker.time;

/**
 * Declares compareTo without extending java.lang.Comparable, so natural-order sorting won't use
 * it.
 */
public interface ComparableBind<T> {
    /**
     * Compares this object to the specified object to determine their relative
     * order.
     *
     * @param another the object to compare to this instance.
     */
    int compareTo(T another);
}

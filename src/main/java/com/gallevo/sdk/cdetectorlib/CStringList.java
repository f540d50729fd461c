/*
 * Presents a native list of strings as a java.util.List, and every element read or write goes
 * through cdetectorlibJNI using the address in swigCPtr. CTripProcessor.getWarnings,
 * CTripProcessor.getErrors and CTripFeatures.getFeatureNames wrap their native results in this
 * class through the protected constructor. That constructor marks the list as owned, so delete()
 * frees it when finalize() runs. Length-changing inserts and removals increment modCount so that
 * open iterators fail fast.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CStringList extends AbstractList implements RandomAccess {
  private transient long swigCPtr;
  /**
   * True while this wrapper must free the native list.
   */
  protected transient boolean swigCMemOwn;

  public void add(int position, Object o) {
    String x = (String) o;
    ++this.modCount;
    cdetectorlibJNI.CStringList_doAdd__SWIG_1(this.swigCPtr, this, position, x);
  }

  public boolean add(Object o) {
    // Strings are passed to native code directly, not as an address plus wrapper object as in
    // CMotionList.
    String x = (String) o;
    ++this.modCount;
    cdetectorlibJNI.CStringList_doAdd__SWIG_0(this.swigCPtr, this, x);
    // Always reports true, as the List.add contract requires for a list that accepted the element.
    return true;
  }

  public final String get(int index) {
    return cdetectorlibJNI.CStringList_doGet(this.swigCPtr, this, index);
  }

  public Object set(int index, Object o) {
    String val = (String) o;
    return cdetectorlibJNI.CStringList_doSet(this.swigCPtr, this, index, val);
  }

  public int size() {
    return cdetectorlibJNI.CStringList_doSize(this.swigCPtr, this);
  }

  protected CStringList(long cPtr) {
    this.swigCMemOwn = true;
    this.swigCPtr = cPtr;
  }

  protected void finalize() {
    this.delete();
  }

  private synchronized void delete() {
    // The flag is reset before freeing and the address is zeroed afterwards, so the native list is
    // released once at most.
    if(this.swigCPtr != 0L) {
      if(this.swigCMemOwn) {
        this.swigCMemOwn = false;
        cdetectorlibJNI.delete_CStringList(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

  }

  /**
   * Under the AbstractList contract this removes positions fromIndex up to but not including
   * toIndex, so (1, 3) drops two elements; subList(...).clear() reaches this method.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    ++this.modCount;
    cdetectorlibJNI.CStringList_doRemoveRange(this.swigCPtr, this, fromIndex, toIndex);
  }

  public CStringList() {
    this(cdetectorlibJNI.new_CStringList__SWIG_0());
  }

  public boolean isEmpty() {
    return cdetectorlibJNI.CStringList_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    cdetectorlibJNI.CStringList_clear(this.swigCPtr, this);
  }

  public Object remove(int index) {
    ++this.modCount;
    return cdetectorlibJNI.CStringList_doRemove(this.swigCPtr, this, index);
  }
}

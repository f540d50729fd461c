/*
 * Exposes a native list of CMotion objects as a java.util.List, so ordinary list code can read,
 * insert, replace and remove its elements. Every operation passes the native address in swigCPtr
 * to a cdetectorlibJNI call, and the Java object holds no elements of its own. Calls that change
 * the length first increment the inherited modCount, so AbstractList iterators opened earlier fail
 * fast instead of reading shifted positions. The native storage is released by delete(), reached
 * from finalize(), and only while this wrapper still owns it.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CMotionList extends AbstractList implements RandomAccess {
  /**
   * Native address of the list; 0L means the list has already been released.
   */
  private transient long swigCPtr;
  /**
   * True while this wrapper is responsible for freeing the native list.
   */
  protected transient boolean swigCMemOwn;

  public void add(int position, Object o) {
    CMotion x = (CMotion) o;
    ++this.modCount;
    // The element is sent both as its native address and as the Java object, so the native call
    // receives the wrapper together with the pointer.
    cdetectorlibJNI.CMotionList_doAdd__SWIG_1(this.swigCPtr, this, position, CMotion.getCPtr(x), x);
  }

  public boolean add(Object o) {
    // Routes through addMotion, which always reports true.
    return this.addMotion((CMotion) o);
  }

  public Object get(int index) {
    return new CMotion(cdetectorlibJNI.CMotionList_doGet(this.swigCPtr, this, index), false);
  }

  public Object set(int index, Object o) {
    CMotion val = (CMotion) o;
    return new CMotion(cdetectorlibJNI.CMotionList_doSet(this.swigCPtr, this, index, CMotion.getCPtr(val), val), true);
  }

  public int size() {
    return cdetectorlibJNI.CMotionList_doSize(this.swigCPtr, this);
  }

  protected CMotionList(long cPtr) {
    this.swigCMemOwn = true;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(CMotionList obj) {
    // A null list maps to address 0L, which is what native code receives for a missing argument.
    return obj == null?0L:obj.swigCPtr;
  }

  protected void finalize() {
    this.delete();
  }

  private synchronized void delete() {
    // The ownership flag is cleared before the native delete, so a second call to delete() cannot
    // free the list twice; the address is zeroed even when the list was never owned.
    if(this.swigCPtr != 0L) {
      if(this.swigCMemOwn) {
        this.swigCMemOwn = false;
        cdetectorlibJNI.delete_CMotionList(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

  }

  public final boolean addMotion(CMotion x) {
    ++this.modCount;
    cdetectorlibJNI.CMotionList_doAdd__SWIG_0(this.swigCPtr, this, CMotion.getCPtr(x), x);
    return true;
  }

  protected void removeRange(int fromIndex, int toIndex) {
    ++this.modCount;
    cdetectorlibJNI.CMotionList_doRemoveRange(this.swigCPtr, this, fromIndex, toIndex);
  }

  public CMotionList() {
    this(cdetectorlibJNI.new_CMotionList__SWIG_0());
  }

  public final void reserve(long n) {
    // Forwards the capacity hint only; nothing here changes what size() returns.
    cdetectorlibJNI.CMotionList_reserve(this.swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return cdetectorlibJNI.CMotionList_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    cdetectorlibJNI.CMotionList_clear(this.swigCPtr, this);
  }

  public Object remove(int index) {
    // Incremented before the native removal so that a live iterator detects the change on its next
    // step.
    ++this.modCount;
    return new CMotion(cdetectorlibJNI.CMotionList_doRemove(this.swigCPtr, this, index), true);
  }
}

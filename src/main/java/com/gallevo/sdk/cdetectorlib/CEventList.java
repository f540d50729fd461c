/*
 * Exposes a native sequence of CEvent as a java.util list, forwarding each overridden list method
 * to cdetectorlibJNI. Unlike CEventDataList, a wrapper may be created without ownership, as
 * CEventData.getEvents does, and then collection never deletes the native list. get hands out
 * non-owning CEvent views; set and remove hand out owning ones.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CEventList extends AbstractList implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * A non-CEvent element throws ClassCastException before modCount changes.
   */
  public void add(int index, Object element) {
    CEvent x = (CEvent)element;
    modCount++;
    cdetectorlibJNI.CEventList_doAdd__SWIG_1(swigCPtr, this, index, CEvent.getCPtr(x), x);
  }
  
  public boolean add(Object o) {
    return append((CEvent)(o));
  }
  
  public Object set(int index, Object obj) {
    CEvent x = (CEvent)obj;
    long cPtr = cdetectorlibJNI.CEventList_doSet(swigCPtr, this, index, CEvent.getCPtr(x), x);
    return new CEvent(cPtr, true);
  }
  
  /**
   * Protected so CEventData can wrap a list pointer without ownership; CEventList() passes true.
   */
  protected CEventList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CEventList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }
  
  private synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CEventList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public final boolean append(CEvent x) {
    modCount++;
    cdetectorlibJNI.CEventList_doAdd__SWIG_0(swigCPtr, this, CEvent.getCPtr(x), x);
    return true;
  }
  
  /**
   * Bumps modCount so open iterators notice the change; AbstractList also reaches this through
   * subList clearing.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    cdetectorlibJNI.CEventList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }
  
  public CEventList() {
    this(cdetectorlibJNI.new_CEventList__SWIG_0(), true);
  }
  
  public boolean isEmpty() {
    return cdetectorlibJNI.CEventList_isEmpty(swigCPtr, this);
  }
  
  public void clear() {
    cdetectorlibJNI.CEventList_clear(swigCPtr, this);
  }
  
  public int size() {
    return cdetectorlibJNI.CEventList_doSize(swigCPtr, this);
  }
  
  /**
   * Returns an owning wrapper, so the removed event's native object goes to the native delete when
   * that wrapper is finalized.
   */
  public Object remove(int index) {
    modCount++;
    long cPtr = cdetectorlibJNI.CEventList_doRemove(swigCPtr, this, index);
    return new CEvent(cPtr, true);
  }
  
  public Object get(int index) {
    long cPtr = cdetectorlibJNI.CEventList_doGet(swigCPtr, this, index);
    return new CEvent(cPtr, false);
  }
}

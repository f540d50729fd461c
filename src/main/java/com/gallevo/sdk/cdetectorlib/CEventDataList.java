/*
 * Presents a native sequence of CEventData as a java.util list. AbstractList supplies iteration,
 * indexOf and similar methods on top of the overridden size, get, set, add, remove and
 * removeRange, each of which forwards to a cdetectorlibJNI call. Elements read with get are views
 * that do not own their native data, while set and remove return owning wrappers.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CEventDataList extends AbstractList implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn = true;
  
  public void add(int index, Object element) {
    CEventData x = (CEventData)element;
    // Bumping modCount before structural changes makes AbstractList's iterators fail fast if the
    // list changes while they run.
    modCount++;
    cdetectorlibJNI.CEventDataList_doAdd__SWIG_1(swigCPtr, this, index, CEventData.getCPtr(x), x);
  }
  
  public boolean add(Object o) {
    // Casting throws ClassCastException for anything but CEventData; append always returns true,
    // as Collection.add requires when the list changes.
    return append((CEventData)(o));
  }
  
  public Object set(int index, Object obj) {
    CEventData x = (CEventData)obj;
    long cPtr = cdetectorlibJNI.CEventDataList_doSet(swigCPtr, this, index, CEventData.getCPtr(x), x);
    return new CEventData(cPtr, true);
  }
  
  private CEventDataList(long cPtr) {
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CEventDataList obj) {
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
        cdetectorlibJNI.delete_CEventDataList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public final boolean append(CEventData x) {
    modCount++;
    cdetectorlibJNI.CEventDataList_doAdd__SWIG_0(swigCPtr, this, CEventData.getCPtr(x), x);
    return true;
  }
  
  /**
   * AbstractList routes subList(...).clear() through this override, so that call reaches the
   * native range removal.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    cdetectorlibJNI.CEventDataList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }
  
  public CEventDataList() {
    this(cdetectorlibJNI.new_CEventDataList__SWIG_0());
  }
  
  public boolean isEmpty() {
    return cdetectorlibJNI.CEventDataList_isEmpty(swigCPtr, this);
  }
  
  public void clear() {
    cdetectorlibJNI.CEventDataList_clear(swigCPtr, this);
  }
  
  public int size() {
    return cdetectorlibJNI.CEventDataList_doSize(swigCPtr, this);
  }
  
  public Object remove(int index) {
    modCount++;
    long cPtr = cdetectorlibJNI.CEventDataList_doRemove(swigCPtr, this, index);
    return new CEventData(cPtr, true);
  }
  
  public Object get(int index) {
    long cPtr = cdetectorlibJNI.CEventDataList_doGet(swigCPtr, this, index);
    // Non-owning, so dropping this wrapper leaves the element in the list.
    return new CEventData(cPtr, false);
  }
}

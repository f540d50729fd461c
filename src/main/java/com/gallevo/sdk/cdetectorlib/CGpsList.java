/*
 * Holds a native sequence of CGps samples as a java.util list, and is the type
 * CDataSourceIf.getGps returns. Every wrapper owns its native list, because both constructors set
 * ownership. Reads through get produce non-owning CGps views, whereas set and remove return owning
 * ones, and reserve forwards a count n to the native side.
 */
package com.gallevo.sdk.cdetectorlib;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CGpsList extends AbstractList implements RandomAccess {
  private transient long swigCPtr;
  /**
   * The initializer and the constructor both set true, so no shown path yields a non-owning
   * CGpsList.
   */
  protected transient boolean swigCMemOwn = true;
  
  public void add(int index, Object element) {
    CGps x = (CGps)element;
    modCount++;
    cdetectorlibJNI.CGpsList_doAdd__SWIG_1(swigCPtr, this, index, CGps.getCPtr(x), x);
  }
  
  public boolean add(Object o) {
    // Delegates to append, which always returns true; a non-CGps object throws ClassCastException.
    return append((CGps)(o));
  }
  
  public Object set(int index, Object obj) {
    CGps x = (CGps)obj;
    long cPtr = cdetectorlibJNI.CGpsList_doSet(swigCPtr, this, index, CGps.getCPtr(x), x);
    return new CGps(cPtr, true);
  }
  
  /**
   * Protected so CDataSourceIf can wrap the list pointer it receives; the wrapper takes ownership
   * unconditionally.
   */
  protected CGpsList(long cPtr) {
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CGpsList obj) {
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
        cdetectorlibJNI.delete_CGpsList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public final boolean append(CGps x) {
    modCount++;
    cdetectorlibJNI.CGpsList_doAdd__SWIG_0(swigCPtr, this, CGps.getCPtr(x), x);
    return true;
  }
  
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    cdetectorlibJNI.CGpsList_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }
  
  public CGpsList() {
    this(cdetectorlibJNI.new_CGpsList__SWIG_0());
  }
  
  public final void reserve(long n) {
    cdetectorlibJNI.CGpsList_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty() {
    return cdetectorlibJNI.CGpsList_isEmpty(swigCPtr, this);
  }
  
  public void clear() {
    cdetectorlibJNI.CGpsList_clear(swigCPtr, this);
  }
  
  public int size() {
    return cdetectorlibJNI.CGpsList_doSize(swigCPtr, this);
  }
  
  public Object remove(int index) {
    modCount++;
    long cPtr = cdetectorlibJNI.CGpsList_doRemove(swigCPtr, this, index);
    return new CGps(cPtr, true);
  }
  
  public Object get(int index) {
    long cPtr = cdetectorlibJNI.CGpsList_doGet(swigCPtr, this, index);
    return new CGps(cPtr, false);
  }
}

/*
 * Lets Java code act as a data source of GPS and motion samples behind a native pointer. getGps
 * and getMotion take a time window, a sort order and a count limit, and return list wrappers that
 * own their native memory. The public constructor creates the native object and then connects this
 * object to it, and the ownership methods decide whether delete frees the native side.
 */
package com.gallevo.sdk.cdetectorlib;

public class CDataSourceIf {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CDataSourceIf(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CDataSourceIf obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CDataSourceIf(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Ownership is dropped first, so delete only zeroes the pointer and never calls the native
   * delete.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    cdetectorlibJNI.CDataSourceIf_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    cdetectorlibJNI.CDataSourceIf_change_ownership(this, swigCPtr, true);
  }
  
  public CGpsList getGps(long startTime, long endTime, boolean ascending, int maxCount) {
    return new CGpsList(cdetectorlibJNI.CDataSourceIf_getGps(swigCPtr, this, startTime, endTime, ascending, maxCount));
  }
  
  public CMotionList getMotion(long startTime, long endTime, boolean ascending, int maxCount) {
    return new CMotionList(cdetectorlibJNI.CDataSourceIf_getMotion(swigCPtr, this, startTime, endTime, ascending, maxCount));
  }
  
  public CDataSourceIf() {
    this(cdetectorlibJNI.new_CDataSourceIf(), true);
    // Must follow this(...), since swigCPtr is set only there.
    cdetectorlibJNI.CDataSourceIf_director_connect(this, swigCPtr, true, true);
  }
}

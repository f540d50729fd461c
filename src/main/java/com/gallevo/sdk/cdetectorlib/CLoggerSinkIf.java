/*
 * Defines four logging entry points (debug, info, warn and error), each taking a tag and a message
 * and forwarding them with swigCPtr to a cdetectorlibJNI call. The methods are not final, so a
 * subclass can override them. The public constructor connects the new Java object to its native
 * counterpart.
 */
package com.gallevo.sdk.cdetectorlib;

public class CLoggerSinkIf {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CLoggerSinkIf(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CLoggerSinkIf obj) {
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
        cdetectorlibJNI.delete_CLoggerSinkIf(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Drops ownership before delete, so the native object is not deleted and only the pointer is
   * forgotten.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    cdetectorlibJNI.CLoggerSinkIf_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    cdetectorlibJNI.CLoggerSinkIf_change_ownership(this, swigCPtr, true);
  }
  
  public void logDebug(String tag, String msg) {
    cdetectorlibJNI.CLoggerSinkIf_logDebug(swigCPtr, this, tag, msg);
  }
  
  public void logInfo(String tag, String msg) {
    cdetectorlibJNI.CLoggerSinkIf_logInfo(swigCPtr, this, tag, msg);
  }
  
  public void logWarn(String tag, String msg) {
    cdetectorlibJNI.CLoggerSinkIf_logWarn(swigCPtr, this, tag, msg);
  }
  
  public void logError(String tag, String msg) {
    cdetectorlibJNI.CLoggerSinkIf_logError(swigCPtr, this, tag, msg);
  }
  
  public CLoggerSinkIf() {
    this(cdetectorlibJNI.new_CLoggerSinkIf(), true);
    // Has to run after this(...), which is where swigCPtr is assigned.
    cdetectorlibJNI.CLoggerSinkIf_director_connect(this, swigCPtr, true, true);
  }
}

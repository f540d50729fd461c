/*
 * Builds a native logger configuration from a LogLevel and a CLoggerSinkIf, or with defaults from
 * the no-argument constructor. It exposes no accessors, so other wrappers reach it through
 * getCPtr.
 */
package com.gallevo.sdk.cdetectorlib;

public class CLoggerConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  private CLoggerConfig(long cPtr) {
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CLoggerConfig obj) {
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
        cdetectorlibJNI.delete_sa592488(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public CLoggerConfig() {
    this(cdetectorlibJNI.new_sa592488__SWIG_0());
  }
  
  public CLoggerConfig(LogLevel level, CLoggerSinkIf sink) {
    // A null sink is sent as pointer 0; a null level throws NullPointerException at swigValue.
    this(cdetectorlibJNI.new_sa592488__SWIG_1(level.swigValue(), CLoggerSinkIf.getCPtr(sink), sink));
  }
}

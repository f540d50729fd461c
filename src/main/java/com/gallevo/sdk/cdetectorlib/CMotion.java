/*
 * Stores one motion sample in native memory, built from accelerometer and gyro axes, the magnet
 * values, a calibration flag and a timestamp. This class offers only construction and cleanup, and
 * getCPtr lets other wrappers pass the sample to native calls.
 */
package com.gallevo.sdk.cdetectorlib;

public class CMotion {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * With cMemoryOwn false, delete only drops the pointer and keeps the native sample; both public
   * constructors pass true.
   */
  protected CMotion(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CMotion obj) {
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
        cdetectorlibJNI.delete_sa5d1081(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public CMotion() {
    this(cdetectorlibJNI.new_sa5d1081__SWIG_0(), true);
  }
  
  public CMotion(double accelerometerX, double accelerometerY, double accelerometerZ, double gyroX, double gyroY, double gyroZ, double magnet, double magnetX, double magnetY, boolean isMagneticFieldCalibrated, long timestamp) {
    this(cdetectorlibJNI.new_sa5d1081__SWIG_1(accelerometerX, accelerometerY, accelerometerZ, gyroX, gyroY, gyroZ, magnet, magnetX, magnetY, isMagneticFieldCalibrated, timestamp), true);
  }
}

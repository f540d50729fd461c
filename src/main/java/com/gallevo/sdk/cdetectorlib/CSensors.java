/*
 * Holds a native record of which sensors are available, filled in through six boolean setters that
 * each write one field through cdetectorlibJNI. An instance reaches
 * CTripProcessor.Config.setSensors, which passes its address from getCPtr. The native record is
 * freed by delete() from finalize() while this wrapper owns it.
 */
package com.gallevo.sdk.cdetectorlib;

public class CSensors {
  private transient long swigCPtr;
  /**
   * True while this wrapper must free the native record.
   */
  protected transient boolean swigCMemOwn;

  private CSensors(long cPtr) {
    this.swigCMemOwn = true;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(CSensors obj) {
    // A null argument becomes address 0L for the native side.
    return obj == null?0L:obj.swigCPtr;
  }

  protected void finalize() {
    this.delete();
  }

  private synchronized void delete() {
    if(this.swigCPtr != 0L) {
      // The flag is cleared before freeing, so repeated calls release the record at most once.
      if(this.swigCMemOwn) {
        this.swigCMemOwn = false;
        cdetectorlibJNI.delete_s54ab9e5(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

  }

  public final void setGpsAvailable(boolean gpsAvailable) {
    cdetectorlibJNI.s54ab9e5_gpsAvailable_set(this.swigCPtr, this, gpsAvailable);
  }

  public final void setAccelerometerAvailable(boolean accelerometerAvailable) {
    cdetectorlibJNI.s54ab9e5_accelerometerAvailable_set(this.swigCPtr, this, accelerometerAvailable);
  }

  public final void setGravityAvailable(boolean gravityAvailable) {
    cdetectorlibJNI.s54ab9e5_gravityAvailable_set(this.swigCPtr, this, gravityAvailable);
  }

  public final void setGyroscopeAvailable(boolean gyroscopeAvailable) {
    cdetectorlibJNI.s54ab9e5_gyroscopeAvailable_set(this.swigCPtr, this, gyroscopeAvailable);
  }

  public final void setMagnetometerAvailable(boolean magnetometerAvailable) {
    cdetectorlibJNI.s54ab9e5_magnetometerAvailable_set(this.swigCPtr, this, magnetometerAvailable);
  }

  public final void setProximityAvailable(boolean proximityAvailable) {
    cdetectorlibJNI.s54ab9e5_proximityAvailable_set(this.swigCPtr, this, proximityAvailable);
  }

  /**
   * No getters are exposed, so values set here can only be read on the native side.
   */
  public CSensors() {
    this(cdetectorlibJNI.new_s54ab9e5());
  }
}

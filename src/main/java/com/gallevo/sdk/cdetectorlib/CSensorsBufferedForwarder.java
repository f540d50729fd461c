/*
 * Feeds one time step of sensor readings into a native buffering forwarder that is built around a
 * CTripProcessor. The three process100HzData overloads differ only in how many sensor slots they
 * carry, and each passes its arguments unchanged and in order to its own native entry point. Every
 * slot is five values, which sets the argument counts: GPS, accelerometer and gravity give 3 × 5 =
 * 15; adding magnetometer, gyroscope and rotation gives 30; adding sensor7 to sensor10 gives 50.
 * The caller must convert readings to the units in the parameter names before the call. The native
 * forwarder is freed by delete() from finalize() while owned.
 */
package com.gallevo.sdk.cdetectorlib;

public class CSensorsBufferedForwarder {
  private transient long swigCPtr;
  /**
   * True while this wrapper must free the native forwarder.
   */
  protected transient boolean swigCMemOwn;

  private CSensorsBufferedForwarder(long cPtr) {
    this.swigCMemOwn = true;
    this.swigCPtr = cPtr;
  }

  protected void finalize() {
    this.delete();
  }

  /**
   * Synchronized so that the test of swigCPtr and its reset cannot interleave with another call to
   * delete().
   */
  private synchronized void delete() {
    if(this.swigCPtr != 0L) {
      if(this.swigCMemOwn) {
        this.swigCMemOwn = false;
        cdetectorlibJNI.delete_CSensorsBufferedForwarder(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

  }

  public CSensorsBufferedForwarder(CTripProcessor callback) {
    // The processor is sent both as a native address and as the Java object; a null processor
    // becomes address 0L through CTripProcessor.getCPtr.
    this(cdetectorlibJNI.new_CSensorsBufferedForwarder(CTripProcessor.getCPtr(callback), callback));
  }

  /**
   * Each slot is an availability flag, its own timestamp and three values. GPS carries latitude,
   * longitude and an error radius in meters, while accelerometer and gravity values are in g.
   */
  public final void process100HzData(boolean isGpsAvailable, long gpsTimestamp, double latitude, double longitude, double averageErrorInMeters, boolean isAccelerometerAvailable, long accelerometerTimestamp, double accelXInG, double accelYInG, double accelZInG, boolean isGravityAvailable, long gravityTimestamp, double gravityXInG, double gravityYInG, double gravityZInG) {
    cdetectorlibJNI.CSensorsBufferedForwarder_process100HzData__SWIG_0(this.swigCPtr, this, isGpsAvailable, gpsTimestamp, latitude, longitude, averageErrorInMeters, isAccelerometerAvailable, accelerometerTimestamp, accelXInG, accelYInG, accelZInG, isGravityAvailable, gravityTimestamp, gravityXInG, gravityYInG, gravityZInG);
  }

  /**
   * Extends the first overload with magnetometer values in microtesla, gyroscope rates in radians
   * per second and a rotation slot. All values are positional, so swapping two doubles of the same
   * type compiles but feeds the wrong axis.
   */
  public final void process100HzData(boolean isGpsAvailable, long gpsTimestamp, double latitude, double longitude, double averageErrorInMeters, boolean isAccelerometerAvailable, long accelerometerTimestamp, double accelXInG, double accelYInG, double accelZInG, boolean isGravityAvailable, long gravityTimestamp, double gravityXInG, double gravityYInG, double gravityZInG, boolean isMagnetometerAvailable, long magnetometerTimestamp, double magnetometerXInMicroTesla, double magnetometerYInMicroTesla, double magnetometerZInMicroTesla, boolean isGyroscopeAvailable, long gyroscopeTimestamp, double rotationRateXInRadianPerSecond, double rotationRateYInRadianPerSecond, double rotationRateZInRadianPerSecond, boolean isRotationAvailable, long rotationTimestamp, double rotationX, double rotationY, double rotationZ) {
    cdetectorlibJNI.CSensorsBufferedForwarder_process100HzData__SWIG_1(this.swigCPtr, this, isGpsAvailable, gpsTimestamp, latitude, longitude, averageErrorInMeters, isAccelerometerAvailable, accelerometerTimestamp, accelXInG, accelYInG, accelZInG, isGravityAvailable, gravityTimestamp, gravityXInG, gravityYInG, gravityZInG, isMagnetometerAvailable, magnetometerTimestamp, magnetometerXInMicroTesla, magnetometerYInMicroTesla, magnetometerZInMicroTesla, isGyroscopeAvailable, gyroscopeTimestamp, rotationRateXInRadianPerSecond, rotationRateYInRadianPerSecond, rotationRateZInRadianPerSecond, isRotationAvailable, rotationTimestamp, rotationX, rotationY, rotationZ);
  }

  /**
   * Adds the four generic slots sensor7 to sensor10, each again an availability flag, a timestamp
   * and x, y, z values. The units of these values are not fixed by this code.
   */
  public final void process100HzData(boolean isGpsAvailable, long gpsTimestamp, double latitude, double longitude, double averageErrorInMeters, boolean isAccelerometerAvailable, long accelerometerTimestamp, double accelXInG, double accelYInG, double accelZInG, boolean isGravityAvailable, long gravityTimestamp, double gravityXInG, double gravityYInG, double gravityZInG, boolean isMagnetometerAvailable, long magnetometerTimestamp, double magnetometerXInMicroTesla, double magnetometerYInMicroTesla, double magnetometerZInMicroTesla, boolean isGyroscopeAvailable, long gyroscopeTimestamp, double rotationRateXInRadianPerSecond, double rotationRateYInRadianPerSecond, double rotationRateZInRadianPerSecond, boolean isRotationAvailable, long rotationTimestamp, double rotationX, double rotationY, double rotationZ, boolean isSensor7Available, long sensor7Timestamp, double sensor7X, double sensor7Y, double sensor7Z, boolean isSensor8Available, long sensor8Timestamp, double sensor8X, double sensor8Y, double sensor8Z, boolean isSensor9Available, long sensor9Timestamp, double sensor9X, double sensor9Y, double sensor9Z, boolean isSensor10Available, long sensor10Timestamp, double sensor10X, double sensor10Y, double sensor10Z) {
    cdetectorlibJNI.CSensorsBufferedForwarder_process100HzData__SWIG_2(this.swigCPtr, this, isGpsAvailable, gpsTimestamp, latitude, longitude, averageErrorInMeters, isAccelerometerAvailable, accelerometerTimestamp, accelXInG, accelYInG, accelZInG, isGravityAvailable, gravityTimestamp, gravityXInG, gravityYInG, gravityZInG, isMagnetometerAvailable, magnetometerTimestamp, magnetometerXInMicroTesla, magnetometerYInMicroTesla, magnetometerZInMicroTesla, isGyroscopeAvailable, gyroscopeTimestamp, rotationRateXInRadianPerSecond, rotationRateYInRadianPerSecond, rotationRateZInRadianPerSecond, isRotationAvailable, rotationTimestamp, rotationX, rotationY, rotationZ, isSensor7Available, sensor7Timestamp, sensor7X, sensor7Y, sensor7Z, isSensor8Available, sensor8Timestamp, sensor8X, sensor8Y, sensor8Z, isSensor9Available, sensor9Timestamp, sensor9X, sensor9Y, sensor9Z, isSensor10Available, sensor10Timestamp, sensor10X, sensor10Y, sensor10Z);
  }
}

/*
 * Write-only native record of trip facts: country code, distance in meters, non-idle time in
 * milliseconds, vehicle type, and left and right turn counts. Each setter forwards directly to one
 * native field setter, and the record is freed by delete() from finalize() while owned.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  private CTripInfo(long cPtr) {
    this.swigCMemOwn = true;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(CTripInfo obj) {
    // A null record becomes address 0L for native callers.
    return obj == null?0L:obj.swigCPtr;
  }

  protected void finalize() {
    this.delete();
  }

  private synchronized void delete() {
    if(this.swigCPtr != 0L) {
      // The ownership flag is cleared before freeing, so repeated calls cannot release the record
      // twice.
      if(this.swigCMemOwn) {
        this.swigCMemOwn = false;
        cdetectorlibJNI.delete_sdd8bb11(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

  }

  public final void setCountryCode(String countryCode) {
    cdetectorlibJNI.sdd8bb11_countryCode_set(this.swigCPtr, this, countryCode);
  }

  public final void setDistance(double distanceInMeters) {
    cdetectorlibJNI.sdd8bb11_distance_set(this.swigCPtr, this, distanceInMeters);
  }

  public final void setNonIdleTimeMilliseconds(long nonIdleTimeMillisecond) {
    cdetectorlibJNI.sdd8bb11_nonIdleTimeMillisecond_set(this.swigCPtr, this, nonIdleTimeMillisecond);
  }

  public final void setVehicleType(VehicleType vehicleType) {
    // The enum crosses to native code as its integer swigValue(), so a null vehicleType throws
    // NullPointerException before any native call.
    cdetectorlibJNI.sdd8bb11_vehicleType_set(this.swigCPtr, this, vehicleType.swigValue());
  }

  /**
   * The Java short type limits the count to 32767 on this side of the call.
   */
  public final void setNumTotalLeftTurns(short numTotalLeftTurns) {
    cdetectorlibJNI.sdd8bb11_numTotalLeftTurns_set(this.swigCPtr, this, numTotalLeftTurns);
  }

  public final void setNumTotalRightTurns(short numTotalRightTurns) {
    cdetectorlibJNI.sdd8bb11_numTotalRightTurns_set(this.swigCPtr, this, numTotalRightTurns);
  }

  public CTripInfo() {
    this(cdetectorlibJNI.new_sdd8bb11());
  }
}

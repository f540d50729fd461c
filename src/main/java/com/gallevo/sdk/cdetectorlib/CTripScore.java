/*
 * Gives read-only access to a native trip score, and each getter fetches the current value from
 * the native object on every call instead of caching it. Numeric scores come back as doubles, and
 * each category rating is converted from its native value through Rating.fromValue. A wrapper owns
 * its native object by default and frees it when finalized.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripScore {
  /**
   * Defaults to owning, so wrappers made by the default constructor or wrapped around a scorer
   * result release their native memory.
   */
  protected transient boolean swigCMemOwn = true;
  private transient long swigCPtr;
  
  protected CTripScore(long cPtr) {
    this.swigCPtr = cPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  private synchronized void delete() {
    // Ownership is cleared before the native free and the pointer is zeroed afterwards, so a
    // repeated call is a no-op.
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        cdetectorlibJNI.delete_s9a4b761(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
  
  public final double getPhoneUseScore() {
    return cdetectorlibJNI.s9a4b761_phoneUseScore_get(this.swigCPtr, this);
  }
  
  public final double getRapidAccelerationScore() {
    return cdetectorlibJNI.s9a4b761_rapidAccelerationScore_get(this.swigCPtr, this);
  }
  
  public final double getHardBrakeScore() {
    return cdetectorlibJNI.s9a4b761_hardBrakeScore_get(this.swigCPtr, this);
  }
  
  public final double getOverspeedingScore() {
    return cdetectorlibJNI.s9a4b761_overspeedingScore_get(this.swigCPtr, this);
  }
  
  public final double getHardTurnScore() {
    return cdetectorlibJNI.s9a4b761_hardTurnScore_get(this.swigCPtr, this);
  }
  
  public final Rating getPhoneUseRating() {
    return Rating.fromValue(cdetectorlibJNI.s9a4b761_phoneUseRating_get(this.swigCPtr, this));
  }
  
  public final Rating getRapidAccelerationRating() {
    return Rating.fromValue(cdetectorlibJNI.s9a4b761_rapidAccelerationRating_get(this.swigCPtr, this));
  }
  
  public final Rating getHardBrakeRating() {
    return Rating.fromValue(cdetectorlibJNI.s9a4b761_hardBrakeRating_get(this.swigCPtr, this));
  }
  
  public final Rating getOverspeedingRating() {
    return Rating.fromValue(cdetectorlibJNI.s9a4b761_overspeedingRating_get(this.swigCPtr, this));
  }
  
  public final Rating getHardTurnRating() {
    return Rating.fromValue(cdetectorlibJNI.s9a4b761_hardTurnRating_get(this.swigCPtr, this));
  }
  
  public final double getGallevoScore() {
    return cdetectorlibJNI.s9a4b761_zendriveScore_get(this.swigCPtr, this);
  }
  
  public CTripScore() {
    this(cdetectorlibJNI.new_s9a4b761());
  }
}

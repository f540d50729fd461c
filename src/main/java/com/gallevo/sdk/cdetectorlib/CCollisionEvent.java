/*
 * Wraps a native collision event held by the pointer in swigCPtr, and every accessor forwards that
 * pointer plus this object to a cdetectorlibJNI call. An instance is built from a CEvent, can be
 * checked with isValid, and can be turned back into a separate, owned CEvent with toEvent. The
 * collision readings are read-only: doubles, an int heading and a boolean; callbackType and
 * confidence can also be set. Cleanup runs only from finalize, since delete is private.
 */
package com.gallevo.sdk.cdetectorlib;

public class CCollisionEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  private CCollisionEvent(long cPtr) {
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }
  
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }
  
  /**
   * Clears the ownership flag before the native delete and zeroes the pointer after it, so a
   * second call does nothing; without ownership it only forgets the pointer.
   */
  private synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CCollisionEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public CCollisionEvent(CEvent e) {
    // e is passed beside its pointer so it stays reachable for the length of the native call; a
    // null e yields pointer 0 from CEvent.getCPtr.
    this(cdetectorlibJNI.new_CCollisionEvent(CEvent.getCPtr(e), e));
  }
  
  public final boolean isValid() {
    return cdetectorlibJNI.CCollisionEvent_isValidCollisionEvent(swigCPtr, this);
  }
  
  public final CEvent toEvent() {
    // The result owns its native object, so its own finalize deletes it independently of this
    // collision event.
    return new CEvent(cdetectorlibJNI.CCollisionEvent_toEvent(swigCPtr, this), true);
  }
  
  public static enum CallbackType {
    UNKNOWN,
    FIRST,
    SECOND,
    THIRD;
    
    public final int getValue() { return swigValue; }
    private final int swigValue = SwigNext.next++;
    
    /**
     * Values run from 0 in declaration order (UNKNOWN 0 through THIRD 3), so the index lookup hits
     * first: 2 gives swigValues[2], which is SECOND. The scan covers any mismatch, and a value
     * such as 7 or -1 falls through to the exception.
     */
    public static CallbackType swigToEnum(int swigValue) {
      CallbackType[] swigValues = CallbackType.class.getEnumConstants();
      if(swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for(CallbackType swigEnum : swigValues)
        if(swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + CallbackType.class + " with value " + swigValue);
    }
    
    // Counter for the constants' values; an enum's own static fields can't be used in its initializers.
    private static final class SwigNext {
      private static int next;
    }
  }

  public final void setCallbackType(CallbackType value) {
    // A null value throws NullPointerException at getValue before any native call.
    cdetectorlibJNI.CCollisionEvent_callbackType_set(swigCPtr, this, value.getValue());
  }
  
  public final CallbackType getCallbackType() {
    return CallbackType.swigToEnum(cdetectorlibJNI.CCollisionEvent_callbackType_get(swigCPtr, this));
  }
  
  public final void setConfidence(short value) {
    cdetectorlibJNI.CCollisionEvent_confidence_set(swigCPtr, this, value);
  }
  
  public final short getConfidence() {
    return cdetectorlibJNI.CCollisionEvent_confidence_get(swigCPtr, this);
  }
  
  public final double getSpeedAtImpact() {
    return cdetectorlibJNI.CCollisionEvent_speedAtImpact_get(swigCPtr, this);
  }
  
  public final double getMaxGForceNearImpact() {
    return cdetectorlibJNI.CCollisionEvent_maxGForceNearImpact_get(swigCPtr, this);
  }
  
  public final int getHeadingNearImpact() {
    return cdetectorlibJNI.CCollisionEvent_headingNearImpact_get(swigCPtr, this);
  }
  
  public final double getDecelerationRateAtImpact() {
    return cdetectorlibJNI.CCollisionEvent_decelerationRateAtImpact_get(swigCPtr, this);
  }
  
  public final double getBrakeDistanceAtImpact() {
    return cdetectorlibJNI.CCollisionEvent_brakeDistanceAtImpact_get(swigCPtr, this);
  }
  
  public final boolean isAirbagDeployedAtImpact() {
    return cdetectorlibJNI.CCollisionEvent_airbagDeployedAtImpact_get(swigCPtr, this);
  }
}

/*
 * Wraps a native trip-processor callback object so trip notifications can pass between native code
 * and Java. The public constructor allocates the native object, owns it, and connects it back to
 * this Java instance, so native code can dispatch walking, event, trail-point and turn
 * notifications to Java overrides. Each Java method forwards to the native side with the stored
 * pointer. Ownership lives in swigCMemOwn, and the release and take methods update the Java flag
 * and the native side together.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripProcessorCallbackIf {
  /**
   * True while this wrapper must free the native object; it is cleared before freeing, so a second
   * delete cannot free it again.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected CTripProcessorCallbackIf(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CTripProcessorCallbackIf obj)
  {
    // A null wrapper maps to a zero pointer, which native code receives as no object.
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  @Override
  protected void finalize()
  {
    delete();
  }
  
  public synchronized void delete()
  {
    // A zero pointer means the wrapper was already deleted or disconnected, so repeated calls do
    // nothing.
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        cdetectorlibJNI.delete_CTripProcessorCallbackIf(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
  
  protected void swigDirectorDisconnect()
  {
    // Ownership is dropped first, so delete only clears the pointer and leaves the native object
    // alive.
    this.swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership()
  {
    this.swigCMemOwn = false;
    cdetectorlibJNI.CTripProcessorCallbackIf_change_ownership(this, this.swigCPtr, false);
  }
  
  public void swigTakeOwnership()
  {
    this.swigCMemOwn = true;
    cdetectorlibJNI.CTripProcessorCallbackIf_change_ownership(this, this.swigCPtr, true);
  }
  
  public void walkingDetected(long timestampMs) {
    cdetectorlibJNI.CTripProcessorCallbackIf_walkingDetected(this.swigCPtr, this, timestampMs);
  }
  
  public void walkingStopped(long timestampMs) {
    cdetectorlibJNI.CTripProcessorCallbackIf_walkingStopped(this.swigCPtr, this, timestampMs);
  }
  
  public void saveEvent(CEvent event) {
    cdetectorlibJNI.CTripProcessorCallbackIf_saveEvent(this.swigCPtr, this, CEvent.getCPtr(event), event);
  }
  
  public void saveTripTrailPoint(CTripTrailPoint point) {
    cdetectorlibJNI.CTripProcessorCallbackIf_saveTripTrailPoint(this.swigCPtr, this, CTripTrailPoint.getCPtr(point), point);
  }
  
  // Subclasses go through the explicit native call so the director does not dispatch back into Java.
  public void leftTurnDetected(String tripId) {
    if (getClass() == CTripProcessorCallbackIf.class) cdetectorlibJNI.CTripProcessorCallbackIf_leftTurnDetected(this.swigCPtr, this, tripId); else
      cdetectorlibJNI.CTripProcessorCallbackIf_leftTurnDetectedSwigExplicitCTripProcessorCallbackIf(this.swigCPtr, this, tripId);
  }
  
  public void rightTurnDetected(String tripId) {
    if (getClass() == CTripProcessorCallbackIf.class) cdetectorlibJNI.CTripProcessorCallbackIf_rightTurnDetected(this.swigCPtr, this, tripId); else
      cdetectorlibJNI.CTripProcessorCallbackIf_rightTurnDetectedSwigExplicitCTripProcessorCallbackIf(this.swigCPtr, this, tripId);
  }
  
  public CTripProcessorCallbackIf() {
    this(cdetectorlibJNI.new_CTripProcessorCallbackIf(), true);
    cdetectorlibJNI.CTripProcessorCallbackIf_director_connect(this, this.swigCPtr, true, true);
  }
}

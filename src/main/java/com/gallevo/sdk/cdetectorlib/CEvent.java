/*
 * Carries one detected event in native memory: its type, detector id, start and end timestamps,
 * start and end coordinates, severity and a free data string. Each is read and written through a
 * cdetectorlibJNI call on swigCPtr. EventType and Severity cross the boundary as ints via
 * swigValue and swigToEnum. Wrappers made with cMemoryOwn false, as by CEventList.get, only refer
 * to the native event and never delete it; those made by the public constructors own it.
 */
package com.gallevo.sdk.cdetectorlib;

public class CEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * Protected so lists and CCollisionEvent.toEvent can wrap pointers they obtain, choosing whether
   * this wrapper deletes the native event.
   */
  protected CEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CEvent obj) {
    // A null event maps to pointer 0 instead of throwing.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }
  
  /**
   * Private, so the native event is released only when the garbage collector finalizes an owning
   * wrapper; zeroing swigCPtr keeps that to one native delete.
   */
  private synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_sd54a3d9(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public final void setEventType(EventType value) {
    // A null type throws NullPointerException at swigValue before reaching native code;
    // setSeverity behaves the same way.
    cdetectorlibJNI.sd54a3d9_eventType_set(swigCPtr, this, value.swigValue());
  }
  
  public final EventType getEventType() {
    return EventType.swigToEnum(cdetectorlibJNI.sd54a3d9_eventType_get(swigCPtr, this));
  }
  
  public final void setEventDetectorId(String value) {
    cdetectorlibJNI.sd54a3d9_eventDetectorId_set(swigCPtr, this, value);
  }
  
  public final String getEventDetectorId() {
    return cdetectorlibJNI.sd54a3d9_eventDetectorId_get(swigCPtr, this);
  }
  
  public final void setTimestamp(long value) {
    cdetectorlibJNI.sd54a3d9_timestamp_set(swigCPtr, this, value);
  }
  
  public final long getTimestamp() {
    return cdetectorlibJNI.sd54a3d9_timestamp_get(swigCPtr, this);
  }
  
  public final void setTimestampEnd(long value) {
    cdetectorlibJNI.sd54a3d9_timestampEnd_set(swigCPtr, this, value);
  }
  
  public final long getTimestampEnd() {
    return cdetectorlibJNI.sd54a3d9_timestampEnd_get(swigCPtr, this);
  }
  
  public final void setLatitudeStart(double value) {
    cdetectorlibJNI.sd54a3d9_latitudeStart_set(swigCPtr, this, value);
  }
  
  public final double getLatitudeStart() {
    return cdetectorlibJNI.sd54a3d9_latitudeStart_get(swigCPtr, this);
  }
  
  public final void setLongitudeStart(double value) {
    cdetectorlibJNI.sd54a3d9_longitudeStart_set(swigCPtr, this, value);
  }
  
  public final double getLongitudeStart() {
    return cdetectorlibJNI.sd54a3d9_longitudeStart_get(swigCPtr, this);
  }
  
  public final void setLatitudeEnd(double value) {
    cdetectorlibJNI.sd54a3d9_latitudeEnd_set(swigCPtr, this, value);
  }
  
  public final double getLatitudeEnd() {
    return cdetectorlibJNI.sd54a3d9_latitudeEnd_get(swigCPtr, this);
  }
  
  public final void setLongitudeEnd(double value) {
    cdetectorlibJNI.sd54a3d9_longitudeEnd_set(swigCPtr, this, value);
  }
  
  public final double getLongitudeEnd() {
    return cdetectorlibJNI.sd54a3d9_longitudeEnd_get(swigCPtr, this);
  }
  
  public final void setSeverity(Severity value) {
    cdetectorlibJNI.sd54a3d9_severity_set(swigCPtr, this, value.swigValue());
  }
  
  public final Severity getSeverity() {
    return Severity.swigToEnum(cdetectorlibJNI.sd54a3d9_severity_get(swigCPtr, this));
  }
  
  public final void setData(String value) {
    cdetectorlibJNI.sd54a3d9_data_set(swigCPtr, this, value);
  }
  
  public final String getData() {
    return cdetectorlibJNI.sd54a3d9_data_get(swigCPtr, this);
  }
  
  public CEvent() {
    this(cdetectorlibJNI.new_sd54a3d9__SWIG_0(), true);
  }
  
  public CEvent(EventType eventType, String eventDetectorId, long timestamp, long timestampEnd, double latitudeStart, double longitudeStart, double latitudeEnd, double longitudeEnd, Severity severity, String data) {
    // Both enums are reduced to ints up front, so a null eventType or severity fails here before
    // any native object is created.
    this(cdetectorlibJNI.new_sd54a3d9__SWIG_1(eventType.swigValue(), eventDetectorId, timestamp, timestampEnd, latitudeStart, longitudeStart, latitudeEnd, longitudeEnd, severity.swigValue(), data), true);
  }
}

/*
 * Pairs a detector id string with a list of events in one native object, which is set and read
 * through cdetectorlibJNI calls on swigCPtr.
 */
package com.gallevo.sdk.cdetectorlib;

public class CEventData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CEventData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CEventData obj) {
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
        cdetectorlibJNI.delete_sf79cf82(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public final void setEventDetectorId(String value) {
    cdetectorlibJNI.sf79cf82_eventDetectorId_set(swigCPtr, this, value);
  }
  
  public final String getEventDetectorId() {
    return cdetectorlibJNI.sf79cf82_eventDetectorId_get(swigCPtr, this);
  }
  
  public final void setEvents(CEventList value) {
    // A null value sends pointer 0 along with the null object.
    cdetectorlibJNI.sf79cf82_events_set(swigCPtr, this, CEventList.getCPtr(value), value);
  }
  
  public final CEventList getEvents() {
    long cPtr = cdetectorlibJNI.sf79cf82_events_get(swigCPtr, this);
    // A zero pointer becomes null. Otherwise the wrapper is built without ownership, so collecting
    // it never passes the list to the native delete, unlike a CEventList made with new.
    return (cPtr == 0) ? null : new CEventList(cPtr, false);
  }
  
  public CEventData() {
    this(cdetectorlibJNI.new_sf79cf82(), true);
  }
}

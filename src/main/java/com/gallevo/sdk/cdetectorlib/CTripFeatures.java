/*
 * Gives read-only access to named trip features kept natively. The names come back as a
 * CStringList, and each name can be tested with hasFeature and read as a string with
 * getFeatureValue. CTripProcessor.getTripFeatures wraps its native result through the protected
 * constructor, which marks it owned, so delete() frees it on finalization.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripFeatures {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CTripFeatures(long cPtr) {
    this.swigCMemOwn = true;
    this.swigCPtr = cPtr;
  }

  protected void finalize() {
    this.delete();
  }

  private synchronized void delete() {
    if(this.swigCPtr != 0L) {
      if(this.swigCMemOwn) {
        this.swigCMemOwn = false;
        cdetectorlibJNI.delete_s25154b9(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

  }

  public final CStringList getFeatureNames() {
    // Each call wraps the native result in a new CStringList that is marked as owning it.
    return new CStringList(cdetectorlibJNI.s25154b9_s0d8b52c(this.swigCPtr, this));
  }

  public final boolean hasFeature(String name) {
    return cdetectorlibJNI.s25154b9_s070c826(this.swigCPtr, this, name);
  }

  public final String getFeatureValue(String name) {
    return cdetectorlibJNI.s25154b9_s9905a4d(this.swigCPtr, this, name);
  }

  public CTripFeatures() {
    this(cdetectorlibJNI.new_s25154b9());
  }
}

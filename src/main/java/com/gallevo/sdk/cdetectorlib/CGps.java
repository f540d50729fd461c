package com.gallevo.sdk.cdetectorlib;

/**
 * Native GPS sample, as CGpsList and CTripProcessor hand it over. No caller names its fields or a
 * native call of its own, so it only carries the pointer: it never frees the sample.
 */
public class CGps {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CGps(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGps obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}

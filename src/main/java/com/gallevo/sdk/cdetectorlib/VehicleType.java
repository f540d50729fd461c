package com.gallevo.sdk.cdetectorlib;

/**
 * SWIG enum for the vehicle types the native scorer takes. Its constants and their values live in
 * the native library, which is not in the tree, and no Java code names one, so none is declared.
 */
public enum VehicleType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  private final int swigValue = SwigNext.next++;

  // Counter for the constants' values; an enum's own static fields can't be used in its initializers.
  private static final class SwigNext {
    private static int next;
  }
}

package com.gallevo.sdk.cdetectorlib;

/**
 * SWIG enum for the measurements of the native processor's detections. Its constants and their
 * values live in the native library, which is not in the tree, and no Java code names one, so none
 * is declared.
 */
public enum Measurement {
  ;

  public static Measurement swigToEnum(int swigValue) {
    for (Measurement swigEnum : Measurement.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Measurement.class + " with value " + swigValue);
  }

  private final int swigValue = SwigNext.next++;

  // Counter for the constants' values; an enum's own static fields can't be used in its initializers.
  private static final class SwigNext {
    private static int next;
  }
}

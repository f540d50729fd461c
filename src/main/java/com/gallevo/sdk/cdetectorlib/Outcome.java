package com.gallevo.sdk.cdetectorlib;

/**
 * SWIG enum for the outcomes of the native processor's calls and detections. Its constants and
 * their values live in the native library, which is not in the tree, and no Java code names one, so
 * none is declared.
 */
public enum Outcome {
  ;

  public static Outcome swigToEnum(int swigValue) {
    for (Outcome swigEnum : Outcome.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Outcome.class + " with value " + swigValue);
  }

  private final int swigValue = SwigNext.next++;

  // Counter for the constants' values; an enum's own static fields can't be used in its initializers.
  private static final class SwigNext {
    private static int next;
  }
}

package com.gallevo.sdk.cdetectorlib;

/**
 * SWIG enum for the severities of the native detector's events. Its constants and their values live
 * in the native library, which is not in the tree, and no Java code names one, so none is declared.
 */
public enum Severity {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static Severity swigToEnum(int swigValue) {
    for (Severity swigEnum : Severity.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Severity.class + " with value " + swigValue);
  }

  private final int swigValue = SwigNext.next++;

  // Counter for the constants' values; an enum's own static fields can't be used in its initializers.
  private static final class SwigNext {
    private static int next;
  }
}

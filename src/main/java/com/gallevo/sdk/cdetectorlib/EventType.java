package com.gallevo.sdk.cdetectorlib;

/**
 * SWIG enum for the event types of the native detector. Its constants and their values live in the
 * native library, which is not in the tree, and no Java code names one, so none is declared.
 */
public enum EventType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EventType swigToEnum(int swigValue) {
    for (EventType swigEnum : EventType.class.getEnumConstants())
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EventType.class + " with value " + swigValue);
  }

  private final int swigValue = SwigNext.next++;

  // Counter for the constants' values; an enum's own static fields can't be used in its initializers.
  private static final class SwigNext {
    private static int next;
  }
}

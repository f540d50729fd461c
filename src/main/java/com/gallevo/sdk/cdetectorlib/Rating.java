package com.gallevo.sdk.cdetectorlib;

/**
 * The ratings of a scored trip. Its constants and their values live in the native library, which
 * is not in the tree, and no Java code names one, so none is declared.
 */
public enum Rating {
  ;

  private final int value = Next.next++;

  /** The rating with this native value, or null if none has it. */
  public static Rating fromValue(int value) {
    for (Rating rating : values()) {
      if (rating.value == value) {
        return rating;
      }
    }
    return null;
  }

  // Counter for the constants' values; an enum's own static fields can't be used in its initializers.
  private static final class Next {
    private static int next;
  }
}

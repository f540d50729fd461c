package com.pelsarix.sdk;

final class ArgumentsUtil {

  /**
   * Static helpers only; any instantiation, even through reflection, throws.
   */
  private ArgumentsUtil() {
    throw new AssertionError();
  }

  public interface Validation<T> {
    T check();
  }

  /**
   * Performs a null-check of the provided value.
   *
   * @param value         The value to check
   * @param argumentLabel The label for the argument, to be used in the exception message.
   * @param <T>           The type of the value
   * @return The value passed in {@code value}
   * @throws IllegalArgumentException if {@code value} is null.
   */
  public static <T> T checkNotNull(T value, String argumentLabel) {
    if (value == null) {
      throw new IllegalArgumentException(String.format("%s can't be null", argumentLabel));
    }

    return value;
  }

  /**
   * Returns defaultValue when check() returns null or throws any Exception. Errors are not caught
   * and still propagate.
   */
  public static <T> T forceNotNull(Validation<T> validation, T defaultValue) {
    try {
      T value = validation.check();
      if (value == null) {
        return defaultValue;
      }

      return value;
    } catch (Exception e) {
      return defaultValue;
    }
  }
}

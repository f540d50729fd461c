/*
 * Wraps a token string; value and toString both return exactly the string given to create.
 */
package com.pelsarix.sdk;

final class ArmorToken {

  private final String token;

  private ArmorToken(String token) {
    this.token = token;
  }

  public static ArmorToken create(String token) {
    return new ArmorToken(token);
  }

  @Override public String toString() {
    return token;
  }

  public String value() {
    return token;
  }
}

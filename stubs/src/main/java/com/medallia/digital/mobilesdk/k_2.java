package com.medallia.digital.mobilesdk;

/** Part of the Medallia Digital SDK stand-in (see l_2): an error the SDK reports, code a(), message b(). */
public class k_2 {
  private final int code;
  private final String message;

  public k_2(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int a() {
    return code;
  }

  public String b() {
    return message;
  }
}

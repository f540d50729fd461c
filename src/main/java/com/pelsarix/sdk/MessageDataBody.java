package com.pelsarix.sdk;

import p8.c_2;

/**
 * DataBody variant carrying a single text value.
 */
final class MessageDataBody implements DataBody {
  @c_2("text") private final String text;

  public MessageDataBody(String text) {
    this.text = text;
  }

  public String text() {
    return text;
  }
}

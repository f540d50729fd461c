/*
 * Plain-text DataBody payload that serializes its single string under the JSON key text.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class MessageDataBody implements DataBody {
  @SerializedName("text") private final String text;

  public MessageDataBody(String text) {
    this.text = text;
  }

  public String text() {
    return text;
  }
}

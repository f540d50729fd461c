/*
 * Outgoing message envelope that pairs a client-chosen message id and a type string with a
 * DataBody payload serialized under the JSON key data.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class MessageBody {
  @SerializedName("clientMessageId") private final String clientMessageId;
  @SerializedName("type")            private final String type;
  @SerializedName("data")            private final DataBody data;

  public MessageBody(DataBody body, String type, String clientMessageId) {
    this.data = body;
    this.type = type;
    this.clientMessageId = clientMessageId;
  }

  /**
   * Static factory that only forwards to the constructor, in the same argument order: body, type,
   * clientMessageId.
   */
  public static MessageBody create(DataBody body, String type, String clientMessageId) {
    return new MessageBody(body, type, clientMessageId);
  }

  public DataBody body() {
    return data;
  }

  public String clientMessageId() {
    return clientMessageId;
  }

  public String type() {
    return type;
  }
}

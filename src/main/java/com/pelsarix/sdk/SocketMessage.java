/*
 * Models one message event received over the socket, filled from JSON by field name. It can hold
 * one nested child message. Two messages are equal when their ids are equal, and they sort by
 * time. EMPTY provides a placeholder whose fields hold empty values, whose type is "none", and
 * whose child is null.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public final class SocketMessage implements Comparable<SocketMessage> {

  /**
   * A shared placeholder. Its receipts list is a mutable ArrayList, so a caller that adds to it
   * changes it for every user of EMPTY.
   */
  static final SocketMessage EMPTY =
      new SocketMessage("", false, "none", "", "", "", "", "", 0,
          new Sender("", "", "", ""), new ArrayList<Receipt>(), ChatMessageData.EMPTY, null);
  @SerializedName("child") private final SocketMessage child;
  @SerializedName("channel") private final String channel;
  @SerializedName("clientMessageId") private final String clientMessageId;
  @SerializedName("data") private final ChatMessageData data;
  @SerializedName("id") private final String id;
  @SerializedName("isInternal") private final boolean isInternal;
  @SerializedName("parentId") private final String parentId;
  @SerializedName("patientId") private final String patientId;
  @SerializedName("receipts") private final List<Receipt> receipts;
  @SerializedName("sender") private final Sender sender;
  @SerializedName("time") private final long time;
  @SerializedName("type") private final String type;
  @SerializedName("triageId") private final String triageId;

  public SocketMessage(String channel, boolean isInternal, String type, String id, String triageId,
      String patientId, String parentId, String clientMessageId, long time, Sender sender,
      List<Receipt> receipts, ChatMessageData data, SocketMessage child) {
    this.channel = channel;
    this.isInternal = isInternal;
    this.type = type;
    this.id = id;
    this.triageId = triageId;
    this.patientId = patientId;
    this.parentId = parentId;
    this.clientMessageId = clientMessageId;
    this.time = time;
    this.sender = sender;
    this.receipts = receipts;
    this.data = data;
    this.child = child;
  }

  /**
   * Orders by time alone. Two messages with the same time compare as 0 even when their ids differ,
   * so sorting keeps no defined order between them.
   */
  @Override public int compareTo(@NonNull SocketMessage another) {
    // Uses comparisons instead of subtracting the two longs, which avoids the overflow a
    // subtraction would hit between very large and very small times.
    if (time < another.time) {
      return -1;
    }

    if (time > another.time) {
      return 1;
    }

    return 0;
  }

  public String channel() {
    return channel;
  }

  public SocketMessage child() {
    return child;
  }

  public String clientMessageId() {
    return clientMessageId;
  }

  public ChatMessageData data() {
    return data;
  }

  /**
   * Only the id is compared, so id must be non-null. Two messages with the same id but different
   * text count as equal, which matches hashCode.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SocketMessage message = (SocketMessage) o;
    return id.equals(message.id);
  }

  public boolean hasChild() {
    return child != null;
  }

  @Override public int hashCode() {
    return id.hashCode();
  }

  public String id() {
    return id;
  }

  public boolean isInternal() {
    return isInternal;
  }

  /**
   * True only when the list holds exactly one receipt and its recipientType is "patient". A null
   * list, an empty list or two receipts all give false.
   */
  public boolean isRead() {
    return receipts != null &&
        receipts.size() == 1 &&
        "patient".equals(receipts.get(0).recipientType());
  }

  public String parentId() {
    return parentId;
  }

  public String patientId() {
    return patientId;
  }

  public List<Receipt> receipts() {
    return receipts;
  }

  public Sender sender() {
    return sender;
  }

  public long time() {
    return time;
  }

  /**
   * Prints only a marker for the child instead of the child itself, which avoids walking through a
   * nested child chain.
   */
  @Override public String toString() {
    return "SocketMessage{" +
        "channel='" + channel + '\'' +
        ", isInternal=" + isInternal +
        ", type='" + type + '\'' +
        ", id='" + id + '\'' +
        ", triageId='" + triageId + '\'' +
        ", patientId='" + patientId + '\'' +
        ", parentId='" + parentId + '\'' +
        ", clientMessageId='" + clientMessageId + '\'' +
        ", time=" + time +
        ", sender=" + sender +
        ", receipts=" + receipts +
        ", data=" + data +
        ", child=" + (child != null ? "[has child]" : "null") +
        '}';
  }

  public String triageId() {
    return triageId;
  }

  public String type() {
    return type;
  }
}

/*
 * Holds the state shared by chat messages the user sent: the triage id, a delivery state of
 * SENDING, SENT or ERROR, and whether the bubble ends its group. Grouping logic calls
 * isSameGroupAs and then setGrouped, which sets the singleMessage flag that the sent widget reads
 * to pick its bottom padding. The state can be parcelled and can be null.
 */
package com.pelsarix.sdk;

import android.os.Parcel;

import androidx.annotation.StringRes;

abstract class SentChatMessage extends ChatMessage implements GroupingMessage {

  private final String triageId;

  private final State state;

  private boolean singleMessage;

  public SentChatMessage(Parcel in) {
    super(in);

    triageId = in.readString();
    int stateIndex = in.readInt();
    // A stored -1 stands for a null state; any other value is an enum ordinal, so reordering State
    // breaks messages that were already parcelled.
    state = stateIndex == -1 ? null : State.values()[stateIndex];
    singleMessage = in.readInt() == 1;
  }

  public SentChatMessage(SocketMessage socketMessage) {
    super(socketMessage);

    triageId = socketMessage.triageId();
    // A message built from a socket event is always treated as already SENT.
    state = State.SENT;
  }

  public SentChatMessage(String triageId, State state) {
    this.triageId = triageId;
    this.state = state;
  }

  public SentChatMessage(String id, String text, long time, String triageId, State state) {
    super(id, text, time);

    this.triageId = triageId;
    this.state = state;
  }

  @StringRes public int announcementMessageResId() {
    if (state == State.ERROR) {
      return ResourceIds.string.pager_accessibility_message_sent_failed;
    } else {
      return ResourceIds.string.pager_accessibility_message_sent;
    }
  }

  @Override public boolean isSameGroupAs(GroupingMessage other) {
    if (other == null) {
      return false;
    }

    if (!(other instanceof SentChatMessage)) {
      return false;
    }

    SentChatMessage that = (SentChatMessage) other;

    // This message's triageId must be non-null, because equals is called on it. Two messages on
    // the same triage but on different days fall into separate groups.
    return this.triageId.equals(that.triageId()) &&
        LocalDateUtils.isSameDay(time(), that.time());
  }

  public boolean isSingleMessage() {
    return singleMessage;
  }

  /**
   * The flag is the inverse of grouped: a grouped message gets singleMessage false and loses its
   * bottom padding.
   */
  @Override public void setGrouped(boolean grouped) {
    singleMessage(!grouped);
  }

  /**
   * Mark this object to show a "padding" on the bottom. That indicates that this is the final
   * message from its stream.
   *
   * @param singleMessage true to show padding, false to hide it.
   */
  public void singleMessage(boolean singleMessage) {
    this.singleMessage = singleMessage;
  }

  public State state() {
    return state;
  }

  public String triageId() {
    return triageId;
  }

  /**
   * Writes its fields after the superclass fields, in the same order the Parcel constructor reads
   * them.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);

    dest.writeString(triageId);
    dest.writeInt(state == null ? -1 : state.ordinal());
    dest.writeInt(singleMessage ? 1 : 0);
  }

  public enum State {
    SENDING, SENT, ERROR
  }
}

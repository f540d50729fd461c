/*
 * Carries a received chat message that asks the user to confirm a visit, adding an enabled or
 * disabled state to the client id, time, triage id and sender kept by ReceivedChatMessage. The
 * message is Parcelable: writeToParcel and the private Parcel constructor use the same field
 * order, and CREATOR rebuilds instances through that constructor. disabled() and enabled() return
 * copies that differ only in state. modelClass() ties the message to ConfirmVisitChatWidget for
 * display.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** Represents a confirm visit message. */
public final class ConfirmVisitChatMessage extends ReceivedChatMessage {
  public static final Parcelable.Creator<ConfirmVisitChatMessage> CREATOR =
      new Parcelable.Creator<ConfirmVisitChatMessage>() {
        @Override
        public ConfirmVisitChatMessage createFromParcel(Parcel source) {
          return new ConfirmVisitChatMessage(source);
        }

        @Override
        public ConfirmVisitChatMessage[] newArray(int size) {
          return new ConfirmVisitChatMessage[size];
        }
      };

  public enum State {
    DISABLED, ENABLED
  }

  public final ConfirmVisitChatMessage.State state;

  /**
   * Reads in exactly the order writeToParcel writes: client id, time, triage id, sender, then the
   * state ordinal. Changing one side without the other misreads every later field.
   */
  private ConfirmVisitChatMessage(Parcel source) {
    super(source.readString(), source.readLong(), source.readString(),
        (Sender) source.readParcelable(Sender.class.getClassLoader()));
    // -1 marks a null state. Any other value indexes State.values(), so reordering the enum
    // constants changes what stored ordinals mean.
    int ordinal = source.readInt();
    state = ordinal == -1 ? null : ConfirmVisitChatMessage.State.values()[ordinal];
  }

  public ConfirmVisitChatMessage(String clientId, long time, ConfirmVisitChatMessage.State state,
      String triageId, Sender sender) {
    super(clientId, time, triageId, sender);
    this.state = state;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Returns a new message instead of changing this one, since state is final. The other fields are
   * copied through the accessors.
   */
  public ChatMessage disabled() {
    return new ConfirmVisitChatMessage(clientId(), time(), State.DISABLED, triageId(), sender());
  }

  public ChatMessage enabled() {
    return new ConfirmVisitChatMessage(clientId(), time(), State.ENABLED, triageId(), sender());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Lets the superclass compare its own fields first, then adds the avatar, display name, triage
    // id and state.
    if (!super.equals(o)) {
      return false;
    }
    ConfirmVisitChatMessage that = (ConfirmVisitChatMessage) o;
    if (!Objects.equals(avatarUrl(), that.avatarUrl())) return false;
    if (!Objects.equals(displayName(), that.displayName())) return false;
    if (!Objects.equals(triageId(), that.triageId())) return false;
    return state == that.state;
  }

  @Override
  public int hashCode() {
    // Folds the same fields as equals, in the same order, using 31 as the multiplier and 0 for
    // nulls, so equal messages get equal hashes.
    int result = super.hashCode();
    result = 31 * result + (avatarUrl() != null ? avatarUrl().hashCode() : 0);
    result = 31 * result + (displayName() != null ? displayName().hashCode() : 0);
    result = 31 * result + (triageId() != null ? triageId().hashCode() : 0);
    result = 31 * result + (state != null ? state.hashCode() : 0);
    return result;
  }

  @Override public Class<? extends ChatWidget> modelClass() {
    return ConfirmVisitChatWidget.class;
  }

  public ConfirmVisitChatMessage.State state() {
    return state;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(clientId());
    dest.writeLong(time());
    dest.writeString(triageId());
    dest.writeParcelable(sender(), flags);
    // A null state is written as -1 so that the reading constructor can restore it as null.
    dest.writeInt(state == null ? -1 : state.ordinal());
  }
}

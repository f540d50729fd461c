/*
 * A received chat message that carries a button title, an action string and an enabled flag, can
 * travel through an Android Parcel, and is drawn by RedirectReceivedWidget. The constructor passes
 * the id, time, triage id and sender to the superclass and keeps its own copies of the id and
 * time. writeToParcel and the private Parcel constructor must use the same field order: id, time,
 * triage id, sender, title, action, then the flag as an int. equals and hashCode both combine
 * superclass state with the fields declared here.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class RedirectReceivedChatMessage extends ReceivedChatMessage
    implements Parcelable {
  public static final Parcelable.Creator<RedirectReceivedChatMessage> CREATOR =
      new Parcelable.Creator<RedirectReceivedChatMessage>() {

        @Override public RedirectReceivedChatMessage createFromParcel(Parcel parcel) {
          return new RedirectReceivedChatMessage(parcel);
        }

        @Override public RedirectReceivedChatMessage[] newArray(int i) {
          return new RedirectReceivedChatMessage[i];
        }
      };

  public final String clientMessageId;
  public final long time;
  public final String title;
  public final String action;
  public final boolean triageIsOpened;

  // Reads the values in the order writeToParcel writes them.
  private RedirectReceivedChatMessage(Parcel parcel) {
    // The flag counts any non-zero int as true, which matches the 1 or 0 that writeToParcel
    // writes.
    this(parcel.readString(), parcel.readLong(), parcel.readString(),
        (Sender) parcel.readParcelable(Sender.class.getClassLoader()), parcel.readString(),
        parcel.readString(), parcel.readInt() != 0);
  }

  public RedirectReceivedChatMessage(String clientMessageId, long time, String triageId,
      Sender sender, String title, String action, boolean triageIsOpened) {
    super(clientMessageId, time, triageId, sender);
    this.clientMessageId = clientMessageId;
    this.time = time;
    this.title = title;
    this.action = action;
    this.triageIsOpened = triageIsOpened;
  }

  public String title() {
    return title;
  }

  public String action() {
    return action;
  }

  /**
   * The widget turns on its button only when this returns true.
   */
  public boolean isEnabled() {
    return triageIsOpened;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    RedirectReceivedChatMessage that = (RedirectReceivedChatMessage) o;

    // clientMessageId, displayName(), avatarUrl(), title and action are compared by calling equals
    // on this object's value, so a null in any of them on this side throws NullPointerException
    // instead of returning false.
    return time == that.time
        && triageIsOpened == that.triageIsOpened
        && clientMessageId.equals(that.clientMessageId)
        && displayName().equals(that.displayName())
        && avatarUrl().equals(that.avatarUrl())
        && title.equals(that.title)
        && action.equals(that.action);
  }

  @Override public int hashCode() {
    // It hashes the same values that equals compares, plus the superclass hash, so equal messages
    // get equal hashes; Objects.hash accepts nulls.
    return Objects.hash(super.hashCode(), clientMessageId, time, displayName(), avatarUrl(), title,
        action, triageIsOpened);
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(clientMessageId);
    parcel.writeLong(time);
    parcel.writeString(triageId());
    parcel.writeParcelable(sender(), flags);
    parcel.writeString(title);
    parcel.writeString(action);
    // The boolean is written as 1 or 0 because the Parcel constructor reads it back as an int.
    parcel.writeInt(triageIsOpened ? 1 : 0);
  }

  /**
   * This ties the message type to the widget class that renders it.
   */
  @Override public Class<? extends ChatWidget> modelClass() {
    return RedirectReceivedWidget.class;
  }
}

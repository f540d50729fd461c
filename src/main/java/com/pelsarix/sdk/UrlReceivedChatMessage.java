/*
 * Incoming chat message whose plain text may hold web links. As a Parcelable, writeToParcel and
 * the private Parcel constructor must handle clientId, time, triageId, sender and text in the same
 * order. modelClass ties the message to UrlReceivedWidget for display.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class UrlReceivedChatMessage extends ReceivedChatMessage {
  public final String text;

  public UrlReceivedChatMessage(String clientId, long time, String text, String triageId, Sender sender) {
    super(clientId, time, triageId, sender);

    this.text = text;
  }

  /**
   * Java evaluates the arguments left to right, matching the write order in writeToParcel; text is
   * read last because it was written last.
   */
  private UrlReceivedChatMessage(Parcel source) {
    super(source.readString(), source.readLong(), source.readString(),
            source.readParcelable(Sender.class.getClassLoader()));

    text = source.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(clientId());
    dest.writeLong(time());
    dest.writeString(triageId());
    dest.writeParcelable(sender(), flags);

    dest.writeString(text);
  }

  /**
   * Besides the superclass fields, equality needs equal text, display name and avatar URL, each
   * compared null-safely.
   */
  @SuppressWarnings("SimplifiableIfStatement")
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;

    if (o == null || getClass() != o.getClass()) return false;

    if (!super.equals(o)) return false;

    UrlReceivedChatMessage that = (UrlReceivedChatMessage) o;

    if (!Objects.equals(text, that.text)) return false;
    if (!Objects.equals(displayName(), that.displayName())) {
      return false;
    }
    return Objects.equals(avatarUrl(), that.avatarUrl());
  }

  @Override
  public int hashCode() {
    // Combines the same three extra fields as equals, counting null as 0, so equal messages hash
    // equally.
    int result = super.hashCode();
    result = 31 * result + (text != null ? text.hashCode() : 0);
    result = 31 * result + (displayName() != null ? displayName().hashCode() : 0);
    result = 31 * result + (avatarUrl() != null ? avatarUrl().hashCode() : 0);
    return result;
  }

  @Override
  public Class<? extends ChatWidget> modelClass() {
    return UrlReceivedWidget.class;
  }

  public String text() {
    return text;
  }

  public static final Parcelable.Creator<UrlReceivedChatMessage> CREATOR = new Parcelable.Creator<UrlReceivedChatMessage>() {
    @Override
    public UrlReceivedChatMessage createFromParcel(Parcel source) {
      return new UrlReceivedChatMessage(source);
    }

    @Override
    public UrlReceivedChatMessage[] newArray(int size) {
      return new UrlReceivedChatMessage[size];
    }
  };
}

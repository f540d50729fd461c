/*
 * Outgoing chat message with linkable text, always created in the SENT state. Its Parcel form
 * holds clientId, time, triageId, the state ordinal (or -1 when null) and text, and the private
 * constructor reads them back in that order, passing the int to the superclass. modelClass points
 * to UrlSentWidget for display.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class UrlSentChatMessage extends SentChatMessage {
  public final String text;

  public UrlSentChatMessage(String clientId, long time, String triageId, String text) {
    super(clientId, time, triageId, SentChatMessage.State.SENT);

    this.text = text;
  }

  private UrlSentChatMessage(Parcel source) {
    // Reads in the write order of writeToParcel; the state arrives as the int written there.
    super(source.readString(), source.readLong(), source.readString(), source.readInt());

    text = source.readString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(clientId());
    dest.writeLong(time());
    dest.writeString(triageId());
    // -1 stands for a null state, and the Parcel constructor hands this int to the superclass.
    dest.writeInt(state() == null ? -1 : state().ordinal());

    dest.writeString(text);
  }

  @SuppressWarnings({"SimplifiableIfStatement", "EqualsWhichDoesntCheckParameterClass"})
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    if (!super.equals(o)) return false;

    UrlSentChatMessage that = (UrlSentChatMessage) o;

    // Equal only when the superclass fields and the text both match.
    return text.equals(that.text);
  }

  @Override public int hashCode() {
    // Mixes the superclass hash with the text, in line with equals.
    return Objects.hash(super.hashCode(), text);
  }

  @Override public Class<? extends ChatWidget> modelClass() {
    return UrlSentWidget.class;
  }

  public String text() {
    return text;
  }

  public static final Parcelable.Creator<UrlSentChatMessage> CREATOR = new Parcelable.Creator<UrlSentChatMessage>() {
    @Override public UrlSentChatMessage createFromParcel(Parcel source) {
      return new UrlSentChatMessage(source);
    }

    @Override public UrlSentChatMessage[] newArray(int size) {
      return new UrlSentChatMessage[size];
    }
  };
}

/*
 * Carries the identity of whoever sent a chat message: an id, a type, a display name and an avatar
 * URL. It is filled either from JSON by field name or from a Parcel, and it writes itself back to
 * a Parcel in the same order it reads.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

final class Sender implements Parcelable {

  private static final String DEFAULT_NAME = "Pager";

  public static final Creator<Sender> CREATOR = new Creator<Sender>() {

    @Override public Sender createFromParcel(Parcel in) {
      return new Sender(in);
    }

    @Override public Sender[] newArray(int size) {
      return new Sender[size];
    }
  };
  @SerializedName("avatarUrl") private final String avatarUrl;
  @SerializedName("displayName") private final String displayName;
  @SerializedName("id") private final String id;
  @SerializedName("type") private final String type;

  /**
   * Reads the fields in the exact order writeToParcel writes them (id, type, displayName,
   * avatarUrl); changing one order without the other swaps values.
   */
  private Sender(Parcel in) {
    id = in.readString();
    type = in.readString();
    displayName = in.readString();
    avatarUrl = in.readString();
  }

  public Sender(String id, String type, String displayName, String avatarUrl) {
    this.id = id;
    this.type = type;
    // Only the literal text "null" is replaced with DEFAULT_NAME; a real null reference or an
    // empty string is stored as given.
    this.displayName = "null".equals(displayName) ? DEFAULT_NAME : displayName;
    this.avatarUrl = avatarUrl;
  }

  /**
   * Every field is set to an empty string, so callers get no null references from the getters.
   */
  public static Sender empty() {
    return new Sender("", "", "", "");
  }

  public String avatarUrl() {
    return avatarUrl;
  }

  @Override public int describeContents() {
    return 0;
  }

  public String displayName() {
    return displayName;
  }

  public String id() {
    return id;
  }

  public String type() {
    return type;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(type);
    dest.writeString(displayName);
    dest.writeString(avatarUrl);
  }
}

/*
 * Parcelable section of a searchable list, holding a title and its items, carried across Android
 * parcels. The Parcel constructor must read the title and then the items, the same order
 * writeToParcel writes them, or the fields come back mismatched.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import p8.c_2;

final class SearchListSection implements Parcelable {
  /**
   * Required by Parcelable; Android calls createFromParcel to rebuild a section written by
   * writeToParcel.
   */
  public static final Creator<SearchListSection> CREATOR = new Creator<SearchListSection>() {
    @Override
    public SearchListSection createFromParcel(Parcel in) {
      return new SearchListSection(in);
    }

    @Override
    public SearchListSection[] newArray(int size) {
      return new SearchListSection[size];
    }
  };

  @c_2("title")
  private final String title;

  @c_2("items")
  private final List<InputListItemResponse> items;

  public SearchListSection(Parcel in) {
    // The list must exist before readList, because readList appends into the list it is given
    // rather than creating one.
    this.items = new ArrayList<>();
    this.title = in.readString();
    // Reads the items after the title, mirroring writeToParcel; the item class's loader resolves
    // the stored element type.
    in.readList(this.items, InputListItemResponse.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    // Zero signals that the parcel carries no file descriptors.
    return 0;
  }

  public List<InputListItemResponse> items() {
    return items;
  }

  public String title() {
    return title;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeList(items);
  }
}

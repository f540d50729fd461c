/*
 * Holds a subscriber's plan details as five immutable strings that Gson maps by the annotated
 * names and that Android can pass between components as a Parcelable. writeToParcel writes the
 * five fields in a fixed order. The private Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class TeleconsultSubscription implements Parcelable {
  /**
   * Android finds this by the exact name CREATOR when rebuilding instances from a Parcel, so it
   * must stay public, static and named as it is.
   */
  public static final Parcelable.Creator<TeleconsultSubscription> CREATOR = new Parcelable.Creator<TeleconsultSubscription>() {
    @Override
    public TeleconsultSubscription createFromParcel(Parcel parcel) {
      return new TeleconsultSubscription(parcel);
    }

    @Override
    public TeleconsultSubscription[] newArray(int size) {
      return new TeleconsultSubscription[size];
    }
  };

  @SerializedName("primarySubscriberName")
  public final String primarySubscriberName;
  @SerializedName("primarySubscriberDateOfBirth")
  public final String primarySubscriberDateOfBirth;
  @SerializedName("healthPlan")
  public final String healthPlan;
  @SerializedName("subscriberID")
  public final String subscriberID;
  @SerializedName("relationshipToSubscriber")
  public final String relationshipToSubscriber;

  /**
   * Reads must follow writeToParcel field for field. All five values are strings, so swapping two
   * lines would compile and silently put, for example, the health plan into the date of birth.
   */
  private TeleconsultSubscription(Parcel parcel) {
    primarySubscriberName = parcel.readString();
    primarySubscriberDateOfBirth = parcel.readString();
    healthPlan = parcel.readString();
    subscriberID = parcel.readString();
    relationshipToSubscriber = parcel.readString();
  }

  public TeleconsultSubscription(String primarySubscriberName, String primarySubscriberDateOfBirth,
                                 String healthPlan, String subscriberID, String relationshipToSubscriber) {
    this.primarySubscriberName = primarySubscriberName;
    this.primarySubscriberDateOfBirth = primarySubscriberDateOfBirth;
    this.healthPlan = healthPlan;
    this.subscriberID = subscriberID;
    this.relationshipToSubscriber = relationshipToSubscriber;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String primarySubscriberName() {
    return primarySubscriberName;
  }

  public String primarySubscriberDateOfBirth() {
    return primarySubscriberDateOfBirth;
  }

  public String healthPlan() {
    return healthPlan;
  }

  public String subscriberID() {
    return subscriberID;
  }

  public String relationshipToSubscriber() {
    return relationshipToSubscriber;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new field must be written at the same position that the Parcel constructor reads it. A
    // null string is written as null and read back as null.
    parcel.writeString(primarySubscriberName);
    parcel.writeString(primarySubscriberDateOfBirth);
    parcel.writeString(healthPlan);
    parcel.writeString(subscriberID);
    parcel.writeString(relationshipToSubscriber);
  }
}

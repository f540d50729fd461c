/*
 * Bundles a member's subscription, health information and demographics with three string
 * identifiers into one immutable value. Gson maps it by the annotated names, and Android can
 * parcel it. writeToParcel writes the three nested Parcelables first and then the three strings.
 * The private Parcel constructor, reached through CREATOR, reads them back in that order.
 * writeParcelable records each nested object's class name, so readParcelable can find that class's
 * CREATOR through the class loader it is given.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class TeleconsultVendorData implements Parcelable {
  public static final Parcelable.Creator<TeleconsultVendorData> CREATOR = new Parcelable.Creator<TeleconsultVendorData>() {
    @Override
    public TeleconsultVendorData createFromParcel(Parcel parcel) {
      return new TeleconsultVendorData(parcel);
    }

    @Override
    public TeleconsultVendorData[] newArray(int size) {
      return new TeleconsultVendorData[size];
    }
  };

  @SerializedName("subscription")
  public final TeleconsultSubscription subscription;
  @SerializedName("healthInfo")
  public final TeleconsultHealthInfo healthInfo;
  @SerializedName("demographics")
  public final TeleconsultDemographics demographics;
  @SerializedName("pagerMemberId")
  public final String pagerMemberId;
  @SerializedName("pagerUserId")
  public final String pagerUserId;
  @SerializedName("encounterId")
  public final String encounterId;

  /**
   * This must mirror writeToParcel: three readParcelable calls, each using its own type's class
   * loader, then three readString calls. Any change in order shifts every later value. A nested
   * object written as null comes back as null.
   */
  private TeleconsultVendorData(Parcel parcel) {
    subscription = parcel.readParcelable(TeleconsultSubscription.class.getClassLoader());
    healthInfo = parcel.readParcelable(TeleconsultHealthInfo.class.getClassLoader());
    demographics = parcel.readParcelable(TeleconsultDemographics.class.getClassLoader());
    pagerMemberId = parcel.readString();
    pagerUserId = parcel.readString();
    encounterId = parcel.readString();
  }

  public TeleconsultVendorData(TeleconsultSubscription subscription, TeleconsultHealthInfo healthInfo,
                               TeleconsultDemographics demographics, String pagerMemberId,
                               String pagerUserId, String encounterId) {
    this.subscription = subscription;
    this.healthInfo = healthInfo;
    this.demographics = demographics;
    this.pagerMemberId = pagerMemberId;
    this.pagerUserId = pagerUserId;
    this.encounterId = encounterId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public TeleconsultSubscription subscription() {
    return subscription;
  }

  public TeleconsultHealthInfo healthInfo() {
    return healthInfo;
  }

  public TeleconsultDemographics demographics() {
    return demographics;
  }

  public String pagerMemberId() {
    return pagerMemberId;
  }

  public String pagerUserId() {
    return pagerUserId;
  }

  public String encounterId() {
    return encounterId;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The caller's flags are passed on unchanged to each nested object's writeToParcel.
    parcel.writeParcelable(subscription, flags);
    parcel.writeParcelable(healthInfo, flags);
    parcel.writeParcelable(demographics, flags);
    parcel.writeString(pagerMemberId);
    parcel.writeString(pagerUserId);
    parcel.writeString(encounterId);
  }
}

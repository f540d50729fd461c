package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notification initializing a encounter context update
 */
public final class PagerPushNotificationEncounterContext extends PagerNotification {
  /**
   * The creator object for the notification
   */
  public static final Parcelable.Creator<PagerPushNotificationEncounterContext> CREATOR = new Parcelable.Creator<PagerPushNotificationEncounterContext>() {
    // Required by Parcelable; rebuilds the notification through the Parcel constructor.
    @Override public PagerPushNotificationEncounterContext createFromParcel(Parcel source) {
      return new PagerPushNotificationEncounterContext(source);
    }

    @Override public PagerPushNotificationEncounterContext[] newArray(int size) {
      return new PagerPushNotificationEncounterContext[size];
    }
  };

  /**
   * The intent of this encounter
   */
  public final String intent;

  /**
   * The type of this encounter
   */
  public final String type;

  /**
   * The notes of this encounter
   */
  public final String notes;

  /**
   * Creates a new instance of this notification
   *
   * @param intent The intent of this encounter
   * @param type The type of this encounter
   * @param notes The notes of this encounter
   */
  public PagerPushNotificationEncounterContext(String intent, String type, String notes) {
    // Both constructors fix the notification type rather than taking it as an argument.
    super(PagerNotification.Type.ENCOUNTER_CONTEXT);
    this.intent = intent;
    this.type = type;
    this.notes = notes;
  }

  /**
   * Creates a new instance of this notification
   *
   * @param source The parcel to read from
   */
  public PagerPushNotificationEncounterContext(Parcel source) {
    // Reads intent, type and notes in the order writeToParcel writes them; reordering either side
    // swaps the fields.
    super(PagerNotification.Type.ENCOUNTER_CONTEXT);
    this.intent = source.readString();
    this.type = source.readString();
    this.notes = source.readString();
    source.readInt();
  }

  /**
   * Describes the kinds of special objects contained in this Parcelable's marshaled representation.
   *
   * @return A bitmask indicating the set of special object types marshaled by this Parcelable object
   * instance.
   */
  @Override public int describeContents() {
    // No file descriptors are marshaled, so no flags are set.
    return 0;
  }

  /**
   * Gets the intent of this encounter context
   *
   * @return The intent of this encounter context
   */
  public String encounterIntent() {
    return intent;
  }

  /**
   * Gets the notes of this encounter context
   *
   * @return The notes of this encounter context
   */
  public String encounterNotes() {
    return notes;
  }

  /**
   * Gets the type of this encounter context
   *
   * @return The type of this encounter context
   */
  public String encounterType() {
    // Returns the encounter's own type string, not the notification type given by type().
    return type;
  }

  /**
   * Flatten this object in to a Parcel.
   *
   * @param dest The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written. May be 0 or {@link
   * Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(intent);
    dest.writeString(type);
    dest.writeString(notes);
    // After the three strings, the notification type's ordinal is written, or -1 when type()
    // returns null.
    dest.writeInt(type() == null ? -1 : type().ordinal());
  }
}

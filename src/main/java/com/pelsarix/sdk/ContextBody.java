/*
 * Request body for an encounter context. Gson serializes ContextBody under the "context" key, and
 * the nested EncounterContextBody carries the type, intent, a free-form data map and optional
 * notes. The create overloads build both layers, either from an EncounterContext or from the raw
 * values. EncounterContextBody is also Parcelable, and writeToParcel and the Parcel constructor
 * use the same field order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public final class ContextBody {
  @SerializedName("context") public final EncounterContextBody context;

  public ContextBody(EncounterContextBody context) {
    this.context = context;
  }

  public static ContextBody create(EncounterContext context) {
    return create(context.type(), context.intent(), context.data(), context.notes());
  }

  public static ContextBody create(String type, String intent, HashMap<String, Object> data) {
    // Notes are left null when they are not given.
    return create(type, intent, data, null);
  }

  public static ContextBody create(String type, String intent, HashMap<String, Object> data, String notes) {
    EncounterContextBody encounterContextBody = new EncounterContextBody(type, intent, data, notes);
    return new ContextBody(encounterContextBody);
  }

  public EncounterContextBody context() {
    return context;
  }

  public final static class EncounterContextBody implements Parcelable {
    @SerializedName("intent")
    public final String intent;
    @SerializedName("type")
    public final String type;
    @SerializedName("data")
    public final HashMap<String, Object> data;
    @SerializedName("notes")
    public final String notes;

    public static final Parcelable.Creator<EncounterContextBody> CREATOR
      = new Parcelable.Creator<EncounterContextBody>() {

      @Override public EncounterContextBody createFromParcel(Parcel source) {
        return new EncounterContextBody(source);
      }

      @Override public EncounterContextBody[] newArray(int size) {
        return new EncounterContextBody[size];
      }
    };

    /**
     * Reads type, intent, data and notes in the same order that writeToParcel writes them. The map
     * comes back through Java deserialization.
     */
    public EncounterContextBody(Parcel parcel) {
      this.type = parcel.readString();
      this.intent = parcel.readString();
      this.data = (HashMap) parcel.readSerializable();
      this.notes = parcel.readString();
    }

    public EncounterContextBody(String type, String intent, HashMap<String, Object> data, String notes) {
      this.type = type;
      this.intent = intent;
      // The map is stored as given, not copied, so later changes by the caller show up in this
      // body.
      this.data = data;
      this.notes = notes;
    }

    public HashMap<String, Object> data() {
      return data;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public String intent() {
      return intent;
    }

    public String notes() {
      return notes;
    }

    public String type() {
      return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(type);
      dest.writeString(intent);
      // The whole map goes through Java serialization, so every key and value in data must be
      // Serializable for the write to succeed.
      dest.writeSerializable(data);
      dest.writeString(notes);
    }
  }
}

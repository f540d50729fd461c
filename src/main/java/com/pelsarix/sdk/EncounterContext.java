package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Objects;

/**
 * Encounter context information describing an encounter.
 */
public final class EncounterContext implements Parcelable {

    /**
     * Builder class for {@link EncounterContext} object.
     */
    public static final class Builder {

        /**
         * The fields are public and unset ones stay null. build() passes them through without
         * checks.
         */
        public String type;
        public String intent;
        public HashMap<String, Object> data;
        public String notes;

        /**
         * Constructor.
         */
        public Builder() {

        }

        /**
         * Creates and returns encounter context object according to the information in this builder.
         *
         * @return encounter context object
         */
        public EncounterContext build() {
            // data is stored by reference, so later changes to the builder's map show up in the
            // built object.
            return new EncounterContext(type, intent, data, notes);
        }

        /**
         * Specifies a set of extra arbitrary context data.
         *
         * @param data Map of extra context data
         * @return this builder
         */
        @Deprecated
        public Builder withData(HashMap<String, Object> data) {
            this.data = data;
            return this;
        }

        /**
         * Specifies encounter intent ("chat", "video", etc).
         *
         * @param intent encounter intent
         * @return this builder
         */
        public Builder withIntent(String intent) {
            this.intent = intent;
            return this;
        }

        /**
         * Specifies note for this encounter context; empty notes are stored as null.
         *
         * @param notes encounter notes
         * @return this builder
         */
        public Builder withNotes(String notes) {
            // Empty and null notes are both stored as null, so equals and hashCode treat them the
            // same.
            this.notes = StringUtils.nullIfEmpty(notes);
            return this;
        }

        /**
         * Specifies encounter type ("billing", "technical", etc).
         *
         * @param type encounter type
         * @return this builder
         */
        public Builder withType(String type) {
            this.type = type;
            return this;
        }

    }

    /**
     * Parcel factory. It reads fields in the same order writeToParcel writes them.
     */
    public static final Creator<EncounterContext> CREATOR = new Creator<EncounterContext>() {
        @Override
        public EncounterContext createFromParcel(Parcel in) {
            return new EncounterContext(in);
        }

        @Override
        public EncounterContext[] newArray(int size) {
            return new EncounterContext[size];
        }
    };

    public final String type;
    public final String intent;
    public final HashMap<String, Object> data;
    public final String notes;

    private EncounterContext(String type, String intent,
                             HashMap<String, Object> data, String notes) {
        this.type = type;
        this.intent = intent;
        this.data = data;
        this.notes = notes;
    }

    /**
     * The read order must match writeToParcel: type, intent, data, notes. A mismatch shifts every
     * later field.
     */
    private EncounterContext(Parcel in) {
        this.type = in.readString();
        this.intent = in.readString();
        // Unchecked cast. The data map's keys and values must be Serializable for the write side
        // to work.
        this.data = (HashMap<String, Object>) in.readSerializable();
        this.notes = in.readString();
    }

    /**
     * Extra arbitrary context data.
     */
    public HashMap<String, Object> data() {
        return data;
    }

    /**
     * Indicates the reason for the encounter.
     */
    public String intent() {
        return intent;
    }

    public String notes() {
        return notes;
    }

    /**
     * Indicates the word category describing the encounter (such as "legal," "technical," etc.).
     */
    public String type() {
        return type;
    }

    // ============================================================
    // Parcelable
    // ============================================================

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor.
        dest.writeString(this.type);
        dest.writeString(this.intent);
        dest.writeSerializable(this.data);
        dest.writeString(this.notes);
    }

    @Override
    public String toString() {
        return "EncounterContext{" +
                "type='" + type + '\'' +
                ", intent='" + intent + '\'' +
                ", data=" + data +
                ", notes=" + notes +
                "}";
    }

    // ============================================================
    // Equals
    // ============================================================

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison. The class is final, so subclasses are not a concern.
        if (o == null || getClass() != o.getClass()) return false;

        final EncounterContext that = (EncounterContext) o;

        if (!Objects.equals(type, that.type)) return false;
        if (!Objects.equals(intent, that.intent)) return false;
        if (!Objects.equals(notes, that.notes)) return false;
        // data is compared with HashMap.equals, which compares entries, not identity.
        return Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier mix; null fields contribute 0. Example: type "a" (hash 97), rest
        // null gives 97 × 31³ = 2889727.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (intent != null ? intent.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (notes != null ? notes.hashCode() : 0);
        return result;
    }
}

/*
 * Holds one encounter's identifier, optional configuration and current state, and carries them
 * between Android components as a Parcelable. The create overload that takes a TriageResponse
 * builds the configuration from the triage's config block and maps the triage status to a state.
 * The other overload and the public constructor take those parts ready-made. The state can be
 * replaced later through the setter, and encounterState() turns whatever state is current into the
 * pager-facing state.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Encounter implements Parcelable {

    /**
     * Rebuilds instances through the private parcel constructor, and sizes arrays for bulk
     * unparcelling.
     */
    public static final Creator<Encounter> CREATOR = new Creator<Encounter>() {
        @Override
        public Encounter createFromParcel(Parcel in) {
            return new Encounter(in);
        }

        @Override
        public Encounter[] newArray(int size) {
            return new Encounter[size];
        }
    };
    @NonNull
    private final String identifier;
    @Nullable
    private final EncounterConfig encounterConfig;
    @NonNull
    private EncounterState state;

    /**
     * Reads the fields in the same order writeToParcel writes them: identifier, then config, then
     * state as a Serializable. Changing one side without the other makes every later field read
     * the wrong data.
     */
    private Encounter(Parcel in) {
        identifier = in.readString();
        encounterConfig = in.readParcelable(EncounterConfig.class.getClassLoader());
        state = (EncounterState) in.readSerializable();
    }

    @NonNull
    public static Encounter create(@NonNull String identifier, @NonNull EncounterState state,
                                   @Nullable EncounterConfig encounterConfig) {
        return new Encounter(identifier, state, encounterConfig);
    }

    @NonNull
    public EncounterState state() {
        return state;
    }

    @NonNull
    public static Encounter create(@NonNull String identifier, @NonNull TriageResponse response) {
        // The config and the state both come from the same triage description, so the new
        // encounter reflects a single response.
        EncounterConfig encounterConfig = extractEncounterConfig(response.triage());
        return create(identifier, EncounterStateMapper.map(response.triage().status()), encounterConfig);
    }

    /**
     * Replaces only the state; the identifier and config stay as they were built.
     */
    public void state(EncounterState state) {
        this.state = state;
    }

    public Encounter(@NonNull String identifier,
              @NonNull EncounterState state,
              @Nullable EncounterConfig encounterConfig) {
        this.identifier = identifier;
        this.state = state;
        this.encounterConfig = encounterConfig;
    }

    /**
     * Returns null unless the response has a config block with a non-null reason code. Without a
     * reason code, any attributes, notes or end-by-member flag in that block are dropped.
     */
    @Nullable
    private static EncounterConfig extractEncounterConfig(@NonNull TriageDescriptionResponse response) {
        EncounterConfig encounterConfig = null;
        ConfigResponse configResponse = response.config();
        if (configResponse != null && configResponse.getReasonCode() != null) {


            // Attributes are collected into a HashSet, so their order from the response is not
            // kept.
            final Set<EncounterConfigAttribute> encounterConfigAttributeSet = new HashSet<>();

            List<EncounterConfigAttributeBody> attributeBodySet = configResponse.getAttributeValues();

            if (CollectionUtils.isNotEmpty(attributeBodySet)) {

                for (EncounterConfigAttributeBody attributeBody : attributeBodySet) {
                    EncounterConfigAttribute attribute = new EncounterConfigAttribute(attributeBody.getName(), attributeBody.getValue());
                    encounterConfigAttributeSet.add(attribute);
                }
            }

            // A missing flag is treated as false; assigning the Boolean straight to the primitive
            // would throw on null.
            boolean allowEndByMember = false;
            if (configResponse.getAllowEndByMember() != null) {
                allowEndByMember = configResponse.getAllowEndByMember();
            }

            encounterConfig = new EncounterConfig(configResponse.getReasonCode(), response.metadata(),
                    encounterConfigAttributeSet, configResponse.getNotes(), allowEndByMember);
        }
        return encounterConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public EncounterConfig encounterConfig() {
        return this.encounterConfig;
    }

    /**
     * Picks the pager state from the runtime class of the current state. A chat state passes its
     * input-enabled flag through, and a state matching none of the five checks becomes Error.
     */
    @NonNull
    public PagerEncounterState encounterState() {
        if (this.state instanceof EncounterState.PendingChatState) {
            return PagerEncounterState.Pending.INSTANCE;
        } else if (this.state instanceof EncounterState.ChatState) {
            return new PagerEncounterState.Chat(((EncounterState.ChatState) this.state).isInputEnabled());
        } else if (this.state instanceof EncounterState.WaitingRoomState) {
            return PagerEncounterState.WaitingRoom.INSTANCE;
        } else if (this.state instanceof EncounterState.ClosedState) {
            return PagerEncounterState.Closed.INSTANCE;
        } else if (this.state instanceof EncounterState.LoadingState) {
            return PagerEncounterState.Loading.INSTANCE;
        } else {
            return PagerEncounterState.Error.INSTANCE;
        }
    }

    @NonNull
    public String identifier() {
        return this.identifier;
    }

    @NonNull
    @Override
    public String toString() {
        // The state is left out of this text; only the identifier and config appear.
        return "Encounter {identifier='" + this.identifier + "', encounterConfig=" + this.encounterConfig + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the parcel constructor.
        dest.writeString(identifier);
        dest.writeParcelable(encounterConfig, flags);
        dest.writeSerializable(state);
    }
}

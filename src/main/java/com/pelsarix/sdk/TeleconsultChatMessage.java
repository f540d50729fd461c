/*
 * Chat message received for a teleconsult offer and shown by the teleconsult widget. It is
 * immutable: answering and disabling return new copies, and answered replaces an UNKNOWN status
 * with one parsed from a teleconsult answer. Value equality covers status, vendor data, ids, the
 * two flags and the inherited display name and avatar, and the message round-trips through a
 * parcel in one fixed field order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class TeleconsultChatMessage extends ReceivedChatMessage
        implements AnswerableMessage, DisabledMessage {

    /**
     * UNKNOWN is the state in which the widget offers its buttons; may be null, which the parcel
     * stores as -1.
     */
    public final TeleconsultStatus status;
    public final TeleconsultVendorData vendorData;
    public final String teleconsultId;
    public final boolean triageOpened;
    /**
     * Set by disabled(); the widget disables its buttons when true.
     */
    public final boolean isDisabled;

    public TeleconsultChatMessage(
            String clientId,
            long time,
            TeleconsultStatus status,
            TeleconsultVendorData vendorData,
            String teleconsultId,
            boolean triageOpened,
            String triageId,
            Sender sender
    ) {
        // Creates an enabled message; isDisabled defaults to false.
        this(clientId, time, status, vendorData, teleconsultId, triageOpened, false, triageId, sender);
    }

    public TeleconsultChatMessage(
            String clientId,
            long time,
            TeleconsultStatus status,
            TeleconsultVendorData vendorData,
            String teleconsultId,
            boolean triageOpened,
            boolean isDisabled,
            String triageId,
            Sender sender
    ) {
        super(clientId, time, triageId, sender);
        this.status = status;
        this.vendorData = vendorData;
        this.teleconsultId = teleconsultId;
        this.triageOpened = triageOpened;
        this.isDisabled = isDisabled;
    }

    /**
     * Keeps the current status unless it is UNKNOWN and the data is a teleconsult answer; then the
     * answer's status string is parsed, for example "completed" becomes COMPLETED and an unmatched
     * string stays UNKNOWN. All other fields are copied, so a status that is already known is not
     * overwritten.
     */
    @Override
    public ChatMessage answered(ChatMessageData data, long answeredTime) {
        TeleconsultStatus messageStatus = status;

        if (status == TeleconsultStatus.UNKNOWN && data instanceof ChatMessageDataTeleconsultAnswer) {
            ChatMessageDataTeleconsultAnswer answer = (ChatMessageDataTeleconsultAnswer) data;
            messageStatus = TeleconsultStatus.value(answer.status());
        }

        return new TeleconsultChatMessage(clientId(), time(), messageStatus, vendorData,
                teleconsultId, triageOpened, isDisabled, triageId(), sender());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns a copy with isDisabled set to true and every other field unchanged.
     */
    @Override
    public ChatMessage disabled() {
        return new TeleconsultChatMessage(clientId(), time(), status, vendorData,
                teleconsultId, triageOpened, true, triageId(), sender());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact class, so a subclass instance never equals this one and equality
        // stays symmetric.
        if (o == null || TeleconsultChatMessage.class != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        TeleconsultChatMessage that = (TeleconsultChatMessage) o;

        if (triageOpened != that.triageOpened) {
            return false;
        }

        if (isDisabled != that.isDisabled) {
            return false;
        }

        if (status != that.status) {
            return false;
        }

        // Display name and avatar come from inherited accessors and are compared here as well.
        if (!Objects.equals(displayName(), that.displayName())) {
            return false;
        }

        if (!Objects.equals(avatarUrl(), that.avatarUrl())) {
            return false;
        }

        if (!Objects.equals(vendorData, that.vendorData)) {
            return false;
        }

        return Objects.equals(teleconsultId, that.teleconsultId);
    }

    /**
     * Combines the same fields as equals with the usual 31 multiplier, treating null as 0 and
     * booleans as 1 or 0, so equal messages hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (displayName() != null ? displayName().hashCode() : 0);
        result = 31 * result + (avatarUrl() != null ? avatarUrl().hashCode() : 0);
        result = 31 * result + (vendorData != null ? vendorData.hashCode() : 0);
        result = 31 * result + (teleconsultId != null ? teleconsultId.hashCode() : 0);
        result = 31 * result + (triageOpened ? 1 : 0);
        result = 31 * result + (isDisabled ? 1 : 0);

        return result;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public boolean isTriageOpened() {
        return triageOpened;
    }

    @Override
    public Class<? extends ChatWidget> modelClass() {
        return TeleconsultChatWidget.class;
    }

    public TeleconsultStatus status() {
        return status;
    }

    public String teleconsultId() {
        return teleconsultId;
    }

    public TeleconsultVendorData vendorData() {
        return vendorData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId());
        dest.writeLong(time());
        dest.writeString(triageId());
        dest.writeParcelable(sender(), flags);
        // A null status is written as -1, a value no ordinal can take; the order of writes must
        // match the parcel constructor.
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeString(teleconsultId);
        dest.writeParcelable(vendorData, flags);
        dest.writeInt(triageOpened ? 1 : 0);
        dest.writeInt(isDisabled ? 1 : 0);
    }

    public static final Parcelable.Creator<TeleconsultChatMessage> CREATOR = new Parcelable.Creator<TeleconsultChatMessage>() {
        @Override
        public TeleconsultChatMessage createFromParcel(Parcel in) {
            return new TeleconsultChatMessage(in);
        }

        @Override
        public TeleconsultChatMessage[] newArray(int size) {
            return new TeleconsultChatMessage[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them, with the superclass values
     * first.
     */
    private TeleconsultChatMessage(Parcel in) {
        super(in.readString(), in.readLong(), in.readString(), in.readParcelable(Sender.class.getClassLoader()));
        int statusId = in.readInt();
        // Turns the stored ordinal back into a constant, so reordering the enum constants would
        // change statuses restored from parcels written before the change.
        status = statusId == -1 ? null : TeleconsultStatus.values()[statusId];
        teleconsultId = in.readString();
        vendorData = in.readParcelable(TeleconsultVendorData.class.getClassLoader());
        triageOpened = in.readInt() != 0;
        isDisabled = in.readInt() != 0;
    }
}

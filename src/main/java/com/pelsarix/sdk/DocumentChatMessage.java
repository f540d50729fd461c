/*
 * A received chat row asking the user to accept a document version. It is built from a socket
 * message whose data is a document payload. At that point it records whether the message belongs
 * to the current triage and whether it is already answered. When answered, it is copied into a
 * disabled version. Parceling writes the base fields first and then its own fields in a fixed
 * order, which the Parcel constructor reads back.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A document version the user is asked to accept. Accepting it disables the request.
 */
final class DocumentChatMessage extends ReceivedChatMessage implements AnswerableMessage {

    public static final Parcelable.Creator<DocumentChatMessage> CREATOR = new Parcelable.Creator<DocumentChatMessage>() {
        @Override
        public DocumentChatMessage createFromParcel(Parcel in) {
            return new DocumentChatMessage(in);
        }

        @Override
        public DocumentChatMessage[] newArray(int size) {
            return new DocumentChatMessage[size];
        }
    };

    /**
     * All fields are final, so a change of state means a new object, as answered shows.
     */
    private final String documentId;
    private final Integer versionId;
    private final String acceptanceRequestText;
    private final String actionText;
    private final boolean triageOpened;
    private final boolean disabled;

    public DocumentChatMessage(SocketMessage message, String currentTriageId) {
        super(message);
        // The cast throws ClassCastException if the data is any other payload, including
        // ChatMessageData.EMPTY for a message without data.
        ChatMessageDataDocument data = (ChatMessageDataDocument) message.data();
        this.documentId = data.documentId();
        // The int from the payload is boxed, so versionId is never null on this path; it can only
        // be null when read from a parcel that held null.
        this.versionId = data.versionId();
        this.acceptanceRequestText = data.acceptanceRequestText();
        this.actionText = data.actionText();
        // Throws NullPointerException when the message has no triage id, while a null
        // currentTriageId just gives false.
        this.triageOpened = message.triageId().equals(currentTriageId);
        // A message whose child has a real type, not "none", counts as already answered.
        this.disabled = ChatMessagesHelper.hasChild(message);
    }

    /**
     * Copies every field but disabled, with the triage id and sender taken through the base class
     * accessors.
     */
    private DocumentChatMessage(DocumentChatMessage message, boolean disabled) {
        super(message.id(), message.clientMessageId(), message.time(), message.triageId(), message.sender());
        this.documentId = message.documentId;
        this.versionId = message.versionId;
        this.acceptanceRequestText = message.acceptanceRequestText;
        this.actionText = message.actionText;
        this.triageOpened = message.triageOpened;
        this.disabled = disabled;
    }

    private DocumentChatMessage(Parcel in) {
        super(in);
        documentId = in.readString();
        // readValue pairs with writeValue in writeToParcel, so a null versionId survives the round
        // trip.
        versionId = (Integer) in.readValue(Integer.class.getClassLoader());
        acceptanceRequestText = in.readString();
        actionText = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false.
        triageOpened = in.readInt() != 0;
        disabled = in.readInt() != 0;
    }

    public String documentId() {
        return documentId;
    }

    public Integer versionId() {
        return versionId;
    }

    public String acceptanceRequestText() {
        return acceptanceRequestText;
    }

    public String actionText() {
        return actionText;
    }

    public boolean isTriageOpened() {
        return triageOpened;
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public ChatMessage answered(ChatMessageData answer, long answerTime) {
        return new DocumentChatMessage(this, true);
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return DocumentChatWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(documentId);
        dest.writeValue(versionId);
        dest.writeString(acceptanceRequestText);
        dest.writeString(actionText);
        dest.writeInt(triageOpened ? 1 : 0);
        dest.writeInt(disabled ? 1 : 0);
    }
}

/*
 * Chat message for a free-form question that the user answers with typed text. It keeps the
 * question, button label, placeholder, any received answer and its time, and whether it belongs to
 * the current triage. It can be built from plain fields, from a socket message (taking the answer
 * from a child message) or from a Parcel. merge() and answered() return replacement messages for
 * the list. The mutable state and draft answer hold progress shown by FreeFormChatWidget.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class FreeFormChatMessage extends ReceivedChatMessage implements AnswerableMessage, MergeableMessage, StateMessage {
    private final String question;
    private final String send;
    private final String answer;
    private final String placeholder;
    private final long answerTime;
    private final boolean triageOpened;
    /**
     * state starts as NORMAL and is parceled. uncompleteAnswer is not written to the parcel, so a
     * draft is lost on a parcel round trip.
     */
    private State state = State.NORMAL;
    private String uncompleteAnswer = null;

    public FreeFormChatMessage(
            String id,
            String clientMessageId,
            long time,
            String question,
            String send,
            String answer,
            String placeholder,
            long answerTime,
            boolean triageOpened,
            String triageId,
            Sender sender
    ) {
        super(id, clientMessageId, time, triageId, sender);
        this.question = question;
        this.send = send;
        this.answer = answer;
        this.placeholder = placeholder;
        this.answerTime = answerTime;
        this.triageOpened = triageOpened;
    }

    /**
     * triageOpened is true only when the message's triage id equals the current one. answerTime
     * starts as the question's time and is replaced by the child's time when an answer child
     * exists.
     */
    public FreeFormChatMessage(SocketMessage message, String currentTriageId) {
        super(message);
        long answerTime = message.time();
        boolean triageOpened = message.triageId().equals(currentTriageId);
        // The cast expects ChatMessageDataFreeForm data; any other data type throws
        // ClassCastException.
        ChatMessageDataFreeForm data = (ChatMessageDataFreeForm) message.data();
        String question = data.label();
        String placeholder = data.placeholder();
        String send = data.buttonTitle();

        String answer = null;

        if (ChatMessagesHelper.hasChild(message)) {
            answer = ((ChatMessageDataAnswer) message.child().data()).answersString();
            answerTime = message.child().time();
        }

        this.question = question;
        this.send = send;
        this.answer = answer;
        this.placeholder = placeholder;
        this.answerTime = answerTime;
        this.triageOpened = triageOpened;
    }

    private FreeFormChatMessage(Parcel p) {
        super(p);
        this.question = p.readString();
        this.send = p.readString();
        this.answer = p.readString();
        this.placeholder = p.readString();
        this.answerTime = p.readLong();
        this.triageOpened = p.readInt() != 0;
        // Fields are read in exactly the order writeToParcel writes them. The state is stored as
        // an ordinal, with -1 meaning null.
        int stateIndex = p.readInt();
        state = stateIndex != -1 ? State.values()[stateIndex] : null;
    }

    public static final Parcelable.Creator<FreeFormChatMessage> CREATOR =
            new Parcelable.Creator<FreeFormChatMessage>() {
                @Override
                public FreeFormChatMessage createFromParcel(Parcel source) {
                    return new FreeFormChatMessage(source);
                }

                @Override
                public FreeFormChatMessage[] newArray(int size) {
                    return new FreeFormChatMessage[size];
                }
            };

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return FreeFormChatWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(question);
        dest.writeString(send);
        dest.writeString(answer);
        dest.writeString(placeholder);
        dest.writeLong(answerTime);
        dest.writeInt(triageOpened ? 1 : 0);
        // Storing the ordinal ties parcels to the declaration order of State, so reordering its
        // values changes how saved messages are decoded.
        dest.writeInt(state == null ? -1 : state.ordinal());
    }

    public String question() {
        return question;
    }

    public String send() {
        return send;
    }

    public String placeholder() {
        return placeholder;
    }

    public long answerTime() {
        return answerTime;
    }

    public boolean isTriageOpened() {
        return triageOpened;
    }


    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State value) {
        this.state = value;
    }

    @Override
    public ChatMessage merge(ChatMessage another) {
        if (!equals(another)) return this;
        if (another.getClass() != FreeFormChatMessage.class) return this;
        FreeFormChatMessage m2 = (FreeFormChatMessage) another;
        if (this.answer != null) return this;
        return m2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ChatMessage answered(ChatMessageData data, long answerTime) {
        String answer = this.answer;
        if (data instanceof ChatMessageDataAnswer) {
            ChatMessageDataAnswer myData = (ChatMessageDataAnswer) data;
            if (answer== null) answer = myData.answersString();
        }
        return new FreeFormChatMessage(
                this.id(),
                this.clientMessageId(),
                this.time(),
                this.question,
                this.send,
                answer,
                this.placeholder,
                answerTime,
                this.triageOpened,
                this.triageId(),
                this.sender()
        );
    }

    public String answer() {
        return this.answer;
    }

    public void setUncompleteAnswer(String uncompleteAnswer) {
        this.uncompleteAnswer = uncompleteAnswer;
    }

    public String uncompleteAnswer() {
        return uncompleteAnswer;
    }
}

/*
 * Models a question that waits for one answer through an input. It is built from a socket message:
 * its label, its input turned into an Option subtype, an answer taken from a child message when
 * there is one, and whether it belongs to the encounter open now. answered() and merge() return
 * the answered form instead of changing this one, and the whole message, Option included, goes
 * through parcels, with a kind number in front of each option so the right subtype is read back.
 * The UI state is the only mutable field.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A question answered through one input: a pick from a list (single, multiple or with search), a
 * reply button, the feedback survey or the provider search.
 */
final class InputListChatMessage extends ReceivedChatMessage implements AnswerableMessage, MergeableMessage, StateMessage {

    public static final Parcelable.Creator<InputListChatMessage> CREATOR = new Parcelable.Creator<InputListChatMessage>() {
        @Override
        public InputListChatMessage createFromParcel(Parcel in) {
            return new InputListChatMessage(in);
        }

        @Override
        public InputListChatMessage[] newArray(int size) {
            return new InputListChatMessage[size];
        }
    };

    private final String message;
    private final Option option;
    private final String answer;
    /**
     * Time of the answering child message, or the question's own time while unanswered.
     */
    private final long answerTime;
    /**
     * True only when the question's encounter id equals the id passed in at creation; it is fixed
     * after that.
     */
    private final boolean triageOpened;
    /**
     * Starts NORMAL and is changed through setState; it can be null, which parcels keep as -1.
     */
    private State state = State.NORMAL;

    public InputListChatMessage(SocketMessage socketMessage, String currentTriageId) {
        super(socketMessage);
        ChatMessageDataInputList data = (ChatMessageDataInputList) socketMessage.data();
        this.message = data.label();
        this.option = Option.from(data.input(), socketMessage.id());
        // socketMessage.triageId() must be non-null or equals throws; a null currentTriageId just
        // marks the question as not opened.
        this.triageOpened = socketMessage.triageId().equals(currentTriageId);
        // An answer the server already holds arrives as the child message: its answersString
        // becomes the answer and its time becomes answerTime.
        if (ChatMessagesHelper.hasChild(socketMessage)) {
            this.answer = ((ChatMessageDataAnswer) socketMessage.child().data()).answersString();
            this.answerTime = socketMessage.child().time();
        } else {
            this.answer = null;
            this.answerTime = socketMessage.time();
        }
    }

    /**
     * Used by answered(): copies ids, times, sender, label, option and the opened flag; state is
     * not copied, so the copy starts NORMAL.
     */
    private InputListChatMessage(InputListChatMessage question, String answer, long answerTime) {
        super(question.id(), question.clientMessageId(), question.time(), question.triageId(), question.sender());
        this.message = question.message;
        this.option = question.option;
        this.answer = answer;
        this.answerTime = answerTime;
        this.triageOpened = question.triageOpened;
    }

    private InputListChatMessage(Parcel in) {
        super(in);
        message = in.readString();
        option = in.readParcelable(Option.class.getClassLoader());
        answer = in.readString();
        answerTime = in.readLong();
        triageOpened = in.readInt() != 0;
        // -1 stands for null, matching writeToParcel; any other number indexes State.values(), so
        // the order of the State constants must be the same when written and when read.
        int stateIndex = in.readInt();
        state = stateIndex == -1 ? null : State.values()[stateIndex];
    }

    public String message() {
        return message;
    }

    public Option option() {
        return option;
    }

    public String answer() {
        return answer;
    }

    public long answerTime() {
        return answerTime;
    }

    public boolean isTriageOpened() {
        return triageOpened;
    }

    /**
     * Answered questions and questions of a closed encounter take no input.
     */
    public boolean isDisabled() {
        return answer != null || !triageOpened;
    }

    @Override
    public ChatMessage answered(ChatMessageData data, long answerTime) {
        // An existing answer is kept; only an unanswered question takes its text from answer data.
        // Other data kinds leave it null, yet answerTime is still replaced.
        String answer = this.answer;
        if (answer == null && data instanceof ChatMessageDataAnswer) {
            answer = ((ChatMessageDataAnswer) data).answersString();
        }
        return new InputListChatMessage(this, answer, answerTime);
    }

    /**
     * An answer, once there, is kept.
     */
    @Override
    public ChatMessage merge(ChatMessage another) {
        // If equals() fails, this is returned unchanged. For equal messages an answered this
        // stays; otherwise the other one is returned, even when it is unanswered too.
        if (!equals(another)) return this;
        if (this.answer != null) return this;
        return another;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return InputListChatWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(message);
        dest.writeParcelable(option, flags);
        dest.writeString(answer);
        dest.writeLong(answerTime);
        dest.writeInt(triageOpened ? 1 : 0);
        dest.writeInt(state == null ? -1 : state.ordinal());
    }

    /**
     * The input of the question; title() is the text of its button.
     */
    public abstract static class Option implements Parcelable {

        /**
         * Written first in every option parcel; the creator switches on these values, so each
         * subclass's kind() must keep returning its own value.
         */
        static final int SINGLE = 0;
        static final int MULTIPLE = 1;
        static final int SEARCH = 2;
        static final int REPLY = 3;
        static final int FEEDBACK = 4;
        static final int PROVIDER = 5;

        public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                // Reads kind and title in the order writeToParcel writes them, then the subtype's
                // fields in its writeFields order; any kind not listed, not only PROVIDER, is read
                // as a SearchProvider.
                int kind = in.readInt();
                String title = in.readString();
                switch (kind) {
                    case SINGLE:
                        return new SingleSelection(title, in.readString(), readItems(in));
                    case MULTIPLE:
                        return new MultipleSelection(title, in.readString(), readItems(in));
                    case SEARCH:
                        // SearchSelection writes its groups before its list title, the reverse of
                        // Selection, so the reads here follow that order.
                        List<OptionGroup> groups = new ArrayList<>();
                        in.readTypedList(groups, OptionGroup.CREATOR);
                        return new SearchSelection(title, in.readString(), groups);
                    case REPLY:
                        return new Reply(title, in.readString(), in.readString(), in.readString());
                    case FEEDBACK:
                        // A feedback survey writes nothing after the title.
                        return new FeedbackSurvey(title);
                    default:
                        return new SearchProvider(title, in.createStringArray());
                }
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        private final String title;

        Option(String title) {
            this.title = title;
        }

        public String title() {
            return title;
        }

        abstract int kind();

        abstract void writeFields(Parcel dest);

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes kind and title here and the rest in each subclass's writeFields, so the creator
         * knows the kind before it picks a constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(kind());
            dest.writeString(title);
            writeFields(dest);
        }

        private static List<OptionItem> readItems(Parcel in) {
            List<OptionItem> items = new ArrayList<>();
            in.readTypedList(items, OptionItem.CREATOR);
            return items;
        }

        /**
         * Maps the wire type to a subtype. A null type becomes the empty string and, like any
         * unlisted type, throws IllegalArgumentException, which makes the whole message's
         * construction fail. A reply also gets the question's message id, kept as its parentId.
         */
        static Option from(ChatMessageDataInputList.Input input, String messageId) {
            String type = input.type == null ? "" : input.type;
            switch (type) {
                case "single_selection":
                    return new SingleSelection(input.title, input.listTitle, items(input.options));
                case "multiple_selection":
                    return new MultipleSelection(input.title, input.listTitle, items(input.options));
                case "search_selection":
                    List<OptionGroup> groups = new ArrayList<>();
                    if (input.groups != null) {
                        for (ChatMessageDataInputList.Group group : input.groups) {
                            groups.add(new OptionGroup(group.title, items(group.options)));
                        }
                    }
                    return new SearchSelection(input.title, input.listTitle, groups);
                case "reply":
                    return new Reply(input.title, input.id, input.message, messageId);
                case "feedback_survey":
                    return new FeedbackSurvey(input.title);
                case "search_provider":
                    // A missing provider list gives an empty array, so providerIds is never null
                    // here.
                    List<String> ids = input.providerIds == null ? Collections.<String>emptyList() : input.providerIds;
                    return new SearchProvider(input.title, ids.toArray(new String[0]));
                default:
                    throw new IllegalArgumentException("Unknown input type " + type);
            }
        }

        /**
         * A null item list gives an empty list; each item keeps its id, severity and title as they
         * came.
         */
        private static List<OptionItem> items(List<ChatMessageDataInputList.Item> items) {
            List<OptionItem> optionItems = new ArrayList<>();
            if (items != null) {
                for (ChatMessageDataInputList.Item item : items) {
                    optionItems.add(new OptionItem(item.id, item.severity, item.title));
                }
            }
            return optionItems;
        }
    }

    /**
     * A pick from a check list.
     */
    public abstract static class Selection extends Option {
        private final String listTitle;
        private final List<OptionItem> options;

        Selection(String title, String listTitle, List<OptionItem> options) {
            super(title);
            this.listTitle = listTitle;
            this.options = options;
        }

        public String listTitle() {
            return listTitle;
        }

        public List<OptionItem> options() {
            return options;
        }

        /**
         * listTitle goes before the options, the order the creator reads back for SINGLE and
         * MULTIPLE.
         */
        @Override
        void writeFields(Parcel dest) {
            dest.writeString(listTitle);
            dest.writeTypedList(options);
        }
    }

    public static final class SingleSelection extends Selection {
        SingleSelection(String title, String listTitle, List<OptionItem> options) {
            super(title, listTitle, options);
        }

        @Override
        int kind() {
            return SINGLE;
        }
    }

    public static final class MultipleSelection extends Selection {
        MultipleSelection(String title, String listTitle, List<OptionItem> options) {
            super(title, listTitle, options);
        }

        @Override
        int kind() {
            return MULTIPLE;
        }
    }

    /**
     * A pick from grouped options with a text filter.
     */
    public static final class SearchSelection extends Option {
        private final String listTitle;
        private final List<OptionGroup> optionGroups;

        SearchSelection(String title, String listTitle, List<OptionGroup> optionGroups) {
            super(title);
            this.listTitle = listTitle;
            this.optionGroups = optionGroups;
        }

        public String listTitle() {
            return listTitle;
        }

        public List<OptionGroup> optionGroups() {
            return optionGroups;
        }

        @Override
        int kind() {
            return SEARCH;
        }

        @Override
        void writeFields(Parcel dest) {
            dest.writeTypedList(optionGroups);
            dest.writeString(listTitle);
        }
    }

    /**
     * A button that answers the question with its own text.
     */
    public static final class Reply extends Option {
        private final String id;
        private final String message;
        private final String parentId;

        /**
         * id and message come from the input; parentId is the id of the question message, set in
         * from().
         */
        Reply(String title, String id, String message, String parentId) {
            super(title);
            this.id = id;
            this.message = message;
            this.parentId = parentId;
        }

        public String id() {
            return id;
        }

        public String message() {
            return message;
        }

        public String parentId() {
            return parentId;
        }

        @Override
        int kind() {
            return REPLY;
        }

        @Override
        void writeFields(Parcel dest) {
            dest.writeString(id);
            dest.writeString(message);
            dest.writeString(parentId);
        }
    }

    /**
     * Opens the feedback survey.
     */
    public static final class FeedbackSurvey extends Option {
        FeedbackSurvey(String title) {
            super(title);
        }

        @Override
        int kind() {
            return FEEDBACK;
        }

        @Override
        void writeFields(Parcel dest) {
        }
    }

    /**
     * Opens the search over the given providers.
     */
    public static final class SearchProvider extends Option {
        private final String[] providerIds;

        SearchProvider(String title, String[] providerIds) {
            super(title);
            this.providerIds = providerIds;
        }

        public String[] providerIds() {
            return providerIds;
        }

        @Override
        int kind() {
            return PROVIDER;
        }

        @Override
        void writeFields(Parcel dest) {
            // Pairs with createStringArray in the creator, which reads the array back.
            dest.writeStringArray(providerIds);
        }
    }

    public static final class OptionGroup implements Parcelable {

        public static final Parcelable.Creator<OptionGroup> CREATOR = new Parcelable.Creator<OptionGroup>() {
            @Override
            public OptionGroup createFromParcel(Parcel in) {
                // Reads the title and then the items, in the order writeToParcel writes them.
                String groupTitle = in.readString();
                List<OptionItem> options = new ArrayList<>();
                in.readTypedList(options, OptionItem.CREATOR);
                return new OptionGroup(groupTitle, options);
            }

            @Override
            public OptionGroup[] newArray(int size) {
                return new OptionGroup[size];
            }
        };

        private final String groupTitle;
        private final List<OptionItem> options;

        public OptionGroup(String groupTitle, List<OptionItem> options) {
            this.groupTitle = groupTitle;
            this.options = options;
        }

        public String groupTitle() {
            return groupTitle;
        }

        public List<OptionItem> options() {
            return options;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(groupTitle);
            dest.writeTypedList(options);
        }
    }

    /**
     * One choice of a list; two items with the same id, severity and title are equal.
     */
    public static final class OptionItem implements Parcelable {

        public static final Parcelable.Creator<OptionItem> CREATOR = new Parcelable.Creator<OptionItem>() {
            @Override
            public OptionItem createFromParcel(Parcel in) {
                // severity is written with writeValue so a null Integer is kept; readValue returns
                // it as an Integer or null.
                return new OptionItem(in.readString(), (Integer) in.readValue(Integer.class.getClassLoader()), in.readString());
            }

            @Override
            public OptionItem[] newArray(int size) {
                return new OptionItem[size];
            }
        };

        private final String id;
        private final Integer severity;
        private final String title;

        public OptionItem(String id, Integer severity, String title) {
            this.id = id;
            this.severity = severity;
            this.title = title;
        }

        public String id() {
            return id;
        }

        public Integer severity() {
            return severity;
        }

        public String title() {
            return title;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OptionItem)) return false;
            OptionItem that = (OptionItem) o;
            // All three fields must match, nulls included: ("a", null, "Yes") equals ("a", null,
            // "Yes") but not ("a", 1, "Yes").
            return Objects.equals(id, that.id) && Objects.equals(severity, that.severity) && Objects.equals(title, that.title);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields, so items that are equal also have equal hash codes.
            return Objects.hash(id, severity, title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeValue(severity);
            dest.writeString(title);
        }
    }
}

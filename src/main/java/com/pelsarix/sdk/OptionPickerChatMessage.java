/*
 * Chat message that asks a question with a list of options and may carry the chosen option. It is
 * built either from explicit fields or from a SocketMessage, whose child answer is matched to an
 * option. answered returns a new copy with an answer filled in, merge chooses between two equal
 * instances, and writeToParcel and the private Parcel constructor must handle fields in the same
 * order. state is the only non-final field declared here.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

final class OptionPickerChatMessage extends ReceivedChatMessage implements AnswerableMessage, MergeableMessage, StateMessage {
  private final String question;
  private final List<OptionPickerChatMessage.Option> options;
  private final OptionPickerChatMessage.Option answer;
  private final boolean triageOpened;
  /**
   * Starts as NORMAL for every instance built by the public constructors, including copies made by
   * answered, since neither copies it.
   */
  private State state = State.NORMAL;

  public static final class Option implements Parcelable {
    private final String id;
    private final String message;

    public Option(String id, String message) {
      this.id = id;
      this.message = message;
    }

    public String id() {
      return id;
    }

    public String message() {
      return message;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Writes id then message; the Parcel constructor below reads them back in that same order.
      dest.writeString(id);
      dest.writeString(message);
    }

    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
      @Override
      public Option createFromParcel(Parcel in) {
        return new Option(in);
      }

      @Override
      public Option[] newArray(int size) {
        return new Option[size];
      }
    };

    public Option(Parcel in) {
      this.id = in.readString();
      this.message = in.readString();
    }
  }

  public static final Creator<OptionPickerChatMessage> CREATOR = new Creator<OptionPickerChatMessage>() {
    @Override
    public OptionPickerChatMessage createFromParcel(Parcel in) {
      return new OptionPickerChatMessage(in);
    }

    @Override
    public OptionPickerChatMessage[] newArray(int size) {
      return new OptionPickerChatMessage[size];
    }
  };

  public OptionPickerChatMessage(String id, String clientMessageId, long time, String question, List<Option> options, Option answer, boolean optionOpenedTriage, String triageId, com.pelsarix.sdk.Sender sender) {
    super(id, clientMessageId, time, triageId, sender);
    this.question = question;
    this.options = options;
    this.answer = answer;
    this.triageOpened = optionOpenedTriage;
  }

  public OptionPickerChatMessage(SocketMessage message, String triageId) {
    super(message);
    // True only when the message's own triage id equals the triageId argument.
    boolean optionOpenedTriage = message.triageId().equals(triageId);
    // The cast assumes the message data is a ChatMessageDataOptionPicker; any other data type
    // throws ClassCastException.
    ChatMessageDataOptionPicker data = (ChatMessageDataOptionPicker) message.data();
    String question = data.label();

    List<Option> options = new ArrayList<>(data.options().length);
    for (ChatMessageDataOptionPicker.Option option : data.options()) {
      options.add(new Option(option.id(), option.title()));
    }

    Option answer = null;
    if (ChatMessagesHelper.hasChild(message)) {
      // A child reply supplies the answer strings, which ChatMessagesHelper.pickerAnswerOn matches
      // against the options just built.
      answer = ChatMessagesHelper.pickerAnswerOn(options, ((ChatMessageDataAnswer) message.child().data()).answersString());
    }

    this.question = question;
    this.options = options;
    this.answer = answer;
    this.triageOpened = optionOpenedTriage;
  }

  public Option answer() {
    return answer;
  }

  @Override
  public ChatMessage answered(ChatMessageData answerData, long time) {
    String id = id();
    String clientMessageId = clientMessageId();
    String question = question();
    List<Option> options = options();
    Option answer = answer();
    boolean optionOpenedTriage = isTriageOpened();
    String triageId = triageId();
    com.pelsarix.sdk.Sender sender = sender();

    if (answerData instanceof ChatMessageDataAnswer && answer == null) {
      ChatMessageDataAnswer answerData_ = (ChatMessageDataAnswer) answerData;
      answer = ChatMessagesHelper.pickerAnswerOn(options, answerData_.answersString());
    }

    return new OptionPickerChatMessage(id, clientMessageId, time(), question, options, answer, optionOpenedTriage, triageId, sender);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public State getState() {
    return state;
  }

  public boolean isTriageOpened() {
    return triageOpened;
  }

  @Override public ChatMessage merge(ChatMessage incoming) {
    // The incoming message wins only when it equals this one, is exactly an
    // OptionPickerChatMessage and this one has no answer yet; otherwise this instance is kept.
    if (!this.equals(incoming)) return this;
    if (incoming.getClass() != OptionPickerChatMessage.class) return this;
    OptionPickerChatMessage incoming_ = (OptionPickerChatMessage) incoming;
    if (this.answer != null) return this;

    return incoming_;
  }

  @Override
  public Class<? extends ChatWidget<?>> modelClass() {
    return OptionPickerChatWidget.class;
  }

  public List<Option> options() {
    return options;
  }

  /**
   * Puts a comma after each option message, so options Yes and No give Yes,No, with a trailing
   * comma, and no options give an empty string.
   */
  public String optionsDescription() {
    StringBuilder builder = new StringBuilder();
    for (Option option : options) {
      builder.append(option.message())
              .append(",");
    }
    return builder.toString();
  }

  public String question() {
    return question;
  }

  @Override
  public void setState(State state) {
    this.state = state;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(question);
    // Write order is parent fields, question, options list, answer, triageOpened as 1 or 0, then
    // the state ordinal or -1 for null.
    dest.writeList(options);
    dest.writeParcelable(answer, flags);
    dest.writeInt(triageOpened ? 1 : 0);
    dest.writeInt(state == null ? -1 : state.ordinal());
  }

  private OptionPickerChatMessage(Parcel in) {
    super(in);
    this.question = in.readString();
    this.options = new ArrayList<>();
    in.readList(this.options, Option.class.getClassLoader());
    this.answer = in.readParcelable(Option.class.getClassLoader());
    this.triageOpened = in.readInt() != 0;
    int stateInt = in.readInt();
    // -1 restores a null state; any other value indexes State.values(), so reordering State
    // changes what stored parcels decode to.
    this.state = stateInt == -1 ? null : State.values()[stateInt];
  }
}

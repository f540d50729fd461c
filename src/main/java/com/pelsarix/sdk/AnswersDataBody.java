/*
 * Multi-answer payload: the constructor copies each picked option's id, title and severity into an
 * AnswerDataBody.Answer, keeping selection order. An empty list gives an empty answers list.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

final class AnswersDataBody implements DataBody {

    @SerializedName("answers")
    private final List<AnswerDataBody.Answer> answers;

    /**
     * A null list throws NullPointerException at size().
     */
    public AnswersDataBody(ArrayList<InputListChatMessage.OptionItem> selectedOptions) {
        this.answers = new ArrayList<>(selectedOptions.size());
        for(InputListChatMessage.OptionItem item: selectedOptions) {
            this.answers.add(map(item));
        }
    }

    private AnswerDataBody.Answer map(InputListChatMessage.OptionItem item) {
        return new AnswerDataBody.Answer(item.id(), item.title(), item.severity());
    }

    public List<AnswerDataBody.Answer> answers() {
        return answers;
    }
}

/*
 * Converts a feedback-options response into FeedbackOption objects, keeping the response order.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FeedbackOptionsMapper {

    public FeedbackOptionsMapper() {
        // Construction always fails, so the class is used only through its static map.
        throw new AssertionError();
    }

    public static List<FeedbackOption> map(FeedbackOptionsResponse response) {
        final List<FeedbackOptionResponse> options = response.options();
        if (options.isEmpty()) {
            // An empty option list returns a shared immutable empty list.
            return Collections.emptyList();
        }

        final List<FeedbackOption> result = new ArrayList<>();
        for (FeedbackOptionResponse option : options) {
            result.add(new FeedbackOption(option.title(), option.key()));
        }

        return result;
    }

}

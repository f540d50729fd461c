/*
 * Displays the feedback form, switching among loading, retry and form views as Feedback states
 * arrive. Injection builds the Feedback and subscribes a listener, and onViewCreated then requests
 * the config or rebuilds the widgets from a config cached earlier. Each config item becomes a
 * widget in content; widget changes re-check every widget to enable the save button. On save, the
 * answers of all widgets are collected into a map and submitted, and a success reports the parent
 * id to the hosting activity.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public final class FeedbackFragment extends SDKBaseFragment {

    public static final String TAG = "FeedbackFragment";

    public static final String EXTRA_ID = "EXTRA_ID";

    public FeedbackResultListener feedbackResultListener;
    public Feedback feedback;
    public View loadingView;
    public View retryView;
    public Button retryButton;
    public View feedbackView;
    public Button saveButton;
    public LinearLayout content;
    /**
     * Last config received; it survives view recreation so widgets can be rebuilt without another
     * request.
     */
    public Feedback.State.ConfigSuccess feedbackConfig;

    private void submitFeedback(View v) {

        // Every child of content is treated as a FeedbackWidget; a child of another type would
        // fail the cast.
        final int childCount = content.getChildCount();
        final Map<String, Object> responses = new HashMap<>();

        for (int i = 0; i < childCount; i++) {
            final FeedbackWidget feedbackWidget = (FeedbackWidget) content.getChildAt(i);
            final FeedbackUIModel feedbackUIModel = feedbackWidget.feedbackUIModel();
            final FeedbackUIModel.Answer answer = feedbackUIModel.answer();
            // Answers go in by key, so two widgets sharing a key leave only the later answer.
            responses.put(answer.key(), answer.value());
        }

        feedback.send(Feedback.Event.submit(responses));

        new Track.Builder(PagerTrackEvent.FEEDBACK_ALTERNATIVE_TAP_CANCEL).track();
    }

    private void requestConfig(View view) {
        feedback.send(Feedback.Event.config());
    }

    private void createWidget(FeedbackUIModel feedbackUIModel) {
        final FeedbackWidget feedbackWidget =
                FeedbackWidgetFactory.create(
                        requireContext(),
                        feedbackUIModel,
                        new ActionListener()
                );

        content.addView(feedbackWidget);
    }

    private boolean formReady() {
        // The form stays disabled until a config has arrived.
        if (feedbackConfig == null) return false;

        // Combines every widget's isValid with AND, so one invalid widget disables saving; with no
        // widgets the form counts as ready.
        boolean formValid = true;
        for (int i = 0; i < content.getChildCount(); i++) {
            boolean widgetValid = ((FeedbackWidget) content.getChildAt(i)).isValid();
            formValid &= widgetValid;
        }

        return formValid;
    }

    /**
     * Re-evaluates the save button on each selection or text change from a widget.
     */
    public final class ActionListener implements FeedbackWidget.Listener {

        private ActionListener() {
        }

        @Override
        public void onValueSelected(FeedbackUIModel feedbackUIModel) {
            updateValue();
        }

        @Override
        public void onTextChanged() {
            updateValue();
        }

    }

    public static FeedbackFragment newInstance(String id) {
        final Bundle args = new Bundle();
        args.putString(EXTRA_ID, id);

        final FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private String parentId() {
        final Bundle args = getArguments();
        // Falls back to an empty id when the fragment has no arguments.
        return args != null ? args.getString(EXTRA_ID) : "";
    }

    private void show(View view) {
        // Hides all three views before showing the requested one, so exactly one of them is
        // visible.
        loadingView.setVisibility(View.GONE);
        feedbackView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public String fragmentTitle() {
        return getString(R.string.pager_feedback_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must be a PagerSDKActivity; any other host makes attachment fail
            // with a ClassCastException.
            feedbackResultListener = (PagerSDKActivity) context;
        } catch (final ClassCastException ignored) {
            throw new ClassCastException(requireActivity().toString() + " must implement FeedbackResultListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (feedback != null) {
            // Disposes the subscription made in onRequestInjection; feedback is null only if
            // injection never ran.
            feedback.destroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_fragment_feedback, container, false);
    }

    @Override
    public void onRequestInjection() {
        Injector.inject(this);
        // The subscription must exist before onViewCreated sends the config event, since events
        // sent earlier are lost.
        feedback.receive(new FeedbackListener());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_ID, parentId());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.pager_loading);
        loadingView.setVisibility(View.GONE);
        retryView = view.findViewById(R.id.pager_retry);
        retryView.setVisibility(View.GONE);
        retryButton = view.findViewById(R.id.pager_retry_button);

        feedbackView = view.findViewById(R.id.feedback);
        saveButton = view.findViewById(R.id.feedback_submit);
        content = view.findViewById(R.id.content);

        new Track.Builder(PagerTrackEvent.FEEDBACK_ACTIVITY_EVENT_INIT).track();
        new Track.Builder(PagerTrackPage.RECEIPT_VIEW).track();

        saveButton.setOnClickListener(this::submitFeedback);
        retryButton.setOnClickListener(this::requestConfig);

        // A cached config means the view was recreated, so widgets are rebuilt directly instead of
        // asking the server again.
        if (feedbackConfig == null) {
            feedback.send(Feedback.Event.config());
        } else {
            for (FeedbackUIModel feedbackUIModel : feedbackConfig.feedbackUIModels()) {
                createWidget(feedbackUIModel);
            }
            show(feedbackView);
        }
    }

    private void updateValue() {
        saveButton.setEnabled(formReady());
    }

    public class FeedbackListener implements Feedback.Listener {

        private FeedbackListener() {
        }

        @Override
        public void send(Feedback.State state) {
            if (state instanceof Feedback.State.Loading) {
                show(loadingView);
                return;
            }

            if (state instanceof Feedback.State.ConfigFailed) {
                show(retryView);
                return;
            }

            if (state instanceof Feedback.State.SubmitFeedbackFailed) {
                // A submit failure shows its message in a Snackbar and returns to the form so the
                // user can try again.
                Feedback.State.Failed errorState = (Feedback.State.Failed) state;
                Snackbar.make(feedbackView, errorState.message(), Snackbar.LENGTH_SHORT).show();
                show(feedbackView);
                return;
            }

            if (state instanceof Feedback.State.Success) {

                new Track.Builder(PagerTrackEvent.VISIT_RATED).track();

                if (feedbackResultListener != null) {
                    feedbackResultListener.onSendFeedbackSuccess(parentId());
                }

                return;
            }

            if (state instanceof Feedback.State.ConfigSuccess) {
                // The config is cached here so a later view recreation can reuse it.
                feedbackConfig = (Feedback.State.ConfigSuccess) state;
                for (FeedbackUIModel feedbackUIModel : feedbackConfig.feedbackUIModels()) {
                    createWidget(feedbackUIModel);
                }

                show(feedbackView);
            }
        }
    }

    public interface FeedbackResultListener {

        void onSendFeedbackSuccess(String id);

    }

    public static final class Provider extends SDKProvider<FeedbackFragment> {

        @Override
        public void inject(FeedbackFragment fragment) {
            // Each injection creates a new Feedback, together with its own tasks and event stream.
            fragment.feedback = new Feedback(reactivePagerApi());
        }

    }

}

/*
 * Fragment that shows a list of options for a chat message and reports the user's picks to its
 * host activity. The message id, options and single-selection flag travel in the arguments bundle
 * built by create(). onViewCreated looks up the views, wires the ready, submit and retry
 * listeners, and then fills the list. The list's ready callback turns the submit button on or off.
 * Submit passes the checked items and the message id to the host, which must implement
 * OptionsListener.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

public final class MultipleSelectionFragment extends SDKBaseFragment {

    public static final String TAG = "multiple_selection_tag";
    public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
    public static final String EXTRA_OPTION = "EXTRA_OPTION";
    public static final String EXTRA_SINGLE_SELECTION = "EXTRA_SINGLE_SELECTION";


    public MultipleSelectionView inputListView;
    public Button submitButton;
    public View retryView;
    public OptionsListener listener;
    public View loadingView;

    /**
     * Creates a multiple selection fragment
     *
     * @param messageId the message id
     * @param option the selection options
     * @param singleSelection true if only one should be selected
     *
     * @return A new instance of fragment MultipleSelectionFragment.
     */
    public static MultipleSelectionFragment create(String messageId, InputListChatMessage.Selection option,
        boolean singleSelection) {
        // The accessors below read only this bundle, so these keys must match the ones they use.
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_MESSAGE_ID, messageId);
        arguments.putParcelable(EXTRA_OPTION, option);
        arguments.putBoolean(EXTRA_SINGLE_SELECTION, singleSelection);
        MultipleSelectionFragment fragment = new MultipleSelectionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private String messageId() {
        // With no arguments the id falls back to an empty string rather than null.
        return getArguments() != null? getArguments().getString(EXTRA_MESSAGE_ID) : "";
    }

    private InputListChatMessage.Selection option() {
        return getArguments() != null ? getArguments().getParcelable(EXTRA_OPTION) : null;
    }

    private boolean single() {
        // Single selection is the default both when there are no arguments and when the flag key
        // is missing.
        return getArguments() == null || getArguments().getBoolean(EXTRA_SINGLE_SELECTION, true);
    }

    @Override public String fragmentTitle() {
        InputListChatMessage.Selection option = option();
        // Falls back to an empty title when either the option or its list title is null.
        if (option != null && option.listTitle() != null) {
            return option.listTitle();
        }
        return "";
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OptionsListener. Any other host makes onAttach throw a
            // ClassCastException naming the activity.
            listener = (OptionsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(requireActivity().toString()
                + " must implement OptionsListener");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_fragment_multiple_selection, container, false);
    }

    @Override public void onRequestInjection() {

    }

    /**
     * Writes the same keys the arguments use. The accessors read getArguments() and not this saved
     * bundle.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_MESSAGE_ID, messageId());
        outState.putParcelable(EXTRA_OPTION, option());
        outState.putBoolean(EXTRA_SINGLE_SELECTION, single());
        super.onSaveInstanceState(outState);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        retryView = view.findViewById(R.id.pager_retry);
        submitButton = (Button) view.findViewById(R.id.multiple_selection_submit);
        loadingView = view.findViewById(R.id.pager_loading);

        inputListView = (MultipleSelectionView) view.findViewById(R.id.multiple_selection_options);
        // The list reports whether at least one option is checked, and the submit button's enabled
        // state follows that value.
        inputListView.setOnReadyListener(new MultipleSelectionView.OnReady() {
            @Override public void onReady(boolean isReady) {
                MultipleSelectionFragment.this.setSubmitEnabled(isReady);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onSubmit(view);
            }
        });

        Button retryButton = (Button) view.findViewById(R.id.pager_retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onRetry(view);
            }
        });

        // request() touches retryView, loadingView and inputListView, so it must run after the
        // lookups above.
        request();
    }


    private void onSubmit(View view) {
        if (listener != null) {
            // items() returns new copies of only the checked options, in list order.
            listener.onOptionSelected(inputListView.items(), messageId());
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    private void onRetry(View view) {
        request();
    }

    /**
     * option() must be non-null here, because the list's show() reads selection.options()
     * directly.
     */
    private void request() {
        show(inputListView);
        inputListView.show(option(), single());
    }

    /**
     * Hides the retry, loading and list views first, then shows the view passed in, so of those
     * three only that one stays visible.
     */
    private void show(View view) {
        retryView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        inputListView.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A simple listener for getting the selected options
     */
    public interface OptionsListener {
        /**
         * Items selected
         *
         * @param items Selected items
         * @param messageId Message id to handle from it appointment id
         */
        void onOptionSelected(ArrayList<InputListChatMessage.OptionItem> items, String messageId);
    }
}

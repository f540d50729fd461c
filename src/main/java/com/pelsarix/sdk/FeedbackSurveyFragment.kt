/*
 * Shows a feedback survey and sends its answers. The nested Provider reads the encounter and
 * message arguments, then builds the view model from a survey task and an answer task.
 * onViewCreated binds the views and observes the view model's loading, content, error and
 * completion streams. Survey content becomes one FeedbackWidget per model inside contentView. Each
 * widget change re-enables or disables the submit button from whole-form validity, and submit
 * gathers every widget's answer into a map for the view model. A successful answer updates the
 * chat state fragment and pops this fragment off the back stack.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.util.HashMap

internal class FeedbackSurveyFragment : SDKBaseFragment(R.layout.pager_fragment_feedback) {

    private lateinit var viewModel: FeedbackSurveyViewModel

    private lateinit var loadingView: View
    private lateinit var surveyView: View
    private lateinit var pagerErrorView: PagerErrorView
    private lateinit var contentView: ViewGroup
    private lateinit var submitButton: Button
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private var dialog: ConfirmDialog? = null
    private var encounter: Encounter? = null

    private fun setIsLoading(isLoading: Boolean) {
        loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
        // Focus is requested only when the loading view appears, so screen readers land on it.
        if (isLoading) {
            AccessibilityUtils.accessibilityRequestFocus(loadingView)
        }
    }

    private fun setSurveyView(feedbackUIModels: List<FeedbackUIModel>) {
        surveyView.visibility = View.VISIBLE
        // Old widgets are removed first, so content that is delivered again replaces the form
        // instead of adding to it.
        contentView.removeAllViews()
        for (feedbackUIModel in feedbackUIModels) {
            val widget = FeedbackWidgetFactory.create(context, feedbackUIModel, widgetListener)
            contentView.addView(widget)
        }
    }

    private fun setFullscreenError(error: Throwable?) {
        // A null error hides the error view, and a non-null one shows it with a retry action that
        // fetches the survey again.
        if (error != null) {
            pagerErrorView.configureViewWithThrowable(error) { viewModel.fetchFeedbackContent() }.show()
        } else {
            pagerErrorView.hide()
        }
    }

    private fun showErrorDialog(error: Throwable) {
        surveyView.visibility = View.VISIBLE
        // Tracking is skipped when the encounter argument is missing, but the dialog is still
        // shown.
        if (encounter != null) {
            Tracker.event(TrackEvent.FEEDBACK_SUBMIT_ERROR)
                .putAllParam(TrackUtils.encounterParams(encounter!!))
                .withThrowable(error)
                .track()
        }

        val dialog = ConfirmDialog.createDialog(requireContext())
        with(dialog) {
            setTitle(R.string.pager_error_dialog_title)
            setMessage(R.string.pager_error_dialog_message)
            setConfirmButton(R.string.pager_error_dialog_button)
            setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm(dialog: ConfirmDialog) = dialog.dismiss()
            })
            setCancelable(true)
            show()
        }
        this.dialog = dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
    }

    private fun dismissFragment() {
        parentFragmentManager.popBackStack()
    }

    private fun submitFeedback() {
        val len = contentView.childCount
        val answers: MutableMap<String, String?> = HashMap()
        // Every child of contentView is cast to FeedbackWidget. If two answers share a key, the
        // later widget overwrites the earlier one in the map.
        for (i in 0 until len) {
            val answer = (contentView.getChildAt(i) as FeedbackWidget).feedbackUIModel().answer()
            answers[answer.key()] = answer.value()
        }

        val message = getString(R.string.pager_feedback_message)
        viewModel.submitFeedback(message, answers)
        Tracker.event(TrackEvent.FEEDBACK_ALTERNATIVE_TAP_DONE).track()
    }

    private fun isFormValid(): Boolean {
        var isValid = true
        // The non-short-circuit and reads isValid on every widget. With no widgets at all the form
        // counts as valid.
        for (i in 0 until contentView.childCount) {
            val widget: FeedbackWidget = contentView.getChildAt(i) as FeedbackWidget
            isValid = isValid and widget.isValid
        }
        return isValid
    }

    /**
     * Both callbacks recompute validity across the whole form rather than from the single widget
     * that changed.
     */
    private val widgetListener = object : FeedbackWidget.Listener {
        override fun onTextChanged() {
            submitButton.isEnabled = isFormValid()
        }

        override fun onValueSelected(feedbackUIModel: FeedbackUIModel) {
            submitButton.isEnabled = isFormValid()
        }
    }

    private fun updateChatMessageWithAnswer(answeredMessage: ChatMessage) {
        accessibilitySubmitAnnouncement()

        // If no ChatStateFragment is found under this tag, the update is skipped, but the fragment
        // is still dismissed.
        val fragment: Fragment? = parentFragmentManager.findFragmentByTag("STATE_FRAGMENT_TAG")
        if (fragment is ChatStateFragment) {
            fragment.updateMessage(answeredMessage)
        }

        dismissFragment()
    }

    private fun accessibilitySubmitAnnouncement() {
        AccessibilityUtils.makeToastAccessibilityAnnouncement(
            requireActivity().applicationContext,
            getString(R.string.pager_accessibility_submit_success)
        )
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_feedback_title)
    }

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This can be null when the argument is absent, which showErrorDialog checks for.
        encounter = arguments?.getParcelable(EXTRA_ENCOUNTER)
        loadingView = view.findViewById(R.id.pager_loading)
        surveyView = view.findViewById(R.id.pager_survey)
        pagerErrorView = view.findViewById(R.id.pager_error_view)
        contentView = view.findViewById(R.id.content)
        submitButton = view.findViewById(R.id.feedback_submit)
        submitButton.setOnClickListener { submitFeedback() }
        // Observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading: Boolean -> setIsLoading(isLoading) }
        viewModel.surveyContent.observe(viewLifecycleOwner) { surveyContent: List<FeedbackUIModel> ->
            setSurveyView(surveyContent)
        }
        viewModel.isFullscreenError.observe(viewLifecycleOwner) { throwable: Throwable? ->
            setFullscreenError(throwable)
        }
        viewModel.showErrorDialog.observe(viewLifecycleOwner, EventObserver { throwable: Throwable ->
            showErrorDialog(throwable)
        })
        viewModel.updateMessageWithAnswer.observe(viewLifecycleOwner, EventObserver { answeredMessage: ChatMessage ->
            updateChatMessageWithAnswer(answeredMessage)
        })

        Tracker.event(TrackEvent.FEEDBACK_ACTIVITY_EVENT_INIT).track()
        Tracker.page(TrackPage.FEEDBACK_VIEW).track()
    }

    companion object {
        const val TAG = "FeedbackSurveyFragment"

        const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
        const val EXTRA_ENCOUNTER = "EXTRA_ENCOUNTER"

        /**
         * Both arguments must be set here, because Provider reads them with non-null assertions
         * and would throw during injection otherwise.
         */
        @JvmStatic
        fun newInstance(encounter: Encounter, message: InputListChatMessage): FeedbackSurveyFragment {
            val fragment = FeedbackSurveyFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_ENCOUNTER, encounter)
            args.putParcelable(EXTRA_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }

    class Provider : SDKProvider<FeedbackSurveyFragment>() {
        override fun inject(target: FeedbackSurveyFragment) {
            // viewModel is lateinit and is assigned only in this method, so injection must finish
            // before onViewCreated observes it.
            val getFeedbackMessage: InputListChatMessage = target.requireArguments().getParcelable(EXTRA_MESSAGE)!!
            val encounter: Encounter = target.requireArguments().getParcelable(EXTRA_ENCOUNTER)!!

            val surveyTask = FeedbackSurveyTask(coroutinePagerApi())
            val answerTask = SendAnswerTask(coroutinePagerApi(), encounter)
            val viewModelFactory = FeedbackSurveyViewModelFactory(getFeedbackMessage, surveyTask, answerTask)
            // The view model is scoped to this fragment through ViewModelProvider, so it outlives
            // configuration changes of the fragment's view.
            target.viewModel = ViewModelProvider(target, viewModelFactory).get(FeedbackSurveyViewModel::class.java)
        }
    }
}

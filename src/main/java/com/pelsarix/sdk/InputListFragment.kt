/*
 * Shows the options of one input list chat message, lets the user submit the picked items, and
 * passes the answered message back to the chat state fragment. The nested Provider reads the
 * encounter, message and selection from the arguments that newInstance writes, then builds the
 * view model. Provider must therefore run before onViewCreated, which reads the lateinit
 * viewModel. onViewCreated binds the views to the view model's LiveData: the selection fills the
 * list and the title, loading swaps the list for a loading view, and events either show an error
 * dialog or hand over the answer and pop this fragment.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider

internal class InputListFragment : SDKBaseFragment(R.layout.pager_fragment_input_list) {
  /**
   * Kept so that onDestroy can dismiss an error dialog that is still showing when the fragment is
   * destroyed.
   */
  private var dialog: ConfirmDialog? = null

  private lateinit var selectionView: View
  private lateinit var loadingView: View

  private lateinit var inputListView: InputListSelectionView
  private lateinit var submitButton: Button
  private lateinit var viewModel: InputListViewModel

  private fun dismissFragment() {
    parentFragmentManager.popBackStack()
  }

  override fun onDestroy() {
    super.onDestroy()
    if (dialog?.isShowing == true) {
      dialog?.dismiss()
    }
  }

  override fun fragmentTitle() = ""

  override fun onRequestInjection() {
    Injector.inject(this)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    selectionView = view.findViewById(R.id.input_list_selection)
    // Starts hidden; setIsLoading switches it and the selection view in opposite directions.
    loadingView = view.findViewById<View>(R.id.pager_loading)
      .also { it.visibility = View.GONE }

    // The submit button is enabled or disabled each time the list view reports its ready state.
    inputListView = view.findViewById<InputListSelectionView>(
        R.id.input_list_selection_options
      )
      .also { it.setOnReadyListener { ready -> submitButton.isEnabled = ready } }

    // Sends the list view's current items to the view model; the outcome comes back through the
    // events observed below.
    submitButton = view.findViewById<Button>(R.id.input_list_selection_submit)
      .also { it.setOnClickListener { viewModel.submitAnswer(inputListView.items()) } }

    // Each selection sets both the title (single or multiple) and the options shown.
    viewModel.listSelection.observe(viewLifecycleOwner) {
      updateTitle(it)
      inputListView.show(it)
    }

    viewModel.isLoading.observe(viewLifecycleOwner) {
      setIsLoading(it)
    }

    viewModel.showErrorDialog.observe(viewLifecycleOwner, EventObserver { showErrorDialog() })

    // On success the accessibility announcement is made first, then the chat message is updated
    // and this fragment is popped.
    viewModel.updateMessageWithAnswer.observe(viewLifecycleOwner, EventObserver {
      accessibilitySubmitAnnouncement()
      updateChatMessageWithAnswer(it)
    })
  }

  private fun accessibilitySubmitAnnouncement() {
    val applicationContext = requireActivity().applicationContext
    val message = getString(R.string.pager_accessibility_submit_success)
    AccessibilityUtils.makeToastAccessibilityAnnouncement(applicationContext, message)
  }

  private fun setIsLoading(loading: Boolean) {
    if (loading) {
      selectionView.visibility = View.GONE
      loadingView.visibility = View.VISIBLE
      // Accessibility focus moves to the loading view while the answer is being sent.
      AccessibilityUtils.accessibilityRequestFocus(loadingView)
    } else {
      selectionView.visibility = View.VISIBLE
      loadingView.visibility = View.GONE
    }
  }

  private fun showErrorDialog() {
    val context = requireContext()
    ConfirmDialog.createDialog(context)
      .apply {
        setTitle(R.string.pager_error_dialog_title)
        setMessage(R.string.pager_error_dialog_message)
        setConfirmButton(R.string.pager_error_dialog_button)
        setOnConfirmListener { it.dismiss() }
        setCancelable(true)
        show()
      }
      .also { dialog = it }
  }

  private fun updateChatMessageWithAnswer(answeredMessage: ChatMessage) {
    val manager = parentFragmentManager
    // Looks up the chat state fragment by tag in the same manager. If it is absent or has another
    // type, the update is skipped, but this fragment is still popped.
    val stateFragment =
      manager.findFragmentByTag("STATE_FRAGMENT_TAG") as? ChatStateFragment
    stateFragment?.updateMessage(answeredMessage)
    dismissFragment()
  }

  /**
   * A SingleSelection gets the single title; every other Selection type gets the multiple title.
   */
  private fun updateTitle(selection: InputListChatMessage.Selection) {
    setTitle(getString(when (selection) {
      is InputListChatMessage.SingleSelection -> {
        R.string.pager_input_list_title_single
      }
      else -> {
        R.string.pager_input_list_title_multiple
      }
    }))
  }

  /**
   * Reads the three arguments set by newInstance and builds the view model through the factory.
   * Each !! throws if its argument is missing.
   */
  class Provider : SDKProvider<InputListFragment>() {
    override fun inject(target: InputListFragment) {
      val encounter = target.requireArguments().getParcelable<Encounter>(EXTRA_ENCOUNTER)!!
      val inputList = target.requireArguments().getParcelable<InputListChatMessage>(EXTRA_MESSAGE)!!
      val selection =
        target.requireArguments().getParcelable<InputListChatMessage.Selection>(EXTRA_SELECTION)!!

      val coroutinePagerApi: CoroutinePagerApi = coroutinePagerApi()
      val sendAnswerTask = SendAnswerTask(coroutinePagerApi, encounter)
      val factory = InputListViewModelFactory(inputList, selection, sendAnswerTask)
      // ViewModelProvider scoped to the fragment returns the fragment's existing
      // InputListViewModel if there is one, so the factory is only used when none exists yet.
      target.viewModel = ViewModelProvider(target, factory)[InputListViewModel::class.java]
    }
  }

  companion object {
    const val TAG = "InputListFragment"
    const val EXTRA_ENCOUNTER = "EXTRA_ENCOUNTER"
    const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
    /**
     * The key's string differs from the constant's name. newInstance and Provider both use the
     * constant, so they stay in step.
     */
    const val EXTRA_SELECTION = "EXTRA_OPTION"

    @JvmStatic
    fun newInstance(
      encounter: Encounter,
      chatMessage: InputListChatMessage,
      option: InputListChatMessage.Selection
    ) = InputListFragment().apply {
      arguments = Bundle().apply {
        putParcelable(EXTRA_ENCOUNTER, encounter)
        putParcelable(EXTRA_MESSAGE, chatMessage)
        putParcelable(EXTRA_SELECTION, option)
      }
    }
  }
}

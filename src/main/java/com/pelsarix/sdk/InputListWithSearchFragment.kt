/*
 * Lets the user pick several options from a searchable list, shows each pick as a removable chip,
 * and submits the picks through a view model. The `chips` list is shared by the adapter's
 * selection callback, each chip's close action and the submit button, and it decides whether
 * submit is enabled. `Provider.inject` reads the encounter, message and selection from the
 * arguments written by `newInstance` and assigns `viewModel`, which must happen before
 * `onViewCreated` observes it. The view model's LiveData drives the option list, the loading
 * state, error dialogs and, on success, updating the chat message and popping this fragment.
 */
package com.pelsarix.sdk

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText

internal class InputListWithSearchFragment() :
  SDKBaseFragment(R.layout.pager_fragment_input_list_with_search) {

  private lateinit var viewModel: InputListWithSearchViewModel

  private lateinit var inputListContent: ViewGroup
  private lateinit var loadingView: View
  private lateinit var recyclerView: RecyclerView
  private lateinit var searchInputEditText: TextInputEditText
  private lateinit var searchInputClearButton: View
  private lateinit var chipScrollView: HorizontalScrollView
  private lateinit var chipGroup: ChipGroup
  lateinit var submitButton: Button

  private var dialog: ConfirmDialog? = null

  lateinit var optionWithSearchAdapter: OptionWithSearchAdapter

  /**
   * Picked options in the order they were picked; `contains` and `remove` rely on `OptionItem`
   * equality.
   */
  internal val chips = arrayListOf<InputListChatMessage.OptionItem>()

  override fun fragmentTitle(): String = getString(R.string.pager_input_list_title_multiple)

  private val selectedOption = object : OptionWithSearchAdapter.OptionItemSelected {
    override fun onOptionItemSelected(optionItem: InputListChatMessage.OptionItem) {
      // Selecting an option toggles it: the first selection adds a chip, and a repeat selection
      // removes it by finding the chip whose tag equals the option id.
      if (!chips.contains(optionItem)) {
        chips.add(optionItem)
        // The chip's close action removes the option from the list and the group, then tells the
        // adapter to unselect it so the list rows match the chips.
        val chip = inflateChip().set(optionItem.id(), optionItem.title()) { _, view ->
          chips.remove(optionItem)
          chipGroup.removeView(view)
          optionWithSearchAdapter.unSelectOption(optionItem)
          submitButton.isEnabled = chips.isNotEmpty()
        }
        chipGroup.addView(chip)

        // Posting waits until the new chip is laid out, so scrolling to the right edge keeps the
        // newest chip in view.
        chipScrollView.post { chipScrollView.fullScroll(View.FOCUS_RIGHT) }
      } else {
        chips.remove(optionItem)
        chipGroup.removeView(chipGroup.findViewWithTag(optionItem.id()))
      }

      // Submit is enabled only while at least one option is picked; removing the last chip empties
      // `chips` and disables it.
      submitButton.isEnabled = chips.isNotEmpty()
    }
  }

  private val searchWatcher = object : SimpleWatcher() {
    override fun onTextChanged(
      charSequence: CharSequence?,
      start: Int,
      before: Int,
      count: Int
    ) {
      // Each text change runs the adapter's filter again with the current query.
      optionWithSearchAdapter.filter.filter(charSequence)
    }
  }

  private fun inflateChip(): Chip {
    // The chip is inflated with no parent and not attached; the caller adds it to `chipGroup`.
    return requireActivity().layoutInflater.inflate(
        R.layout.pager_layout_input_list_with_search_chip,
        null,
        false
    ) as Chip
  }

  override fun onRequestInjection() {
    Injector.inject(this)
  }

  override fun onDestroy() {
    super.onDestroy()

    // Dismissing here keeps a showing error dialog from outliving the fragment.
    if (dialog != null && dialog!!.isShowing) {
      dialog!!.dismiss()
    }
  }

  private fun setAdapterOptions(selection: InputListChatMessage.SearchSelection) {
    // Runs on every `listSelection` emission, so the layout manager and adapter are set again each
    // time.
    optionWithSearchAdapter.setOptions(selection.optionGroups())

    recyclerView.setHasFixedSize(true)
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.clipToPadding = false
    recyclerView.run { adapter = optionWithSearchAdapter }
  }

  private fun setIsLoading(isLoading: Boolean) {
    if (isLoading) {
      inputListContent.visibility = View.GONE
      loadingView.visibility = View.VISIBLE
      // While loading, the content is hidden and accessibility focus moves to the loading view.
      AccessibilityUtils.accessibilityRequestFocus(loadingView)
    } else {
      inputListContent.visibility = View.VISIBLE
      loadingView.visibility = View.GONE
    }
  }

  private fun accessibilitySubmitAnnouncement() {
    // `requireActivity` throws if the fragment is already detached.
    val context = requireActivity().applicationContext
    AccessibilityUtils.makeToastAccessibilityAnnouncement(
        context,
        getString(R.string.pager_accessibility_submit_success)
    )
  }

  private fun dismissFragment() {
    parentFragmentManager.popBackStack()
  }

  private fun updateChatMessageWithAnswer(answeredMessage: ChatMessage) {
    // If no `ChatStateFragment` has this tag, the message update is skipped, but the fragment is
    // still popped.
    val currentScreen = parentFragmentManager.findFragmentByTag("STATE_FRAGMENT_TAG")
    if (currentScreen is ChatStateFragment) {
      currentScreen.updateMessage(answeredMessage)
    }
    dismissFragment()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    inputListContent = view.findViewById(R.id.input_list_content)
    loadingView = view.findViewById(R.id.pager_loading)
    recyclerView = view.findViewById(R.id.options)
    searchInputEditText = view.findViewById(R.id.search_input_edit_text)
    searchInputClearButton = view.findViewById(R.id.clear_button)
    AccessibilityUtils.accessibleTouchTarget(searchInputClearButton)
    chipScrollView = view.findViewById(R.id.horizontal_chip_group)
    chipGroup = view.findViewById(R.id.chip_group)
    submitButton = view.findViewById(R.id.input_list_selection_submit)

    // Animates the content's size changes, such as the chip row growing or shrinking.
    inputListContent.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    // Stays hidden until `isLoading` first emits.
    loadingView.visibility = View.GONE

    // Created before the listeners because both the text watcher and the selection callback use
    // it.
    optionWithSearchAdapter = OptionWithSearchAdapter(selectedOption)

    searchInputClearButton.setOnClickListener {
      searchInputEditText.clearFocus()
      searchInputEditText.text?.clear()
      KeyboardUtils.close(searchInputEditText)
    }

    // The clear button is enabled only while the search field has focus.
    searchInputEditText.onFocusChangeListener =
        View.OnFocusChangeListener { _, hasFocus ->
          searchInputClearButton.isEnabled = hasFocus
        }

    searchInputEditText.addTextChangedListener(searchWatcher)

    // Uses the current `chips`, which live on the fragment and not the view, so the state after
    // view recreation matches the list.
    submitButton.isEnabled = chips.isNotEmpty()
    submitButton.setOnClickListener {
      KeyboardUtils.close(searchInputEditText)
      viewModel.submitAnswer(chips)
    }

    viewModel.listSelection.observe(viewLifecycleOwner) { setAdapterOptions(it) }
    viewModel.isLoading.observe(viewLifecycleOwner) { setIsLoading(it) }
    viewModel.showErrorDialog.observe(viewLifecycleOwner, EventObserver { showErrorDialog() })
    viewModel.updateMessageWithAnswer.observe(
        viewLifecycleOwner,
        EventObserver {
          updateChatMessageWithAnswer(it)
          // `popBackStack` is asynchronous, so the fragment is still attached when this
          // announcement runs.
          accessibilitySubmitAnnouncement()
        }
    )
  }

  private fun showErrorDialog() {
    // Kept in a field so `onDestroy` can dismiss it; a later error replaces the reference.
    dialog = ConfirmDialog.createDialog(requireContext()).apply {
      setTitle(R.string.pager_error_dialog_title)
      setMessage(R.string.pager_error_dialog_message)
      setConfirmButton(R.string.pager_error_dialog_button)
      setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
        override fun onConfirm(dialog: ConfirmDialog) {
          dialog.dismiss()
        }
      })

      setCancelable(true)
      show()
    }
  }

  companion object {
    const val TAG = "InputListWithSearchFragment"
    const val EXTRA_ENCOUNTER = "EXTRA_ENCOUNTER"
    const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
    /**
     * The key string differs from the constant's name; `Provider` reads it through the same
     * constant.
     */
    const val EXTRA_SELECTION = "EXTRA_OPTION"

    @JvmStatic
    fun newInstance(
      encounter: Encounter,
      message: InputListChatMessage,
      option: InputListChatMessage.SearchSelection
    ) =
      InputListWithSearchFragment().apply {
        // `Provider` reads all three values with `!!`, so arguments must come from `newInstance`.
        arguments = Bundle().apply {
          putParcelable(EXTRA_ENCOUNTER, encounter)
          putParcelable(EXTRA_MESSAGE, message)
          putParcelable(EXTRA_SELECTION, option)
        }
      }
  }

  class Provider : SDKProvider<InputListWithSearchFragment>() {
    override fun inject(target: InputListWithSearchFragment) {
      val encounter = target.requireArguments()
          .getParcelable<Encounter>(EXTRA_ENCOUNTER)!!
      val message = target.requireArguments()
          .getParcelable<InputListChatMessage>(EXTRA_MESSAGE)!!
      val list = target.requireArguments()
          .getParcelable<InputListChatMessage.SearchSelection>(EXTRA_SELECTION)!!

      // The submit task is bound to this encounter and handed to the view model factory.
      val taskFactory = SendAnswerTask(coroutinePagerApi(), encounter)
      val viewModelFactory = InputListWithSearchViewModelFactory(message, list, taskFactory)
      // Scoped to the fragment as `ViewModelStoreOwner`, so the same view model is returned while
      // the fragment's store is kept.
      target.viewModel = ViewModelProvider(
          target,
          viewModelFactory
      ).get(InputListWithSearchViewModel::class.java)
    }
  }
}

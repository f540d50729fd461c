/*
 * Shows a document the user must accept and reports when it is accepted. The companion factories
 * put a title, document infos and an optional chat message into the arguments. Provider reads
 * these back to build the view model, which must be injected before onViewCreated reaches
 * setObservers. Tapping agree hides the document and calls viewModel.agree(); from then on the
 * view model's observables drive loading, content, errors and completion. Completion either
 * notifies the host activity, which onAttach requires to implement DocumentAcceptedListener, or
 * marks the passed chat message as answered and pops this fragment.
 */
package com.pelsarix.sdk

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import java.util.Date

internal class DocumentFragment : SDKBaseFragment(R.layout.pager_fragment_document) {
  internal class Provider : SDKProvider<DocumentFragment>() {
    /**
     * Reads the fragment's arguments, so newInstance must already have set them. ViewModelProvider
     * scoped to the fragment returns the existing view model when there is one, so the factory's
     * inputs only matter on first creation.
     */
    override fun inject(fragment: DocumentFragment) {
      val coroutinePagerApi = SDKProvider.coroutinePagerApi()
      val documentRepository = DocumentRepository(coroutinePagerApi)
      val documentInfo = fragment.argsDocumentInfoArray()
      val message = fragment.argsDocumentChatMessage()
      val viewModelFactory = DocumentViewModelFactory(documentRepository, documentInfo, message)
      fragment.viewModel = ViewModelProvider(fragment, viewModelFactory)[DocumentViewModel::class.java]
    }
  }

  fun interface DocumentAcceptedListener {
    fun onDocumentAccepted()
  }

  private lateinit var viewModel: DocumentViewModel

  /**
   * Holds the host activity from onAttach until onDetach. Events that arrive while it is null are
   * dropped by the safe call in setObservers.
   */
  private var callback: DocumentAcceptedListener? = null
  private var errorDialog: ConfirmDialog? = null

  // Views
  private lateinit var loadingView: View
  private lateinit var documentView: View
  private lateinit var documentContent: TextView
  private lateinit var agreeButton: AppCompatButton
  private lateinit var headerView: TextView
  private lateinit var pagerErrorView: PagerErrorView

  override fun fragmentTitle(): String {
    return argsDefaultTitle()
  }

  // region arguments
  private fun argsDefaultTitle(): String {
    // A missing argument yields an empty title.
    return arguments?.getString(EXTRA_DEFAULT_TITLE) ?: ""
  }

  private fun argsDocumentChatMessage(): DocumentChatMessage? {
    return arguments?.getParcelable(EXTRA_MESSAGE)
  }

  private fun argsDocumentInfoArray(): ArrayList<DocumentInfo> {
    // The document array argument is required: without arguments the cast of null fails.
    return arguments?.getParcelableArrayList<DocumentInfo>(EXTRA_DOCUMENT_INFO_ARRAY) as ArrayList<DocumentInfo>
  }
  // endregion


  // Start region Android Lifecycle

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Fails fast at attach time, so an unsuitable host is found before any document loads.
    if (activity is DocumentAcceptedListener) {
      callback = activity as DocumentAcceptedListener
    } else {
      throw RuntimeException("${requireActivity()} must implement DocumentRequiredAcceptedCallback")
    }
  }

  override fun onDetach() {
    super.onDetach()
    callback = null
  }

  // endregion

  override fun onRequestInjection() {
    Injector.inject(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    loadingView = view.findViewById(R.id.pager_loading)
    documentView = view.findViewById(R.id.pager_document_layout)

    documentContent = view.findViewById(R.id.pager_document_content)
    // Lets the TextView scroll long document text inside its own bounds.
    documentContent.movementMethod = ScrollingMovementMethod()
    agreeButton = view.findViewById(R.id.pager_document_agree)
    headerView = view.findViewById(R.id.pager_document_header)

    pagerErrorView = view.findViewById(R.id.pager_error_view)

    // Disables the button and hides the document before agreeing, so a second tap cannot send
    // another acceptance. showErrorDialog and showRetry re-enable it.
    val debouncer: (View) -> Unit = {
      agreeButton.isEnabled = false
      documentView.visibility = View.GONE
      viewModel.agree()
    }
    agreeButton.setOnDebouncedClickListener(debouncer)

    setObservers()
  }

  private fun dismissFragment() {
    parentFragmentManager.popBackStackImmediate()
  }

  private fun setObservers() {
    // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and are not
    // duplicated when it is recreated.
    viewModel.showLoading.observe(viewLifecycleOwner) { show ->
      showLoading(show)
    }
    viewModel.showDocument.observe(viewLifecycleOwner) { document ->
      showDocument(document)
    }
    viewModel.showFullScreenError.observe(viewLifecycleOwner) { throwable ->
      showRetry(throwable)
    }
    viewModel.showErrorDialog.observe(viewLifecycleOwner) {
      showErrorDialog()
    }
    viewModel.continueWithChatCreation.observe(viewLifecycleOwner) {
      callback?.onDocumentAccepted()
    }
    viewModel.goToChat.observe(viewLifecycleOwner) {
      val chatMessage = argsDocumentChatMessage()
      // Only fragments built by createWithDocumentInfo carry a message. For createWithErrorData
      // the message is null, so goToChat does nothing.
      if (chatMessage != null)
        updateChatMessageWithAnswer(chatMessage)
    }
  }

  private fun showDocument(document: Document) {
    setTitle(document.navTitle)
    // The header is hidden when it is null or empty, but its text is still assigned.
    headerView.visibility = if (StringUtils.isNullOrEmpty(document.header)) View.GONE else View.VISIBLE
    headerView.text = document.header
    documentContent.text = document.documentContent
    agreeButton.text = document.buttonTitle
    loadingView.visibility = View.GONE
    documentView.visibility = View.VISIBLE
    agreeButton.visibility = View.VISIBLE
    agreeButton.isEnabled = true
  }

  private fun showErrorDialog() {
    // Restores the document and the agree button so the user can try agreeing again after
    // dismissing the dialog.
    agreeButton.isEnabled = true
    documentView.visibility = View.VISIBLE
    val dialog = ConfirmDialog.createDialog(requireContext())
    dialog.setTitle(R.string.pager_error_dialog_title)
    dialog.setMessage(R.string.pager_error_dialog_message)
    dialog.setConfirmButton(R.string.pager_error_dialog_button)
    dialog.setOnConfirmListener { d ->
      d.dismiss()
    }
    dialog.setCancelable(true)
    dialog.show()
    errorDialog = dialog
  }

  private fun showLoading(shouldShow: Boolean) {
    // INVISIBLE keeps the loader's layout space, unlike the GONE used for the other views.
    loadingView.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
  }

  private fun showRetry(throwable: Throwable?) {
    // A null throwable clears the error state. Otherwise the error view replaces the document, and
    // its retry action reloads it.
    if (throwable == null) {
      pagerErrorView.hide()
    } else {
      documentView.visibility = View.GONE
      pagerErrorView
        .configureViewWithThrowable(throwable) {
          viewModel.loadDocument()
        }
        .show()
      agreeButton.isEnabled = true
    }
  }

  private fun updateChatMessageWithAnswer(originalMessage: DocumentChatMessage) {
    // Milliseconds since the epoch, stored as the answer time on the updated message.
    val updatedMessageTimestamp = Date().time
    val answer = ChatMessageDataDocumentAnswer.emptyAnswer(
      originalMessage.acceptanceRequestText(),
      originalMessage.actionText(),
    )
    val updatedMessage = originalMessage.answered(answer, updatedMessageTimestamp)

    // If no ChatStateFragment is found under this tag, the update is skipped but the fragment is
    // still dismissed.
    val fragment = parentFragmentManager.findFragmentByTag("STATE_FRAGMENT_TAG")
    if (fragment is ChatStateFragment) {
      fragment.updateMessage(updatedMessage)
    }
    // Pops synchronously, so this fragment is gone before the method returns.
    dismissFragment()
  }

  companion object {
    const val TAG = "document_fragment_tag"
    private const val EXTRA_DEFAULT_TITLE = "EXTRA_DEFAULT_TITLE"
    private const val EXTRA_MESSAGE = "EXTRA_MESSAGE"
    private const val EXTRA_DOCUMENT_INFO_ARRAY = "DOCUMENT_ARRAY"

    /**
     * Both public factories route through here, which logs the document list before building the
     * argument bundle.
     */
    private fun newInstance(
        defaultTitle: String,
        documents: ArrayList<DocumentInfo?>,
        message: DocumentChatMessage?,
    ): DocumentFragment {

      Tracker
        .event(TrackEvent.SDK_DOCUMENT_CONTROLLER)
        .putParam("documents", documents)
        .track()
      val fragment = DocumentFragment()
      val arguments = Bundle()
      arguments.putString(EXTRA_DEFAULT_TITLE, defaultTitle)
      arguments.putParcelable(EXTRA_MESSAGE, message)
      arguments.putParcelableArrayList(EXTRA_DOCUMENT_INFO_ARRAY, documents)
      fragment.arguments = arguments
      return fragment
    }

    @JvmStatic
    fun createWithDocumentInfo(defaultTitle: String, message: DocumentChatMessage): DocumentFragment {
      // Builds a one-entry list from the message's document id, version id and identifier.
      val documentInfoList: ArrayList<DocumentInfo?> = ArrayList()
      documentInfoList.add(
        DocumentInfo.create(message.documentId(), message.versionId(), message.safeIdentifier())
      )
      return newInstance(defaultTitle, documentInfoList, message)
    }

    @JvmStatic
    fun createWithErrorData(defaultTitle: String, pagerErrorData: PagerErrorData?): DocumentFragment {
      // Only DocumentRequiredErrorData is accepted. Any other type, null included, is tracked and
      // then rejected with IllegalArgumentException. Each required-document entry becomes one
      // DocumentInfo, and no chat message is passed.
      if (pagerErrorData is DocumentRequiredErrorData) {
        val documentRequiredErrorData = pagerErrorData
        val documentInfoList: ArrayList<DocumentInfo?> = ArrayList()
        for (requiredDocumentMap in documentRequiredErrorData.requiredDocuments()) {
          documentInfoList.add(DocumentInfo.create(requiredDocumentMap))
        }
        return newInstance(defaultTitle, documentInfoList, null)
      } else {
        Tracker
          .event(TrackEvent.SDK_DOCUMENT_ACTIVITY_ERROR)
          .putParam("reason", "invalid error type")
          .track()
        throw IllegalArgumentException("PagerErrorData must be a DocumentRequiredErrorData")
      }
    }
  }
}

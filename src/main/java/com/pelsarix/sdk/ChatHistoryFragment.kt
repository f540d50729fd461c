/*
 * Shows the chat history for one triage id in a fragment. The nested Provider reads the id from
 * the arguments and builds the view model and the download manager, and it must run before
 * setObservers touches those lateinit fields. The view model publishes message lists, UI state and
 * one-shot events, which the fragment observes to switch between the loading, error, empty and
 * list views. Tapped links and files that point at the stash endpoint are downloaded, and other
 * links are opened externally. A receiver that is registered only while the fragment is resumed
 * opens each finished download.
 */
package com.pelsarix.sdk

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.JvmStatic

class ChatHistoryFragment : SDKBaseFragment() {
    private lateinit var pagerDownloadManager: PagerDownloadManager
    /**
     * The value the receiver hands over is looked up in the download manager, and a file is opened
     * only when that lookup returns a URI. A null result is ignored.
     */
    private val downloadBroadcastReceiver: PagerDownloadBroadcastReceiver = PagerDownloadBroadcastReceiver {
        val uri = pagerDownloadManager.findDownloadedURI(it)
        if (uri != null) {
            openFile(uri)
        }
    }

    private lateinit var messagesView: ChatListView
    private lateinit var arrowView: View
    private lateinit var loadingView: View
    private lateinit var errorView: PagerErrorView
    private lateinit var emptyView: View

    private lateinit var viewModel: ChatHistoryViewModel

    override fun onRequestInjection() = Injector.inject(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pager_fragment_triage_history_detail, container, false)
    }

    override fun fragmentTitle(): String = getString(R.string.pager_triage_history_detail_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = view.findViewById(R.id.pager_loading)
        errorView = view.findViewById(R.id.pager_error_view)
        messagesView = view.findViewById(R.id.chat_messages_view)
        arrowView = view.findViewById(R.id.chat_messages_arrow_down)
        // The arrow's debounced click jumps the list to its last message, and AutoScrollCalled
        // fades the arrow in or out.
        arrowView.setOnDebouncedClickListener { messagesView.moveToLastMessage() }
        emptyView = view.findViewById(R.id.pager_no_messages)
        // The empty view starts hidden and becomes visible only when an empty message list
        // arrives.
        emptyView.visibility = View.GONE
        configureMessageView()
        setObservers()
    }

    private fun configureMessageView() {
        val linkListener = ChatHistoryLinkListener(requireContext())
        val fileClickListener = ChatHistoryFileListener(context)
        val imageLoader = SDKProvider.imageDownloader(requireContext())
        val avatarLoader = SDKProvider.avatarDownloader(requireContext())
        val imageOpenListener = ChatHistoryImageOpenListener()
        // This callback is removed again in handleMessageState once the view model reports no more
        // history, so paging stops.
        messagesView.scrollCallback(ScrollCallback())
        messagesView.onAutoScrollCalled(AutoScrollCalled())
        messagesView.add(UnimplementedChatWidget())
        messagesView.add(DateWidget())
        messagesView.add(LoadingWidget())
        messagesView.add(TextSentWidget(null, linkListener))
        messagesView.add(ImageSentChatWidget(null, imageLoader, imageOpenListener))
        messagesView.add(TextReceivedWidget(avatarLoader, linkListener))
        messagesView.add(ImageReceivedChatWidget(imageLoader, avatarLoader, imageOpenListener))
        messagesView.add(FileReceivedChatWidget(avatarLoader, fileClickListener))
        messagesView.add(FileSentChatWidget(fileClickListener, null))
        messagesView.add(InformationChatWidget())
        messagesView.add(EndChatWidget())
        messagesView.add(CallRequestChatWidget())
        messagesView.add(InputListChatWidget(avatarLoader, InputListListener()))
        messagesView.add(FreeFormChatWidget(avatarLoader, FreeFormChatWidget.Listener.EMPTY))
        messagesView.add(OptionPickerChatWidget(avatarLoader, OptionPickerChatWidget.Listener.EMPTY))
        messagesView.add(DocumentChatWidget(avatarLoader, DocumentChatWidget.ShowPolicyListener.EMPTY))
        messagesView.add(EmptyChatWidget())
        messagesView.add(LinkChatWidget(avatarLoader, linkListener))
    }

    /**
     * Throws if the fragment has no arguments, and the `!!` throws if the id was never stored.
     * newInstance is the only shown code that stores it.
     */
    private fun triageId(): String {
        ArgumentsUtil.checkNotNull(arguments, "arguments")
        return requireArguments().getString(EXTRA_TRIAGE_ID)!!
    }

    private fun setObservers() {
        // Observing with viewLifecycleOwner ties each observer to the view, so updates stop when
        // the view is destroyed and do not touch stale views.
        viewModel.chatMessages.observe(viewLifecycleOwner) { messages ->
            handleMessages(messages)
        }

        with(viewModel) {
            // All three handlers set messagesView visibility, and the later ones win. For example,
            // with loading shown and no retry, handleLoading hides the list and handleRetry keeps
            // it hidden. With a retry value, the list is hidden and the error view is shown even
            // while loading is shown.
            uiState.observe(viewLifecycleOwner) {
                handleLoading(it)
                handleRetry(it)
                handleMessageState(it)
            }

            // Null events are skipped, and only the network error event has a visible effect.
            uiEvents.observe(viewLifecycleOwner, EventObserver { event ->
                if (event != null) {
                    handleUiEvents(event)
                }
            })
        }
    }

    private fun handleUiEvents(event: ChatHistoryUiEvent) {
        if (event is ChatHistoryUiEvent.ShowNetworkConnectionError) {
            showNetworkError()
        }
    }

    private fun showNetworkError() {
        Toast.makeText(requireContext(), R.string.pager_network_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * A non-empty list clears the loading and error views and shows the messages. An empty list
     * only reveals the empty view and leaves the other views as the UI state last set them.
     */
    private fun handleMessages(messages: List<ChatMessage>) {
        if (messages.isNotEmpty()) {
            messagesView.hideLoading()
            messagesView.setLoaded()
            loadingView.visibility = View.INVISIBLE
            errorView.hide()
            messagesView.visibility = View.VISIBLE
            messagesView.show(messages)
            emptyView.visibility = View.GONE
        } else {
            emptyView.visibility = View.VISIBLE
        }
    }

    private fun handleMessageState(chatUiState: ChatHistoryUiState) {
        // This drives the list's own inline loading row, which is separate from the full-screen
        // loadingView that handleLoading toggles.
        if (chatUiState.isMessageListLoading) {
            messagesView.showLoading()
        } else {
            if (chatUiState.noMoreHistory) {
                // Clearing the scroll callback means onLoadMore no longer reaches
                // fetchMoreMessages, so no further pages are requested.
                messagesView.scrollCallback(null)
            }
            messagesView.hideLoading()
            messagesView.setLoaded()
        }
    }

    private fun handleRetry(chatUiState: ChatHistoryUiState) {
        // A non-null isRetryShown is passed to the error view, and its retry action calls
        // retryConnection; null hides the error view and shows the list again unless loading is shown.
        chatUiState.isRetryShown?.run {
            errorView.configureViewWithThrowable(this) {
                viewModel.retryConnection()
            }
            errorView.visibility = View.VISIBLE
            messagesView.visibility = View.GONE
            emptyView.visibility = View.GONE
        } ?: run {
            errorView.visibility = View.GONE
            if (!chatUiState.isLoadingShown) {
                messagesView.visibility = View.VISIBLE
            }
        }
    }

    private fun handleLoading(chatUiState: ChatHistoryUiState) {
        // The full-screen loader and the message list are shown one at a time, never both.
        if (chatUiState.isLoadingShown) {
            loadingView.visibility = View.VISIBLE
            messagesView.visibility = View.GONE
        } else {
            loadingView.visibility = View.GONE
            messagesView.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        registerDownloadBroadcastReceiver()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so a download that finishes
        // while the fragment is paused is not opened automatically.
        requireContext().unregisterReceiver(downloadBroadcastReceiver)
    }

    private fun registerDownloadBroadcastReceiver() {
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)

        // On API 33 and above the receiver flag is passed explicitly, and RECEIVER_EXPORTED lets
        // broadcasts from outside the app reach it. Older versions use the overload without a
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(
                downloadBroadcastReceiver,
                filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            requireContext().registerReceiver(
                downloadBroadcastReceiver,
                filter
            )
        }
    }

    private fun openFile(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        // NEW_TASK and the read grant let the external viewer start and read the content URI it
        // receives.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app can view this file type; the downloaded file stays available.
        }
    }

    internal inner class InputListListener : InputListChatWidget.Listener {
        override fun onOptionSelected(
            message: InputListChatMessage,
            option: InputListChatMessage.Option
        ) {
            // Only search-provider options open a screen; any other option type falls through with
            // no action.
            when(option) {
                is InputListChatMessage.SearchProvider -> {
                    val fragment = SearchProvidersFragment.newInstance(option.providerIds())
                    addFragment(fragment, "search_providers_tag")
                }
            }
        }
    }

    inner class ChatHistoryImageOpenListener : OpenImageListener {
        override fun onImageOpen(imageURL: String) {
            startActivity(ChatImageDetailActivity.create(requireContext(), imageURL))
            // Sets a fast fade-in for the image screen, and 0 means no exit animation for this
            // screen.
            requireActivity().overridePendingTransition(R.anim.pager_fade_in_fast, 0)
        }
    }

    inner class ChatHistoryLinkListener(private val context: Context) : LinkListener {
        override fun onLinkWidgetClick(link: String) {
            open(link, TrackEvent.LINK_WIDGET_PRESSED)
        }

        override fun onTextLinkClick(link: String) {
            open(link, TrackEvent.TEXT_LINK_PRESSED)
        }

        /**
         * The event is tracked before the link is opened. Any exception, including one thrown
         * while tracking, is caught and reported as URL_LINK_OPEN_ERROR. A link is downloaded when
         * its text contains the stash endpoint string as a substring anywhere, and every other
         * link goes to an external opener.
         */
        fun open(link: String, trackEvent: TrackEvent) {
            try {
                Tracker.event(trackEvent).track()
                val stash = SDKProvider.endpoints().stash().toString()
                if (link.contains(stash)) {
                    pagerDownloadManager.downloadFile(link)
                } else {
                    Intents.openLink(context, link)
                }
            } catch (e: Exception) {
                Tracker.event(TrackEvent.URL_LINK_OPEN_ERROR).withThrowable(e).track()
            }
        }
    }

    inner class ChatHistoryFileListener(private val context: Context?) : FileClickListener {
        /**
         * Uses the same stash substring test as the link listener, but forwards the file name and
         * MIME type to the download manager.
         */
        override fun onFileClick(link: String, fileName: String?, mimeType: String?) {
            val stash = SDKProvider.endpoints().stash().toString()
            if (link.contains(stash)) {
                pagerDownloadManager.downloadFile(link, fileName, mimeType)
            } else {
                Intents.openLink(context, link)
            }
        }
    }

    inner class ScrollCallback : ChatListView.ScrollCallback {
        override fun onLoadMore() {
            viewModel.fetchMoreMessages()
        }
    }

    inner class AutoScrollCalled : ChatListView.AutoScrollCallback {
        /**
         * A true value hides the down arrow with an animation, and false reveals it.
         */
        override fun onBottom(shouldHide: Boolean) {
            if (shouldHide) {
                arrowView.invisibleAnim()
            } else {
                arrowView.visibleAnim()
            }
        }
    }

    class Provider : SDKProvider<ChatHistoryFragment>() {
        /**
         * The view model factory gets the triage id from the arguments. Because ViewModelProvider
         * is scoped to the fragment, the same view model is reused while the fragment stays alive.
         * The download manager gets the application context so it does not hold the activity.
         */
        override fun inject(fragment: ChatHistoryFragment) {
            val triageId = fragment.triageId()
            val factory = ChatHistoryViewModelFactory(
                pagerUser(),
                triageId,
                coroutinePagerApi()
            )
            fragment.viewModel = ViewModelProvider(fragment, factory)[ChatHistoryViewModel::class.java]
            fragment.pagerDownloadManager = PagerDownloadManager(fragment.requireActivity().applicationContext)
        }
    }

    companion object {
        const val TAG = "chat_history_tag"

        private const val EXTRA_TRIAGE_ID = "triage:id"

        @JvmStatic
        fun newInstance(triageId: String): ChatHistoryFragment = ChatHistoryFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_TRIAGE_ID, triageId)
            }
        }
    }
}

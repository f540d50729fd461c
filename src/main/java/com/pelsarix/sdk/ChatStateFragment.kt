/*
 * Shows the chat for one encounter. It lists its messages, lets the member send text, images and
 * documents, and opens the related screens, dialogs and downloads. Arguments or saved state set
 * the encounter and two flags in onCreate, onViewCreated binds the views and registers the message
 * widgets, and onActivityCreated builds the view models and observes their LiveData. Every
 * view-model emission is routed to a handler that toggles views or updates the list. The listeners
 * and the text watcher use the view model, so they rely on onActivityCreated having run. At most
 * one dialog is tracked at a time, in currentDialog.
 */
package com.pelsarix.sdk

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Also acts as the IncomingCallDialog listener, so an accept or reject on that dialog comes back
 * here as onVideoCallAccepted or onVideoCallRejected.
 */
internal class ChatStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_chat),
IncomingCallDialog.IncomingVideoCallListener {
    /**
     * Runs on the main looper and only schedules the typing-stopped runnable under
     * TYPING_STOPPED_RUNNABLE_ID, so that runnable runs on the UI thread.
     */
    private val handler = HandlerWithID(Looper.getMainLooper())
    /**
     * Blocks a second end-encounter dialog. It turns false on the tap that opens the dialog and
     * back to true only in that dialog's dismiss listener.
     */
    private var menuEnabled = true
    /**
     * The view fields below are assigned in onViewCreated. Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messagesView: ChatListView
    private lateinit var sendTextField: EditText
    private lateinit var uploadAttachmentButton: ImageButton
    private lateinit var sendButton: ImageButton
    private lateinit var arrowView: ImageButton
    private lateinit var ongoingVideoCallView: View
    private lateinit var ongoingVideoCallButton: Button
    private lateinit var isTypingView: IsTypingView
    private lateinit var appointmentBannerView: AppointmentBanner
    private lateinit var inputSectionView: View
    private lateinit var chatView: ViewGroup
    private lateinit var emptyView: View
    private lateinit var loadingView: View
    private lateinit var errorView: PagerErrorView
    private lateinit var filePreviewView: ChatStateFilePreviewView
    /**
     * Assigned only in onCreate when Pager is initialized and arguments exist; otherwise the first
     * read in onViewCreated throws.
     */
    private lateinit var encounter: Encounter
    /**
     * Assigned in onActivityCreated; the click lambdas, listeners and text watcher read it only
     * when they fire, which is after that point.
     */
    private lateinit var viewModel: ChatStateViewModel
    /**
     * Created in onActivityCreated from the application context. The link listener, the file
     * listener and the download receiver all use it.
     */
    private lateinit var pagerDownloadManager: PagerDownloadManager
    /**
     * Decides whether the input section is visible. It comes from the saved state or the
     * arguments, and defaults to true when the key is missing.
     */
    private var isInputEnabled = false
    /**
     * Read by onPrepareOptionsMenu to show or hide the end-encounter item.
     */
    private var allowEndByMember = false
    /**
     * The single dialog this fragment owns. showCurrentDialog replaces it, and hideCurrentDialog
     * and onDestroy dismiss it.
     */
    private var currentDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an initialized Pager or arguments nothing is read, so encounter stays
        // unassigned.
        if (Pager.isInitialized() && arguments != null) {
            // The !! throws if the arguments hold no encounter under EXTRA_ENCOUNTER.
            encounter = requireArguments().getParcelable<Encounter>(EXTRA_ENCOUNTER)!!
            // After recreation both flags come from the saved bundle. On first creation both come
            // from the arguments, and the return skips the saved-bundle read further down.
            if (null != savedInstanceState) {
                isInputEnabled = savedInstanceState.getBoolean(EXTRA_INPUT_ENABLED, true)
            } else {
                isInputEnabled = requireArguments().getBoolean(EXTRA_INPUT_ENABLED, true)
                allowEndByMember =
                    requireArguments().getBoolean(EXTRA_ALLOW_END_BY_MEMBER, true)
                return
            }
            allowEndByMember = savedInstanceState.getBoolean(EXTRA_ALLOW_END_BY_MEMBER, true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.pager_chat_menu, menu)
    }

    /**
     * The end-encounter item may be absent from the menu, hence the safe call. It is visible only
     * when allowEndByMember is true.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val endEncounter = menu.findItem(R.id.pager_action_end_encounter)
        endEncounter?.isVisible = allowEndByMember
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A tap while menuEnabled is false, for example while the confirm dialog is up, falls
        // through to super instead of opening a second dialog.
        if (item.itemId == R.id.pager_action_end_encounter) {
            if (menuEnabled) {
                menuEnabled = false
                showEndEncounterDialog()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The view exists here but the view model does not yet. So this method only binds views, sets
     * listeners whose bodies run later, registers widgets and applies the theme.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracks a chat page view with the encounter's parameters each time the view is created.
        Tracker.page(TrackPage.CHAT)
            .putAllParam(TrackUtils.encounterParams(encounter))
            .track()

        inputSectionView = view.findViewById(R.id.input_section)
        ongoingVideoCallView = view.findViewById(R.id.ongoing_video_call_section)
        ongoingVideoCallButton = view.findViewById(R.id.ongoing_video_call_join_button)
        messagesView = view.findViewById(R.id.chat_messages_view)
        sendTextField = view.findViewById(R.id.chat_messages_send_message_field)
        uploadAttachmentButton = view.findViewById(R.id.chat_messages_send_file_button)
        sendButton = view.findViewById(R.id.chat_messages_send_message_button)
        isTypingView = view.findViewById(R.id.chat_messages_type_indicator)
        appointmentBannerView = view.findViewById(R.id.chat_appointment_banner)
        chatView = view.findViewById(R.id.chat_view)
        emptyView = view.findViewById(R.id.pager_no_messages)
        arrowView = view.findViewById(R.id.chat_messages_arrow_down)
        loadingView = view.findViewById(R.id.pager_loading)
        errorView = view.findViewById(R.id.pager_error_view)
        filePreviewView = view.findViewById(R.id.chat_state_file_preview_view)

        // Keeps the send button's enabled state in step with the trimmed text, and reports typing
        // to the view model.
        sendTextField.addTextChangedListener(sendFieldChangedListener)
        sendButton.setOnDebouncedClickListener { sendMessage() }
        arrowView.setOnDebouncedClickListener { messagesView.moveToLastMessage() }
        appointmentBannerView.setOnDebouncedClickListener { showAppointment() }
        ongoingVideoCallButton.setOnDebouncedClickListener { joinOngoingVideoCall() }
        uploadAttachmentButton.setOnDebouncedClickListener { showFilePicker() }

        // Both listeners share the fragment's context at this moment. Each routes stash links to
        // the download manager and opens any other link externally.
        val chatLinkListener = ChatStateLinkListener(context)
        val chatFileListener = ChatStateFileListener(context)

        val retryButton = view.findViewById<Button>(R.id.pager_retry_button)
        // Asks the view model to reconnect. By the time of a click, onActivityCreated has assigned
        // viewModel.
        retryButton.setOnDebouncedClickListener { viewModel.retryConnection() }
        val imageDownloader = SDKProvider.imageDownloader(activity)
        val avatarDownloader = SDKProvider.avatarDownloader(requireContext())
        val imageListener = ChatImageOpenListener()
        // Hands the list the view to show when there are no messages.
        messagesView.emptyView(emptyView)
        // Registers the widgets the list uses to render messages. The three sent-message widgets
        // get error listeners that open the retry or delete dialog.
        messagesView.add(UnimplementedChatWidget())
        messagesView.add(DateWidget())
        messagesView.add(LoadingWidget())
        val textSentMessageErrorListener = TextSentMessageErrorListener()
        messagesView.add(TextSentWidget(textSentMessageErrorListener, chatLinkListener))
        val imageSentMessageErrorListener = ImageSentMessageErrorListener()
        messagesView.add(ImageSentChatWidget(imageSentMessageErrorListener, imageDownloader, imageListener))
        messagesView.add(TextReceivedWidget(avatarDownloader, chatLinkListener))
        messagesView.add(ImageReceivedChatWidget(imageDownloader, avatarDownloader, imageListener))
        messagesView.add(FileReceivedChatWidget(avatarDownloader, chatFileListener))
        val fileSentMessageErrorListener = FileSentMessageErrorListener()
        messagesView.add(FileSentChatWidget(chatFileListener, fileSentMessageErrorListener))
        messagesView.add(InformationChatWidget())
        messagesView.add(EndChatWidget())
        messagesView.add(CallRequestChatWidget())
        val listener = InputListListener()
        messagesView.add(InputListChatWidget(avatarDownloader, listener))
        messagesView.add(FreeFormChatWidget(avatarDownloader, FreeFormListener()))
        messagesView.add(OptionPickerChatWidget(avatarDownloader, OptionPickerListener()))
        messagesView.add(EmptyChatWidget())
        messagesView.add(DocumentChatWidget(avatarDownloader, ChatStatePolicyListener()))
        messagesView.add(LinkChatWidget(avatarDownloader, chatLinkListener))
        // The auto-scroll callback shows or hides the jump-to-bottom arrow. The scroll callback
        // loads older messages until handleMessageState removes it.
        messagesView.onAutoScrollCalled(AutoScrollCalled())
        messagesView.scrollCallback(ScrollCallback())
        // Theming runs after all views are bound, since both theme methods write into them.
        themeMessageInput()
        themeArrowButton()
    }

    /**
     * Only the camera request code is handled. The picker opens once that request returns, without
     * checking grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            createFilePicker()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Created before the observers, so download links and the receiver registered in onResume
        // find it ready.
        pagerDownloadManager = PagerDownloadManager(requireActivity().applicationContext)

        // Scoped to the parent fragment, so its connectivity errors are shared with that parent.
        // requireParentFragment throws when there is no parent fragment.
        val encounterViewModel =
            ViewModelProvider(requireParentFragment()).get(EncounterViewModel::class.java)
        // Scoped to this fragment and built through the factory from the user, the encounter, the
        // session's socket client and message repository, and the coroutine API.
        viewModel = ViewModelProvider(
            this,
            ChatStateViewModelFactory(
                SDKProvider.pagerUser(),
                encounter,
                SDKProvider.pagerSession().socketClient,
                SDKProvider.pagerSession().getMessagesRepositoryForEncounter(encounter),
                SDKProvider.coroutinePagerApi()
            )
        )
            .get(ChatStateViewModel::class.java)

        // Every observer uses viewLifecycleOwner, so updates stop when the view is destroyed and
        // resume for a recreated view.
        viewModel.isTyping.observe(
            viewLifecycleOwner,
            { isTyping -> handleIsTyping(isTyping) }
        )

        // Each state emission runs every state handler, in the order set in
        // onActivityCreatedHandleChatState.
        viewModel.uiState.observe(viewLifecycleOwner, {
            onActivityCreatedHandleChatState(it)
        })

        viewModel.chatMessages.observe(viewLifecycleOwner, { messages ->
            handleMessages(messages)
        })

        // JavaEventObserver delivers one-off events. A null event is skipped.
        viewModel.uiEvents.observe(viewLifecycleOwner, JavaEventObserver<ChatUiEvent> { uiEvent ->
            if (uiEvent != null) {
                handleUiEvents(uiEvent)
            }
        })

        // Connectivity errors from the parent's view model show the same toast and tracking as the
        // chat's own network errors.
        encounterViewModel.connectivityError.observe(viewLifecycleOwner, JavaEventObserver<Throwable> {
            if (it != null) {
                showNetworkError(it)
            }
        })
        // Applies the input flag, and starts with send disabled. It is re-enabled later by typed
        // text or by an attached file in handleFilePreview.
        setInputEnable(isInputEnabled)
        sendButton.isEnabled = false
    }

    /**
     * Saves both flags so onCreate can restore them from this bundle on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(EXTRA_INPUT_ENABLED, isInputEnabled)
        outState.putBoolean(EXTRA_ALLOW_END_BY_MEMBER, allowEndByMember)
        super.onSaveInstanceState(outState)
    }

    /**
     * The download receiver is registered here and unregistered in onPause, keeping the two calls
     * paired per resume. Messages are also marked received while the chat is in front.
     */
    override fun onResume() {
        super.onResume()
        registerDownloadBroadcastReceiver()
        // Other components in the app learn through a local broadcast that the chat is in front.
        sendBroadcastChatVisible(true)
        viewModel.markMessagesAsReceived()
    }

    override fun onPause() {
        super.onPause()
        // Reports the chat hidden before the receiver is removed.
        sendBroadcastChatVisible(false)
        requireContext().unregisterReceiver(downloadBroadcastReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still showing so it does not outlive the fragment.
        hideCurrentDialog()
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_encounter_title)
    }

    /**
     * GONE removes the whole input row from layout. When disabling, the keyboard is closed too so
     * it does not linger with no field to type in.
     */
    private fun setInputEnable(enable: Boolean) {
        inputSectionView.visibility = if (enable) View.VISIBLE else View.GONE
        if (!enable) {
            KeyboardUtils.close(inputSectionView)
        }
    }

    /**
     * The visibility of the text field picks the path. handleFilePreview hides the field whenever
     * a file is attached, so a hidden field means a file is waiting to be sent.
     */
    private fun sendMessage() {
        if (sendTextField.visibility == View.VISIBLE) {
            sendTextMessage()
        } else {
            // The attachment is cleared in the view model first, which leads to a preview-less
            // state. The metadata is then read from the preview view, which still holds it.
            // Metadata kinds other than image and document send nothing.
            viewModel.removeFileAttached()
            val metadata = filePreviewView.fileMetadata
            when (metadata) {
                is FileMetadata.ImageFileMetadata -> {
                    showAndSendImageMessage(metadata)
                }
                is FileMetadata.DocumentFileMetadata -> {
                    showAndSendDocumentMessage(metadata)
                }
                else -> Unit
            }
        }
    }

    private fun sendTextMessage() {
        // Surrounding whitespace is trimmed, so "  hi " is sent as "hi" and a whitespace-only text
        // sends nothing.
        val text = sendTextField.text.toString().trim()
        if (text.isNotEmpty()) {
            // The message is shown in SENDING state before the view model sends it. Later status
            // events update the same entry through updateTextMessage.
            val sentMessage = TextSentChatMessage(encounter.identifier(), SentChatMessage.State.SENDING, text)
            messagesView.moveToLastMessage()
            messagesView.show(sentMessage)
            viewModel.sendTextMessage(sentMessage)
            sendTextField.setText("")
            TrackUtils.trackEncounter(TrackEvent.CHAT_TAP_SEND, encounter)
        }
    }

    /**
     * Accepts any BaseImageMetadata, so both picked images and camera captures come here. Width
     * and height travel with the message, and focus moves to the attach button once the text field
     * is hidden.
     */
    private fun showAndSendImageMessage(imageFileMetaData: FileMetadata.BaseImageMetadata) {
        val image = imageFileMetaData.file
        val width = imageFileMetaData.width
        val height = imageFileMetaData.height
        val imageMessageResponse =
            ImageSentChatMessage(encounter.identifier(), SentChatMessage.State.SENDING, image, width, height)
        messagesView.show(imageMessageResponse)
        viewModel.sendImage(imageMessageResponse)
        uploadAttachmentButton.requestFocus()
    }

    /**
     * Like the image path, but the view model uploads the file before sending the message. Name,
     * byte size and MIME type go into the shown message.
     */
    private fun showAndSendDocumentMessage(documentFileMetaData: FileMetadata.DocumentFileMetadata) {
        val file = documentFileMetaData.file
        val fileName = documentFileMetaData.fileName
        val bytesSize = documentFileMetaData.bytesSize
        val contentType = documentFileMetaData.mimeType
        val fileMessageResponse =
            FileSentChatMessage(encounter.identifier(), SentChatMessage.State.SENDING, file, fileName, bytesSize, contentType)
        messagesView.show(fileMessageResponse)
        viewModel.uploadFileAndSendMessage(fileMessageResponse)
        uploadAttachmentButton.requestFocus()
        TrackUtils.trackEncounter(TrackEvent.CHAT_TAP_SEND_DOCUMENT, encounter)
    }

    /**
     * The navigation helpers below push a fragment through addFragment, each under its own tag.
     */
    private fun goToAppointmentDetailFragment(appointment: Appointment) {
        addFragment(AppointmentDetailFragment.newInstance(appointment), "appointment_detail_tag")
    }

    private fun goToDocumentFragment(message: DocumentChatMessage) {
        addFragment(DocumentFragment.createWithDocumentInfo(fragmentTitle(), message), "document_fragment_tag")
    }

    /**
     * Opens the full-screen image activity, using a fast fade-in and no exit animation.
     */
    inner class ChatImageOpenListener : OpenImageListener {
        override fun onImageOpen(imageURL: String) {
            startActivity(ChatImageDetailActivity.create(requireContext(), imageURL))
            requireActivity().overridePendingTransition(R.anim.pager_fade_in_fast, 0)
        }
    }

    /**
     * A link starting with the stash endpoint's string form is downloaded through the download
     * manager, and any other link is opened externally. Any exception is tracked and not rethrown,
     * so a bad link never crashes the chat.
     */
    inner class ChatStateLinkListener(private val context: Context?) : LinkListener {
        private fun open(link: String, event: TrackEvent) {
            try {
                Tracker.event(event).track()
                if (link.startsWith(SDKProvider.endpoints().stash().toString())) {
                    pagerDownloadManager.downloadFile(link)
                } else {
                    Intents.openLink(context, link)
                }
            } catch (ex: Exception) {
                Tracker.event(TrackEvent.URL_LINK_OPEN_ERROR).withThrowable(ex).track()
            }
        }

        override fun onLinkWidgetClick(link: String) {
            open(link, TrackEvent.LINK_WIDGET_PRESSED)
        }

        override fun onTextLinkClick(link: String) {
            open(link, TrackEvent.TEXT_LINK_PRESSED)
        }
    }

    /**
     * Uses the same stash-prefix rule as links, but also passes the file name and MIME type to the
     * download. Failures are tracked, not thrown.
     */
    inner class ChatStateFileListener(private val context: Context?) : FileClickListener {
        override fun onFileClick(link: String, fileName: String?, mimeType: String?) {
            try {
                if (link.startsWith(SDKProvider.endpoints().stash().toString())) {
                    pagerDownloadManager.downloadFile(link, fileName, mimeType)
                } else {
                    Intents.openLink(context, link)
                }
            } catch (ex: Exception) {
                Tracker.event(TrackEvent.URL_LINK_OPEN_ERROR).withThrowable(ex).track()
            }
        }
    }

    /**
     * Opens the document screen titled with this fragment's title.
     */
    inner class ChatStatePolicyListener : DocumentChatWidget.ShowPolicyListener {
        override fun show(message: DocumentChatMessage) {
            goToDocumentFragment(message)
        }
    }

    private fun goToInputListSelectionFragment(message: InputListChatMessage, option: InputListChatMessage.Selection) =
        addFragment(InputListFragment.newInstance(encounter, message, option), "InputListFragment")

    private fun goToFeedbackFragment(message: InputListChatMessage) =
        addFragment(
            FeedbackSurveyFragment.newInstance(encounter, message),
            "FeedbackSurveyFragment"
        )

    private fun goToInputListSelectionWithSearchFragment(
        message: InputListChatMessage,
        option: InputListChatMessage.SearchSelection
    ) =
        addFragment(
            InputListWithSearchFragment.newInstance(encounter, message, option),
            "InputListWithSearchFragment"
        )

    private fun goToSearchProviderFragment(searchProvider: InputListChatMessage.SearchProvider) {
        addFragment(
            SearchProvidersFragment.newInstance(searchProvider.providerIds()),
            "search_providers_tag"
        )
    }

    /**
     * The visibility flag goes out on a local broadcast, so it reaches only receivers registered
     * in this app process.
     */
    private fun sendBroadcastChatVisible(isVisible: Boolean) {
        val intent = Intent("com.pelsarix.sdk.broadcast.CHAT_VISIBILITY")
        intent.putExtra("com.pelsarix.sdk.broadcast.CHAT_VISIBILITY_EXTRA", isVisible)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    /**
     * Asks the view model for older messages when the list reaches its loading point.
     */
    inner class ScrollCallback : ChatListView.ScrollCallback {
        override fun onLoadMore() {
            viewModel.fetchMoreMessages()
        }
    }

    /**
     * Hides the arrow when shouldHide is true, as at the bottom of the list, and shows it
     * otherwise, using the animated helpers.
     */
    inner class AutoScrollCalled : ChatListView.AutoScrollCallback {
        override fun onBottom(shouldHide: Boolean) {
            if (shouldHide) {
                arrowView.invisibleAnim()
            } else {
                arrowView.visibleAnim()
            }
        }
    }

    /**
     * Dispatches by option kind. Single and multiple selections open the selection screen, search
     * selection opens the search screen, Reply sends an answer right away with its parent id,
     * feedback opens the survey and SearchProvider opens the provider search. Any other kind does
     * nothing.
     */
    inner class InputListListener : InputListChatWidget.Listener {
        override fun onOptionSelected(message: InputListChatMessage, option: InputListChatMessage.Option) {
            if (option is InputListChatMessage.SingleSelection || option is InputListChatMessage.MultipleSelection) {
                goToInputListSelectionFragment(message, option as InputListChatMessage.Selection)
            } else if (option is InputListChatMessage.SearchSelection) {
                goToInputListSelectionWithSearchFragment(message, option)
            } else if (option is InputListChatMessage.Reply) {
                viewModel.sendAnswer(AnswerMessageBody.optionPicked(option.id(), option.message(), option.parentId()))
            } else if (option is InputListChatMessage.FeedbackSurvey) {
                goToFeedbackFragment(message)
            } else if (option is InputListChatMessage.SearchProvider) {
                goToSearchProviderFragment(option)
            }
        }
    }

    /**
     * Tracks the pick, then sends the option's id and text, with the widget's clientId as the
     * third argument.
     */
    inner class OptionPickerListener : OptionPickerChatWidget.Listener {
        override fun onOptionPicked(clientId: String, option: OptionPickerChatMessage.Option) {
            TrackUtils.trackEncounter(TrackEvent.CHAT_OPTION_PICKED, encounter)
            viewModel.sendAnswer(
                AnswerMessageBody.optionPicked(
                    option.id(),
                    option.message(),
                    clientId
                )
            )
        }
    }

    /**
     * Sends the typed response as an answer with no option id, tied to messageId.
     */
    inner class FreeFormListener : FreeFormChatWidget.Listener {
        override fun onMessageSend(messageId: String, response: String) {
            viewModel.sendAnswer(AnswerMessageBody.answer(null, response, messageId))
        }
    }

    /**
     * All three error listeners open the same retry, delete or cancel dialog for the tapped
     * message.
     */
    inner class TextSentMessageErrorListener : SentChatWidget.ErrorListener<TextSentChatMessage> {
        override fun onRetry(message: TextSentChatMessage) {
            showSendFailedDialog(message)
        }
    }

    inner class ImageSentMessageErrorListener : SentChatWidget.ErrorListener<ImageSentChatMessage> {
        override fun onRetry(message: ImageSentChatMessage) {
            showSendFailedDialog(message)
        }
    }

    inner class FileSentMessageErrorListener : SentChatWidget.ErrorListener<FileSentChatMessage> {
        override fun onRetry(message: FileSentChatMessage) {
            showSendFailedDialog(message)
        }
    }

    /**
     * Retry resends, delete removes the message from the view model and the list, and cancel only
     * dismisses. The dialog goes through showCurrentDialog, so any earlier tracked dialog is
     * dismissed first. The theme is applied after show.
     */
    private fun showSendFailedDialog(message: SentChatMessage) {
        val dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.pager_send_failed_dialog_message)
            .setPositiveButton(
                R.string.pager_send_failed_dialog_retry
            ) { _, _ -> retrySendMessage(message) }
            .setNeutralButton(
                R.string.pager_send_failed_dialog_delete
            ) { _, _ -> deleteMessage(message) }
            .setNegativeButton(
                R.string.pager_send_failed_dialog_cancel
            ) { dialog, _ -> dialog.dismiss() }
            .create()
        showCurrentDialog(dialog)
        AlertDialogUtils.applyTheme(dialog)
    }

    /**
     * Removes the message from the view model's data and from the visible list, then tracks the
     * delete.
     */
    private fun deleteMessage(message: SentChatMessage) {
        viewModel.deleteMessage(message)
        messagesView.remove(message)
        TrackUtils.trackEncounter(TrackEvent.CHAT_TAP_DELETE_MESSAGE, encounter)
    }

    /**
     * Each sent kind builds its resend copy (sending() or retry()) and passes it to the view
     * model, then refreshes the list from the tapped message. The retry is tracked for every kind.
     */
    private fun retrySendMessage(message: SentChatMessage) {
        when (message) {
            is TextSentChatMessage -> {
                val sentTextMessage = message.sending()
                viewModel.sendTextMessage(sentTextMessage)
                messagesView.update(message)
            }
            is ImageSentChatMessage -> {
                val imageSentMessage = message.retry()
                viewModel.sendImage(imageSentMessage)
                messagesView.update(message)
            }
            is FileSentChatMessage -> {
                val fileSentMessage = message.retry()
                viewModel.uploadFileAndSendMessage(fileSentMessage)
                messagesView.update(message)
            }
        }
        TrackUtils.trackEncounter(TrackEvent.CHAT_TAP_SEND_TRY_AGAIN, encounter)
    }

    /**
     * The order matters. handleLoading sets chatView first, and handleRetry and handleMessageState
     * only show chatView again when neither the retry error nor the loading view applies.
     */
    private fun onActivityCreatedHandleChatState(chatUiState: ChatUiState) {
        handleLoading(chatUiState)
        handleRetry(chatUiState)
        handleUpcomingAppointment(chatUiState)
        handleMessageState(chatUiState)
        handleVideoCallDialog(chatUiState)
        handleOngoingVideoCall(chatUiState)
        handleFilePreview(chatUiState)
    }

    /**
     * A non-null isRetryShown is handed to the error view together with a retry action, and hides
     * the chat. When it is null, the chat is shown only if loading is not also shown.
     */
    private fun handleRetry(chatUiState: ChatUiState) {
        if (chatUiState.isRetryShown != null) {
            errorView.configureViewWithThrowable(chatUiState.isRetryShown) {
                viewModel.retryConnection()
            }
            errorView.visibility = View.VISIBLE
            chatView.visibility = View.GONE
        } else {
            errorView.visibility = View.GONE
            if (!chatUiState.isLoadingShown) {
                chatView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Loading and chat are exclusive: one visible means the other is GONE.
     */
    private fun handleLoading(chatUiState: ChatUiState) {
        if (chatUiState.isLoadingShown) {
            loadingView.visibility = View.VISIBLE
            chatView.visibility = View.GONE
        } else {
            loadingView.visibility = View.GONE
            chatView.visibility = View.VISIBLE
        }
    }

    /**
     * A non-empty list hides loading and error, shows the chat and ends the list's own loading
     * state. Messages are marked received only while the fragment is resumed; onResume covers the
     * rest. An empty list shows the empty view.
     */
    private fun handleMessages(messages: List<ChatMessage>) {
        if (messages.isNotEmpty()) {
            loadingView.visibility = View.GONE
            errorView.visibility = View.GONE
            chatView.visibility = View.VISIBLE
            messagesView.hideLoading()
            messagesView.setLoaded()
            messagesView.show(messages)
            TrackUtils.trackEncounter(TrackEvent.CHAT_MESSAGE_RECEIVED, encounter)
            if (isResumed) {
                viewModel.markMessagesAsReceived()
            }
        } else {
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * While the list is loading, its spinner shows. Otherwise, when history is exhausted, the
     * scroll callback set in onViewCreated is cleared so no further onLoadMore calls reach
     * fetchMoreMessages.
     */
    private fun handleMessageState(chatUiState: ChatUiState) {
        if (chatUiState.isMessageListLoading) {
            messagesView.showLoading()
        } else {
            chatUiState.let {
                if (chatUiState.noMoreHistory) {
                    messagesView.scrollCallback(null)
                }
            }
            messagesView.hideLoading()
            messagesView.setLoaded()
        }
        // Same rule as handleRetry: the chat is shown only when neither the error nor the loading
        // view applies.
        if (chatUiState.isRetryShown == null && !chatUiState.isLoadingShown) {
            chatView.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the banner with the upcoming appointment, or hides it when there is none.
     */
    private fun handleUpcomingAppointment(chatUiState: ChatUiState) {
        if (chatUiState.upcomingAppointment != null) {
            appointmentBannerView.show(chatUiState.upcomingAppointment)
        } else {
            appointmentBannerView.hide()
        }
    }

    /**
     * The dialog follows the state. Info shows it (showVideoCallDialog skips duplicates), and no
     * info hides it only if the current dialog is an incoming-call dialog.
     */
    private fun handleVideoCallDialog(chatUiState: ChatUiState) {
        if (chatUiState.videoCallDialogInfo != null) {
            showVideoCallDialog(chatUiState.videoCallDialogInfo)
        } else {
            hideVideoCallDialog()
        }
    }

    private fun handleOngoingVideoCall(chatUiState: ChatUiState) {
        ongoingVideoCallView.visibility = if (chatUiState.isOngoingVideoCall) View.VISIBLE else View.GONE
    }

    /**
     * No file means the text field is visible and send depends on trimmed text, e.g. "   " keeps
     * it disabled. With a file, the preview replaces the field, send is always enabled and
     * attaching is blocked until the file is removed or sent.
     */
    private fun handleFilePreview(chatUiState: ChatUiState) {
        if (chatUiState.fileMetadata == null) {
            filePreviewView.visibility = View.GONE
            sendTextField.visibility = View.VISIBLE
            sendButton.isEnabled = sendTextField.getText().trim().isNotEmpty()
            uploadAttachmentButton.isEnabled = true
        } else {
            showFilePreview(chatUiState.fileMetadata)
            filePreviewView.visibility = View.VISIBLE
            sendTextField.visibility = View.GONE
            sendButton.isEnabled = true
            uploadAttachmentButton.isEnabled = false
        }
    }

    private fun handleIsTyping(isTyping: Boolean) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not jump
        // while someone is typing.
        isTypingView.visibility = if (isTyping) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only the listed event kinds are handled. An answer status acts only when it carries a
     * throwable.
     */
    private fun handleUiEvents(uiEvent: ChatUiEvent) {
        if (uiEvent is ChatUiEvent.UpdateTextMessageStatus) {
            updateTextMessage(uiEvent.message)
        } else if (uiEvent is ChatUiEvent.UpdateAnswerMessageStatus) {
            if (uiEvent.throwable != null) {
                markAnswerMessageWithError(uiEvent.message)
            }
        } else if (uiEvent is ChatUiEvent.UpdateImageMessageStatus) {
            updateUploadImageMessage(uiEvent.message)
        } else if (uiEvent is ChatUiEvent.UpdateFileMessageStatus) {
            updateUploadFileMessage(uiEvent.message)
        } else if (uiEvent is ChatUiEvent.ShowNetworkConnectionError) {
            showNetworkError(uiEvent.throwable)
        } else if (uiEvent is ChatUiEvent.ShowEncounterEndToast) {
            showEncounterEndToast()
        }
    }

    private fun markAnswerMessageWithError(message: AnswerMessageBody) {
        // The error is shown on the list entry whose id is the answer's parentId.
        messagesView.markWithError(message.parentId())
    }

    private fun updateUploadImageMessage(uploadImageMessage: ImageSentChatMessage) {
        // Each status update first announces the message's state for accessibility, then refreshes
        // its entry in the list.
        makeAccessibilityAnnouncement(uploadImageMessage)
        messagesView.update(uploadImageMessage)
    }

    private fun updateTextMessage(message: TextSentChatMessage) {
        makeAccessibilityAnnouncement(message)
        messagesView.update(message)
    }

    private fun updateUploadFileMessage(uploadFileMessage: FileSentChatMessage) {
        makeAccessibilityAnnouncement(uploadFileMessage)
        messagesView.update(uploadFileMessage)
    }

    private fun showNetworkError(throwable: Throwable?) {
        // Any open tracked dialog is dismissed before the toast. The error is tracked with the
        // encounter's parameters.
        hideCurrentDialog()
        Toast.makeText(requireContext(), R.string.pager_network_error, Toast.LENGTH_SHORT).show()
        Tracker.event(TrackEvent.CHAT_ERROR)
            .putAllParam(TrackUtils.encounterParams(encounter))
            .withThrowable(throwable!!)
            .track()
    }

    private fun showEncounterEndToast() {
        // Dismisses the tracked dialog, for example the end-encounter confirm, before telling the
        // member the encounter ended.
        hideCurrentDialog()
        Toast.makeText(requireContext(), R.string.pager_end_encounter_notification, Toast.LENGTH_SHORT).show()
    }

    private fun showAppointment() {
        // The tap is tracked even when the banner holds no appointment, in which case nothing
        // opens.
        TrackUtils.trackEncounter(TrackEvent.TAP_TRIAGE_BANNER, encounter)
        val appointment = appointmentBannerView.appointment()
        if (appointment != null) {
            goToAppointmentDetailFragment(appointment)
        }
    }

    private fun makeAccessibilityAnnouncement(messageResponse: SentChatMessage) {
        // The message supplies the string resource for its current state, which is read aloud
        // through the accessibility helper.
        val messageId = messageResponse.announcementMessageResId()
        AccessibilityUtils.makeAccessibilityAnnouncement(requireContext(), getString(messageId))
    }

    private fun areCameraPermissionsAccepted(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Handles download-complete broadcasts. The download id is resolved to a local URI, and the
     * file is opened only when that lookup returns one.
     */
    private val downloadBroadcastReceiver = PagerDownloadBroadcastReceiver { downloadId ->
        val fileUri = pagerDownloadManager.findDownloadedURI(downloadId)
        fileUri?.let { openFile(it) }
    }

    private val sendFieldChangedListener: TextWatcher = object : SimpleWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Whitespace-only text keeps send disabled.
            val textTrimmed = s.toString().trim().isEmpty()
            sendButton.isEnabled = !textTrimmed
            // Reports typing once, then reports it stopped after two seconds without changes
            if (!handler.hasActiveRunnable(TYPING_STOPPED_RUNNABLE_ID)) {
                viewModel.sendIsTyping(true)
            }
            // Removing the pending stop before posting keeps at most one stop runnable queued.
            handler.removeCallbacks(typingStoppedRunnable)
            handler.postDelayed(
                TYPING_STOPPED_RUNNABLE_ID,
                typingStoppedRunnable,
                2000L
            )
        }
    }

    private val typingStoppedRunnable = Runnable { viewModel.sendIsTyping(false) }

    private fun joinOngoingVideoCall() {
        // Joining an ongoing call goes through the same path as accepting an incoming one.
        TrackUtils.trackEncounter(TrackEvent.VIDEOCALL_ONGOING_JOIN_TAP, encounter)
        onVideoCallAccepted()
    }

    override fun onVideoCallAccepted() {
        // Starts the call screen, then dismisses the incoming-call dialog only if it is the
        // tracked dialog.
        startActivity(PagerVideoCallActivity.newInstance(requireContext(), encounter))
        val dialog = currentDialog
        if (dialog != null && dialog is IncomingCallDialog) {
            dialog.dismiss()
        }
    }

    /**
     * The view model rejects the call; triageId is not used here.
     */
    override fun onVideoCallRejected(triageId: String) {
        viewModel.rejectVideoCall()
    }

    /**
     * Dismisses and forgets the tracked dialog only if it is showing.
     */
    private fun hideCurrentDialog() {
        currentDialog?.let {
            if (it.isShowing) {
                currentDialog?.dismiss()
                currentDialog = null
                return
            }
        }
    }

    private fun hideVideoCallDialog() {
        if (currentDialog is IncomingCallDialog) hideCurrentDialog()
    }

    private fun showVideoCallDialog(chatMessage: VideoCallDialogInfo) {
        // State emissions can repeat the same call info, so an incoming-call dialog already
        // showing is kept instead of stacked.
        if (currentDialog != null && currentDialog is IncomingCallDialog && currentDialog!!.isShowing) {
            return
        }
        // Builds the description by putting the caller's name into the localized message.
        val description = String.format(
            getString(R.string.pager_video_call_incoming_message),
            chatMessage.callerName
        )
        val activity = requireActivity()
        val dialog = IncomingCallDialog(activity, this)
        dialog.triageId(encounter.identifier())
        dialog.description(description)
        showCurrentDialog(dialog)
    }

    /**
     * Tracks the request, then shows a non-cancelable confirm dialog. Dismissing it re-enables the
     * menu. Confirming shows the dialog's loading state and asks the view model to end the
     * encounter, while the dialog stays open until something dismisses it.
     */
    private fun showEndEncounterDialog() {
        TrackUtils.trackEncounter(TrackEvent.REQUEST_END_ENCOUNTER, encounter)
        val dialog = ConfirmDialog.createDialog(requireContext())
        dialog.setTitle(R.string.pager_end_encounter_title)
        dialog.setMessage(R.string.pager_end_encounter_message)
        dialog.setConfirmButton(R.string.pager_end_encounter_confirm)
        dialog.setCancelButton(R.string.pager_end_encounter_cancel)
        dialog.setCancelable(false)
        dialog.setOnDismissListener { menuEnabled = true }
        dialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm(dialog: ConfirmDialog) {
                dialog.setLoading(true)
                viewModel.requestEncounterEnd()
            }
        })
        showCurrentDialog(dialog)
    }

    /**
     * Hides the previous dialog first, so only one tracked dialog is showing after this call.
     */
    private fun showCurrentDialog(dialog: Dialog?) {
        hideCurrentDialog()
        currentDialog = dialog
        currentDialog?.show()
    }

    /**
     * The preview's remove action clears the attachment in the view model. The next state emission
     * then restores the text field, and the attach button is re-enabled right away.
     */
    private fun showFilePreview(fileMetadata: FileMetadata) {
        filePreviewView.setFilePreview(fileMetadata) {
            viewModel.removeFileAttached()
            uploadAttachmentButton.isEnabled = true
        }
    }

    /**
     * From API 33 the call takes an export flag. RECEIVER_EXPORTED lets the download-complete
     * broadcast from the system download service arrive.
     */
    private fun registerDownloadBroadcastReceiver() {
        val downloadIntent = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(
                downloadBroadcastReceiver,
                downloadIntent,
                Context.RECEIVER_EXPORTED
            )
        } else {
            requireContext().registerReceiver(downloadBroadcastReceiver, downloadIntent)
        }
    }

    /**
     * Opens the file in another app with read access granted. runCatching drops failures such as
     * no app being able to open the file.
     */
    private fun openFile(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        runCatching {
            startActivity(intent)
        }
    }

    /**
     * Registered as a field initializer, before the fragment starts, as the Activity Result API
     * requires. The attach button is re-enabled on every result. Non-OK results are tracked with
     * their result code.
     */
    private val fileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        uploadAttachmentButton.isEnabled = true
        if (result.resultCode == Activity.RESULT_OK) {
            loadFileFromPicker(result.data)
        } else {
            Tracker.event(TrackEvent.CHAT_LOADING_IMAGE_ERROR)
                .putParam("resultCode", result.resultCode)
                .track()
        }
    }

    /**
     * Attaching is disabled while the picker is open. If no activity can handle the picker intent,
     * the button is re-enabled at once.
     */
    private fun createFilePicker() {
        val intent = FilePicker.create(activity)
        try {
            uploadAttachmentButton.isEnabled = false
            fileLauncher.launch(intent)
        } catch (t: ActivityNotFoundException) {
            uploadAttachmentButton.isEnabled = true
        }
    }

    private fun loadFileFromPicker(data: Intent?) {
        try {
            // A camera capture is sent right away as an image. Any other file is handed to the
            // view model as an attachment, which shows as a preview and is sent on tapping send.
            val metadata: FileMetadata = FilePicker.fromResult(context, data)
            if (metadata is FileMetadata.CameraFileMetadata) {
                showAndSendImageMessage(metadata)
            } else {
                viewModel.fileAttached(metadata)
            }
        } catch (ex: Exception) {
            Toast.makeText(
                requireContext(),
                getString(R.string.pager_chat_loading_file_error),
                Toast.LENGTH_SHORT
            ).show()
            Tracker.event(TrackEvent.CHAT_LOADING_IMAGE_ERROR).withThrowable(ex).track()
        }
    }

    private fun requestCameraPermissions() {
        // The result arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CAMERA.
        requestPermissions(
            arrayOf(
                Manifest.permission.CAMERA
            ),
            PERMISSION_REQUEST_CAMERA
        )
    }

    private fun showFilePicker() {
        Tracker.track(TrackEvent.CHAT_SEND_IMAGE_PRESSED)
        // With camera permission the picker opens directly. Otherwise it opens after the
        // permission request returns.
        if (areCameraPermissionsAccepted()) {
            createFilePicker()
        } else {
            requestCameraPermissions()
        }
    }

    /**
     * Lets outside callers refresh a single message's entry in the list.
     */
    fun updateMessage(message: ChatMessage) {
        messagesView.update(message)
    }

    private fun themeArrowButton() {
        // Without a UI theme nothing changes. The arrow icon takes the primary color, and its
        // background uses the chat input background, falling back to the theme background.
        Pager.pagerUITheme()?.let { theme ->
            arrowView.setColorFilter(theme.primaryColor(), PorterDuff.Mode.SRC_IN)
            val backgroundColor = theme.pagerUIConfigChat()?.messageInputConfig()?.backgroundColor() ?: theme.backgroundColor()
            arrowView.background = arrowView.background.tint(backgroundColor)
        }
    }

    private fun themeMessageInput() {
        // Each nested level may be absent, and then the input keeps its layout colors. The hint
        // uses the text color at half alpha.
        Pager.pagerUITheme()?.let { theme ->
            theme.pagerUIConfigChat()?.let { chatUITheme ->
                chatUITheme.messageInputConfig()?.let { messageInputUITheme ->
                    inputSectionView.setBackgroundColor(
                        messageInputUITheme.backgroundColor()
                    )
                    val onBackgroundColor = messageInputUITheme.onBackgroundColor()
                    sendTextField.setTextColor(onBackgroundColor)
                    sendTextField.setHintTextColor(onBackgroundColor.adjustAlpha(0.5f))
                }
            }
        }
    }

    companion object {
        const val TAG = "ChatStateFragment"

        private const val EXTRA_INPUT_ENABLED = "EXTRA_INPUT_ENABLED"
        private const val EXTRA_ENCOUNTER = "EXTRA_ENCOUNTER"
        private const val EXTRA_ALLOW_END_BY_MEMBER = "EXTRA_ALLOW_END_BY_MEMBER"
        /**
         * Request code matched in onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_CAMERA = 101
        /**
         * Handler id checked by the typing watcher to tell whether a stop report is pending.
         */
        private const val TYPING_STOPPED_RUNNABLE_ID = 604

        /**
         * Tracks creation of the controller for the encounter, then stores the encounter and both
         * flags as the arguments onCreate reads.
         */
        fun newInstance(encounter: Encounter, isInputEnabled: Boolean, allowEndByMember: Boolean): ChatStateFragment {
            TrackUtils.trackEncounter(TrackEvent.SDK_ENCOUNTER_CONTROLLER, encounter)
            val fragment = ChatStateFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_ENCOUNTER, encounter)
            args.putBoolean(EXTRA_INPUT_ENABLED, isInputEnabled)
            args.putBoolean(EXTRA_ALLOW_END_BY_MEMBER, allowEndByMember)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(encounter: Encounter, state: EncounterState.ChatState): ChatStateFragment {
            val config = encounter.encounterConfig()
            // End is allowed only when the chat is in progress, input is enabled and the config
            // exists and allows it. For example, in progress with input disabled gives false.
            val allowEndByMember = state.isChatInProgress && state.isInputEnabled && config != null && config.allowEndByMember
            return newInstance(encounter, state.isInputEnabled, allowEndByMember)
        }
    }
}

/*
 * Drives the user through a list of documents one at a time: it loads the document at the current
 * position, records agreement, and moves on until the list runs out. The activity index is shared
 * by loadDocument, agree and nextDocument. A successful agree advances the index before
 * nextDocument runs. The UI observes LiveData for the loading flag, the document, a full-screen
 * error, an error dialog and the two navigation events that end the flow.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class DocumentViewModel(
    private val documentRepository: DocumentRepository,
    private val documentInfoArray: ArrayList<DocumentInfo>,
    private val documentChatMessage: DocumentChatMessage?
) : ScopedViewModel() {

    /**
     * Position in documentInfoArray of the document being shown; it only moves forward, and only
     * after a successful agree.
     */
    private var index: Int = 0

    /**
     * With two documents, index is 1 after the first agree (true) and 2 after the second (false).
     */
    private fun hasMoreDocuments(): Boolean = index < documentInfoArray.size

    /**
     * Runs after index has been advanced: it loads the next document, or, once none remain, picks
     * the exit by whether a chat message was supplied.
     */
    private fun nextDocument() {
        if (hasMoreDocuments()) {
            loadDocument()
        } else if (documentChatMessage == null) {
            _continueWithChatCreation.value = Event(Unit)
        } else {
            _goToChat.value = Event(Unit)
        }
    }

    /* Observables */

    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading

    private val _showDocument = MutableLiveData<Document>()
    val showDocument: LiveData<Document> = _showDocument

    /**
     * Null means no error is showing; each load and agree resets it to null before starting.
     */
    private val _showFullScreenError = MutableLiveData<Throwable?>().default(null)
    val showFullScreenError: LiveData<Throwable?> = _showFullScreenError

    private val _showErrorDialog = MutableLiveData<Event<Throwable>>()
    val showErrorDialog: LiveData<Event<Throwable>> = _showErrorDialog

    private val _continueWithChatCreation = MutableLiveData<Event<Unit>>()
    val continueWithChatCreation: LiveData<Event<Unit>> = _continueWithChatCreation

    private val _goToChat = MutableLiveData<Event<Unit>>()
    val goToChat: LiveData<Event<Unit>> = _goToChat

    init {
        // Loads the first entry at once, so documentInfoArray needs at least one element or the
        // lookup at index 0 throws.
        loadDocument()
    }

    /* API */

    fun loadDocument() {
        // Reads the entry at the shared index, so a retry after an error reloads the same
        // document.
        val documentInfo = documentInfoArray[index]

        // Both ids are needed for the request. Without them, a full-screen error is shown and the
        // loading flag is cleared.
        if (documentInfo.documentId() == null || documentInfo.versionId() == null) {
            Tracker.event(TrackEvent.SDK_DOCUMENT_FRAGMENT_ERROR)
                .putAllParam(TrackUtils.documentInfoParams(documentInfo))
                .putParam("reason", "invalid error data")
                .track()
            _showLoading.value = false
            _showFullScreenError.value = Exception("invalid error data")
            return
        }

        _showLoading.value = true
        _showFullScreenError.value = null

        // The repository call runs in a coroutine, and the LiveData values are set after it
        // returns.
        viewModelScope.launch {
            try {
                val document = documentRepository.getDocument(documentInfo)
                _showLoading.value = false
                _showDocument.value = document
            } catch (e: Throwable) {
                // Rethrows if the coroutine has been cancelled
                ensureActive()
                Tracker.event(TrackEvent.DOCUMENT_LOADING_ERROR)
                    .putAllParam(TrackUtils.documentInfoParams(documentInfo))
                    .withThrowable(e)
                    .track()
                _showLoading.value = false
                _showFullScreenError.value = e
            }
        }
    }

    /**
     * Sends agreement for the document at the current index and, on success, moves on through
     * nextDocument.
     */
    fun agree() {
        _showLoading.value = true
        _showFullScreenError.value = null

        val doc = documentInfoArray[index]

        Tracker.event(TrackEvent.DOCUMENT_ACCEPT_PRESSED)
            .putAllParam(TrackUtils.documentInfoParams(doc))
            .track()

        viewModelScope.launch {
            try {
                // The triage id is passed only when a chat message exists; otherwise null is sent.
                documentRepository.agreeDocument(doc, documentChatMessage?.triageId())
                Tracker.event(TrackEvent.DOCUMENT_ACCEPT_SUCCESS)
                    .putAllParam(TrackUtils.documentInfoParams(doc))
                    .track()
                // Advancing only here means a failed request leaves index unchanged, so the user
                // can press accept again on the same document.
                index += 1
                nextDocument()
            } catch (e: Throwable) {
                // Rethrows if the coroutine has been cancelled
                ensureActive()
                Tracker.event(TrackEvent.DOCUMENT_ACCEPT_ERROR)
                    .putAllParam(TrackUtils.documentInfoParams(doc))
                    .withThrowable(e)
                    .track()
                _showLoading.value = false
                // A failure here goes to a dialog rather than the full-screen error, which was
                // cleared above, so the loaded document stays on screen.
                _showErrorDialog.value = Event(e)
            }
        }

    }
}

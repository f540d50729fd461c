/*
 * Shows a single document that must be accepted, switching between loading, retry/error and
 * document views. The Provider builds a DocumentPresenter and hands it over through
 * registerPresenter, and onRequestInjection binds that presenter to the events subject with
 * handleState as the state callback. Once views exist, validateAndConnect checks the arguments and
 * emits a connect event. The agree button emits an accept event. Returned states are handled in
 * handleState, which updates the views, records tracking events tagged with the document ids, and
 * on success notifies the registered DocumentAcceptedCallback. The document info and triage id
 * live in the arguments bundle written by newInstance.
 */
package com.pelsarix.sdk;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

public final class PagerDocumentFragment extends SDKBaseFragment {

    /**
     * Argument keys: EXTRA_DOCUMENT_INFO holds a parcelable DocumentInfo and EXTRA_TRIAGE_ID an
     * optional string.
     */
    public static final String EXTRA_DOCUMENT_INFO = "DOCUMENT_INFO";
    public static final String EXTRA_TRIAGE_ID = "TRIAGE_ID";

    public View loadingView;
    public View retryView;
    public TextView errorMessage;
    public View documentView;
    public AppCompatButton agree;
    public TextView documentContent;
    public TextView header;

    /**
     * One subject carries both connect and accept events. A PublishSubject only reaches current
     * subscribers, so events pushed before the presenter is bound are not seen.
     */
    public PublishSubject<DocumentViewEvent> events;
    public DocumentPresenter presenter;
    /**
     * Must be set through documentAcceptedCallback before an accept succeeds, because handleState
     * calls it without a null check.
     */
    public DocumentAcceptedCallback callback;

    public PagerDocumentFragment() {
        events = PublishSubject.create();
    }

    /**
     * versionId is boxed to Integer when passed on to newInstance.
     */
    public static PagerDocumentFragment createWithDocumentIdentifier(
            String documentId,
            int versionId,
            String messageId,
            String triageId
    ) {

        return newInstance(documentId, versionId, messageId, triageId);

    }

    /**
     * Reads the bundle on each call, so it requires arguments to be set and throws if they are
     * absent.
     */
    private DocumentInfo documentInfo() {

        return getArguments().getParcelable(EXTRA_DOCUMENT_INFO);

    }

    private Observable<DocumentViewEvent> events() {
        return events;
    }

    /**
     * Checks the state against each known subtype in turn. A state that matches none of them
     * changes nothing.
     */
    private void handleState(DocumentViewState state) {

        if (isConnection(state)) {
            showLoading();
        } else if (isFailed(state)) {
            Throwable fail = ((DocumentViewState.Failed) state).fail();

            HashMap<String, Object> ex = new HashMap<>();
            // The message may be null; it is recorded as it stands.
            ex.put("err msg original", fail.getMessage());

            track(InternalTrackEvent.DOCUMENT_LOADING_ERROR, ex);

            showError(fail);
        } else if (isDocumentLoaded(state)) {
            showDocument(((DocumentViewState.DocumentLoaded) state));
        } else if (isDocumentAccepted(state)) {

            track(InternalTrackEvent.DOCUMENT_ACCEPT_SUCCESS, null);

            callback.onDocumentAccepted();
        } else if (isDocumentAcceptedFailed(state)) {
            Throwable fail = ((DocumentViewState.DocumentAcceptedFailed) state).fail();

            HashMap<String, Object> ex = new HashMap<>();
            ex.put("err msg original", fail.getMessage());

            track(InternalTrackEvent.DOCUMENT_ACCEPT_ERROR, ex);

            showError(fail);

            // Re-enables the button disabled in AgreePrivacyPolicyClick, so the user can try
            // accepting again.
            agree.setEnabled(true);
        }

    }

    private boolean isConnection(DocumentViewState state) {

        return state instanceof DocumentViewState.Connecting;

    }

    private boolean isDocumentAccepted(DocumentViewState state) {

        return state instanceof DocumentViewState.DocumentAcceptedSuccess;

    }

    private boolean isDocumentAcceptedFailed(DocumentViewState state) {

        return state instanceof DocumentViewState.DocumentAcceptedFailed;

    }

    private boolean isDocumentLoaded(DocumentViewState state) {

        return state instanceof DocumentViewState.DocumentLoaded;

    }

    private boolean isFailed(DocumentViewState state) {

        return state instanceof DocumentViewState.Failed;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.pager_fragment_document, container, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // presenter stays null if injection never ran, so this guard avoids a crash on destroy.
        if (presenter != null) {
            presenter.unbind();
        }

    }

    @Override
    public void onRequestInjection() {

        Injector.inject(this);

        // presenter must be non-null here; it is set through registerPresenter, which the Provider
        // below calls.
        presenter.bind(events(), this::handleState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.pager_loading);
        retryView = view.findViewById(R.id.pager_retry);

        errorMessage = (TextView) view.findViewById(R.id.pager_retry_message);
        documentView = view.findViewById(R.id.pager_document_layout);

        documentContent = (TextView) view.findViewById(R.id.pager_document_content);

        // Lets the document text scroll inside its TextView.
        documentContent.setMovementMethod(new ScrollingMovementMethod());

        agree = (AppCompatButton) view.findViewById(R.id.pager_document_agree);

        header = (TextView) view.findViewById(R.id.pager_document_header);

        agree.setOnClickListener(new AgreePrivacyPolicyClick(events));

        Button retry = (Button) view.findViewById(R.id.pager_retry_button);

        retry.setOnClickListener(this::onRetryClick);

        // Starts loading as soon as the views are bound; the retry button runs the same check
        // again.
        validateAndConnect();

    }

    private void onRetryClick(View view) {

        validateAndConnect();

    }

    private void registerPresenter(DocumentPresenter presenter) {

        this.presenter = presenter;

    }

    private void showDocument(DocumentViewState.DocumentLoaded state) {

        String title = state.toolbarTitle();
        String titleBody = state.headerTitle();
        String content = state.documentContent();
        String agreeText = state.buttonTitle();

        setTitle(title);

        // The header is hidden when the header title is null or empty, and shown otherwise.
        if (StringUtils.isNullOrEmpty(titleBody)) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
        }

        documentContent.setText(content);

        agree.setText(agreeText);
        header.setText(titleBody);

        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);

        documentView.setVisibility(View.VISIBLE);
        agree.setVisibility(View.VISIBLE);

    }

    /**
     * The message falls back to an empty string when the error has none. The agree button's
     * enabled state is left as it is.
     */
    private void showError(Throwable error) {

        retryView.setVisibility(View.VISIBLE);

        errorMessage.setText(StringUtils.emptyIfNull(error.getMessage()));

        loadingView.setVisibility(View.GONE);

        documentView.setVisibility(View.GONE);

    }

    private void showLoading() {

        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);

        documentView.setVisibility(View.GONE);

    }

    @Override
    public String fragmentTitle() {
        return "";
    }

    /**
     * Mutates the given map: a null map is replaced, and each document id, version and message id
     * is added only when non-null. For example, with a null messageId only "document id" and
     * "version id" are added.
     */
    private void track(InternalTrackEvent trackEvent, HashMap<String, Object> attributes) {

        if (attributes == null) {
            attributes = new HashMap<>();
        }

        if (documentInfo().documentId() != null) {
            attributes.put("document id", documentInfo().documentId());
        }
        if (documentInfo().versionId() != null) {
            attributes.put("version id", documentInfo().versionId());
        }
        if (documentInfo().messageId() != null) {
            attributes.put("message id", documentInfo().messageId());
        }

        new Track.Builder(trackEvent).addParam(attributes).track();
    }

    /**
     * Stores the DocumentInfo and the triage id, which may be null, in the arguments bundle that
     * documentInfo() and triageId() read back later.
     */
    public static PagerDocumentFragment newInstance(
            String documentId,
            Integer documentVersion,
            String messageId,
            String triageId
    ) {

        DocumentInfo documentInfo = DocumentInfo.create(documentId, documentVersion, messageId);
        Bundle data = new Bundle();
        data.putParcelable(EXTRA_DOCUMENT_INFO, documentInfo);
        data.putString(EXTRA_TRIAGE_ID, triageId);

        PagerDocumentFragment fragment = new PagerDocumentFragment();
        fragment.setArguments(data);

        return fragment;

    }

    private String triageId() {

        return getArguments().getString(EXTRA_TRIAGE_ID);

    }

    /**
     * For example, a DocumentInfo with a null versionId produces "invalid error data": that reason
     * is tracked and shown in the retry view, and no connect event is sent.
     */
    private void validateAndConnect() {

        ArgumentsUtil.checkNotNull(getArguments(), "Arguments can't be null");

        DocumentInfo documentInfo = getArguments().getParcelable(EXTRA_DOCUMENT_INFO);

        String error = null;

        HashMap<String, Object> ex = new HashMap<>();

        if (documentInfo == null) {
            error = "no error passed";
        } else if (documentInfo.documentId() == null || documentInfo.versionId() == null) {
            error = "invalid error data";
        }

        if (error != null) {

            ex.put("reason", error);
            track(InternalTrackEvent.SDK_DOCUMENT_FRAGMENT_ERROR, ex);

            showError(new Exception(error));
        } else {
            events.onNext(DocumentViewEvent.connect(documentInfo));
        }

    }

    public void documentAcceptedCallback(DocumentAcceptedCallback callback) {

        this.callback = callback;

    }

    /**
     * Builds the repository from the shared reactive API, wraps it in a load task and an accept
     * task, and registers the resulting presenter on the fragment.
     */
    public static final class Provider extends SDKProvider<PagerDocumentFragment> {

        @Override
        public void inject(PagerDocumentFragment target) {

            RxPagerApi api = SDKProvider.reactivePagerApi();

            DocumentRepository repository = new DocumentRepository(api);

            RealDocumentTask realDocumentTask = new RealDocumentTask(repository);
            RealDocumentAcceptedTask realDocumentAcceptedTask = new RealDocumentAcceptedTask(repository);

            DocumentPresenter presenter = new DocumentPresenter(realDocumentTask, realDocumentAcceptedTask);

            target.registerPresenter(presenter);

        }

    }

    /**
     * Declared as an inner class so it can reach agree, documentInfo() and triageId() of the
     * enclosing fragment.
     */
    public class AgreePrivacyPolicyClick implements View.OnClickListener {

        public final PublishSubject<DocumentViewEvent> events;

        public AgreePrivacyPolicyClick(PublishSubject<DocumentViewEvent> events) {
            this.events = events;
        }

        @Override
        public void onClick(View view) {

            // Disabled until a DocumentAcceptedFailed state turns it back on, which prevents
            // sending the same accept twice.
            agree.setEnabled(false);

            track(InternalTrackEvent.DOCUMENT_ACCEPT_PRESSED, null);

            String documentId = PagerDocumentFragment.this.documentInfo().documentId();
            // The accept event carries the version as a string, while DocumentInfo holds it as an
            // Integer.
            String documentVersion = PagerDocumentFragment.this.documentInfo().versionId().toString();
            String messageId = PagerDocumentFragment.this.documentInfo().messageId();
            String triageId = PagerDocumentFragment.this.triageId();

            events.onNext(DocumentViewEvent.accept(
                    documentId,
                    documentVersion,
                    messageId,
                    triageId
            ));

        }

    }

    public interface DocumentAcceptedCallback {
        void onDocumentAccepted();
    }

}

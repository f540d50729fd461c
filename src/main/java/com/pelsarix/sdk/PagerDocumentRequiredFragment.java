/*
 * Walks the user through a list of required documents one at a time. It hosts a
 * PagerDocumentFragment for the current index in its container and moves to the next document each
 * time that child reports acceptance. After the last document is accepted, it passes the triage id
 * to the host activity, which must implement DocumentRequiredAcceptedCallback. The document list
 * and triage id come from the arguments. The list and the current index are saved in instance
 * state so the walk resumes at the same document.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PagerDocumentRequiredFragment extends SDKBaseFragment implements PagerDocumentFragment.DocumentAcceptedCallback {

    public static final String EXTRA_DOCUMENT_ARRAY = "DOCUMENT_ARRAY";
    public static final String EXTRA_TRIAGE_ID = "TRIAGE_ID";
    public static final String TAG = "document_required_tag";

    public ArrayList<DocumentInfo> documentInfoArrayList;

    public int index;

    public DocumentRequiredAcceptedCallback callback;

    /**
     * Wraps one document in a single-element list. The controller event is tracked here and again
     * inside newInstance.
     */
    public static PagerDocumentRequiredFragment createWithDocumentInfo(
            String documentId,
            Integer documentVersion,
            String messageId,
            String triageId
    ) {

        new Track.Builder(InternalTrackEvent.SDK_DOCUMENT_CONTROLLER).track();

        ArrayList<DocumentInfo> documentInfoArrayList = new ArrayList<>();
        documentInfoArrayList.add(DocumentInfo.create(documentId, documentVersion, messageId));

        return newInstance(documentInfoArrayList, triageId);

    }

    /**
     * Any other error type is tracked and rejected. Each required-document map becomes one
     * DocumentInfo, and no triage id is stored.
     */
    public static PagerDocumentRequiredFragment createWithErrorData(PagerErrorData errorData) {

        if (!(errorData instanceof DocumentRequiredErrorData)) {

            HashMap<String, Object> ex = new HashMap<>();
            ex.put("reason", "invalid error type");
            new Track.Builder(InternalTrackEvent.SDK_DOCUMENT_ACTIVITY_ERROR)
                    .addParam(ex)
                    .track();
            throw new IllegalArgumentException("PagerErrorData must be a DocumentRequiredErrorData");

        }

        ArrayList<DocumentInfo> objectArrayList = new ArrayList<>();

        for (Map<String, Object> data : ((DocumentRequiredErrorData) errorData).requiredDocuments()) {
            objectArrayList.add(DocumentInfo.create(data));
        }

        return newInstance(objectArrayList, null);

    }

    /**
     * Returns the last valid index, not the count: with 3 documents it returns 2.
     */
    private int documentSize() {

        return documentInfoArrayList.size() - 1;

    }

    public static PagerDocumentRequiredFragment newInstance(
            ArrayList<DocumentInfo> documentInfoArrayList,
            String triageId
    ) {

        HashMap<String, Object> ex = new HashMap<>();
        ex.put("param", documentInfoArrayList);
        new Track.Builder(InternalTrackEvent.SDK_DOCUMENT_CONTROLLER)
                .addParam(ex)
                .track();

        PagerDocumentRequiredFragment fragment = new PagerDocumentRequiredFragment();
        Bundle data = new Bundle();
        data.putParcelableArrayList(EXTRA_DOCUMENT_ARRAY, documentInfoArrayList);
        data.putString(EXTRA_TRIAGE_ID, triageId);
        fragment.setArguments(data);

        return fragment;

    }

    /**
     * Creates a new child for the document at index and registers this fragment as its acceptance
     * callback before adding it.
     */
    private void replaceDocument() {

        String triageId = triageId();

        DocumentInfo documentInfo = documentInfoArrayList.get(index);

        PagerDocumentFragment fragment = PagerDocumentFragment.createWithDocumentIdentifier(
                documentInfo.documentId(),
                documentInfo.versionId(),
                documentInfo.messageId(),
                triageId
        );

        fragment.documentAcceptedCallback(this);

        replaceFragment(fragment);

    }

    private void replaceFragment(Fragment fragment) {

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();

    }

    private String triageId() {

        return getArguments().getString(EXTRA_TRIAGE_ID);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.pager_fragment_common, container, false);

    }

    @Override
    public void onDocumentAccepted() {

        // With 2 documents, accepting at index 0 moves to index 1 and shows the second document.
        // Accepting at index 1 fails the check (1 < 1), so the host callback fires.
        if (index < documentSize()) {
            index++;
            replaceDocument();
        } else {
            if (callback != null) {
                callback.onDocumentRequiredAccepted(triageId());
            }
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, so the current document fragment is rebuilt and reloaded each time
        // the fragment comes back to the foreground.
        replaceDocument();

    }

    @Override
    public String fragmentTitle() {
        return "";
    }

    @Override
    public void onRequestInjection() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time when the host activity lacks the callback, rather than later when
        // the last document is accepted.
        if (!(requireActivity() instanceof DocumentRequiredAcceptedCallback)) {
            throw new RuntimeException(requireActivity().toString() + " must implement DocumentRequiredAcceptedCallback");
        }

        callback = (DocumentRequiredAcceptedCallback) getActivity();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putParcelableArrayList(EXTRA_DOCUMENT_ARRAY, documentInfoArrayList);
        // The index is read back in onViewCreated so the same document is shown after a restore.
        outState.putInt("index", index);

        super.onSaveInstanceState(outState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state takes priority and supplies both the list and the index. On a fresh start
        // the list comes from the arguments and index stays 0.
        Bundle extras = savedInstanceState;

        if (extras != null) {
            index = extras.getInt("index");
        } else {
            extras = getArguments();
        }

        documentInfoArrayList = extras.getParcelableArrayList(EXTRA_DOCUMENT_ARRAY);

    }

    public interface DocumentRequiredAcceptedCallback {
        void onDocumentRequiredAccepted(String triageId);
    }
}

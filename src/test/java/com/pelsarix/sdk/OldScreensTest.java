/*
 * Robolectric tests that drive the old-generation dialogs, fragments and custom views inside
 * OldScreensHost, checking what they display and what they report through their listeners. Tests
 * that need server data first call setUpSdk, which starts the PagerServer, registers the tenant
 * and sets the SDK up; the @After hook closes that server. The other tests only open a host and
 * build views directly, so server stays null for them.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTestSupport.API_KEY;
import static com.pelsarix.sdk.PagerTestSupport.config;
import static com.pelsarix.sdk.PagerTestSupport.login;
import static com.pelsarix.sdk.PagerTestSupport.setup;
import static com.pelsarix.sdk.PagerTestSupport.startServer;
import static com.pelsarix.sdk.ScreensTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

/**
 * The old generation's dialogs, screens and views, hosted in an activity as a host app would.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Set only by setUpSdk, so it is null in tests that never call it; that is why stopPagerServer
     * checks it first.
     */
    private PagerServer server;

    @After
    public void stopPagerServer() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    /**
     * The SDK set up against the stand-in server, as a host app does before it shows any screen.
     */
    private PagerServer.Tenant setUpSdk() throws Exception {
        server = startServer();
        PagerServer.Tenant tenant = server.addTenant(API_KEY, PagerTestSupport.TENANT);
        setup(config(API_KEY).build());
        return tenant;
    }

    /**
     * Reads the text of the TextView with the given id inside view; the cast fails if the id names
     * any other kind of view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogsShowTheirViewsAndCloseOnlyThroughTheirButtons() {
        OldScreensHost host = OldScreensHost.open();
        List<Dialog> done = new ArrayList<>();
        // The last argument receives the dialog when its done button is tapped, and done collects
        // those calls.
        EndTriageDialog endTriage = new EndTriageDialog(host, "Your nurse ended the visit.", "Visit ended", "Done", done::add);
        endTriage.show();
        // The title and text are looked up in the dialog's own root view, reached from one of its
        // buttons.
        View sheet = endTriage.findViewById(R.id.end_triage_done).getRootView();
        assertEquals("Visit ended", text(sheet, R.id.end_triage_title));
        assertEquals("Your nurse ended the visit.", text(sheet, R.id.end_triage_text));
        // Back must neither fire the callback nor close the dialog: done ends with a single entry
        // and the dialog is still showing afterwards.
        endTriage.onBackPressed();
        endTriage.findViewById(R.id.end_triage_done).performClick();
        assertEquals(Arrays.asList(endTriage), done);
        // The done button only reports to the callback; dismissing the dialog is left to whoever
        // receives it.
        assertTrue(endTriage.isShowing());

        RedirectDialog redirect = new RedirectDialog(host);
        // The accept listener dismisses the dialog, so after the click below the dialog is no
        // longer showing.
        redirect.addAcceptListener(v -> redirect.dismiss());
        redirect.show();
        assertEquals("Continue", redirect.acceptButton.getText().toString());
        assertEquals("Cancel", redirect.cancelButton.getText().toString());
        redirect.acceptButton.performClick();
        assertFalse(redirect.isShowing());

        RequestCallDialogFragment requestCall = new RequestCallDialogFragment(host);
        requestCall.show();
        // Back leaves this dialog open; the OK button closes it.
        requestCall.onBackPressed();
        assertTrue(requestCall.isShowing());
        requestCall.findViewById(R.id.request_call_ok).performClick();
        assertFalse(requestCall.isShowing());
    }

    @Test
    public void multipleSelectionListsTheOptionsAndHandsTheCheckedOnesToTheHost() {
        OldScreensHost host = OldScreensHost.open();
        InputListChatMessage.Selection symptoms = new InputListChatMessage.MultipleSelection("Symptoms?", "Your symptoms",
                Arrays.asList(new InputListChatMessage.OptionItem("fever", 2, "Fever"),
                        new InputListChatMessage.OptionItem("cough", 1, "Cough"),
                        new InputListChatMessage.OptionItem("headache", 1, "Headache")));
        // Added through show, which commits synchronously, so the fragment's view can be queried
        // straight away.
        MultipleSelectionFragment fragment = host.show(MultipleSelectionFragment.create("message-1", symptoms, false));
        // The fragment sets the host's title from the selection's second string.
        assertEquals("Your symptoms", host.getTitle().toString());
        RecyclerView list = fragment.requireView().findViewById(R.id.multiple_selection_options);
        Button submit = fragment.requireView().findViewById(R.id.multiple_selection_submit);
        // Rows follow the order in which the options were given, so index 1 is the second option.
        assertEquals("Cough", ((TextView) row(list, 1)).getText().toString());
        // Submit starts disabled while nothing is checked.
        assertFalse(submit.isEnabled());

        // Row 0 checks fever. Row 2 is tapped twice, checking and then unchecking headache, so
        // only fever stays checked.
        row(list, 0).performClick();
        row(list, 2).performClick();
        row(list, 2).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The host gets one entry per checked option in the form messageId:optionId, which here
        // gives just message-1:fever.
        assertEquals(Arrays.asList("message-1:fever"), host.results);
    }

    @Test
    public void triageHistoryViewShowsThePastEncountersAndReportsTheTappedOne() throws Exception {
        PagerServer.User ana = setUpSdk().addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1");
        long now = System.currentTimeMillis();
        // The user gets two past encounters, one hour old and two days old; only the recent one
        // has a named participant with an avatar URL on the server.
        String recent = server.addPastEncounter(ana, "flu", now - TimeUnit.HOURS.toMillis(1));
        server.encounterParticipant(recent, "Nurse Joy", server.baseUrl() + "avatars/joy.png");
        server.addPastEncounter(ana, "flu", now - TimeUnit.DAYS.toMillis(2));
        PagerSession session = login(AuthenticationConfig.createWithAuthCode("code-1", null));
        List<TriageHistoryUIModel> models = new ArrayList<>();
        // History is fetched through the SDK after login, and each item is mapped with the
        // logged-in user's id before the view sees it.
        for (TriageHistoryResponse item : SDKProvider.pagerApi().triageHistory(20, DateUtils.to(now))) {
            models.add(TriageHistoryUIModel.mapFrom(item, session.user().id()));
        }

        OldScreensHost host = OldScreensHost.open();
        TriageHistoryView history = new TriageHistoryView(host);
        // The view becomes the host's content so that its rows get laid out.
        host.setContentView(history);
        List<String> selected = new ArrayList<>();
        history.setTriageHistorySelectedListener((triageId, visitId, patientId) -> selected.add(triageId + "/" + visitId));
        history.show(models);
        // Row 0 holds the encounter from an hour ago, showing its participant's name and the date
        // formatted by LocalDateUtils.dateMedium.
        assertEquals("Nurse Joy", text(row(history, 0), R.id.triage_history_participant_name));
        assertEquals(LocalDateUtils.dateMedium(new Date(now - TimeUnit.HOURS.toMillis(1))), text(row(history, 0), R.id.triage_history_date));
        // The older encounter has no participant set on the server, and its row shows the fallback
        // name Nurse.
        assertEquals("Nurse", text(row(history, 1), R.id.triage_history_participant_name));
        row(history, 1).performClick();
        // Tapping row 1 reports the second model's id, and its visit id comes through as null,
        // which appears here as /null.
        assertEquals(Arrays.asList(models.get(1).id() + "/null"), selected);
    }

    @Test
    public void formFieldsTakeTheirValuesInAnActivity() {
        OldScreensHost host = OldScreensHost.open();
        DateField dateField = new DateField(host);
        assertNull(dateField.date());
        // 365 days after the epoch is 1 January 1971, which the field shows as 01/01/71.
        dateField.date(new Date(TimeUnit.DAYS.toMillis(365)));
        assertEquals("01/01/71", dateField.getText().toString());

        SelectField selectField = new SelectField(host);
        // The field becomes the content so it is attached to the host's window when its dropdown
        // opens.
        host.setContentView(selectField);
        ArrayAdapter<String> phones = new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, Arrays.asList("Mobile", "Home"));
        selectField.setAdapter(phones);
        List<Integer> picked = new ArrayList<>();
        selectField.onChangeValueListener(picked::add);
        selectField.performClick();
        assertTrue(selectField.isPopupShowing());
        // Choosing position 1 sets the value to the adapter's item at that position, Home, and
        // passes index 1 to the change listener.
        selectField.onItemClick(null, null, 1, 1);
        assertEquals("Home", selectField.value());
        assertEquals(Arrays.asList(1), picked);
        // A field with no change listener still takes the chosen value instead of failing.
        SelectField unwatched = new SelectField(host);
        unwatched.setAdapter(phones);
        unwatched.onItemClick(null, null, 0, 0);
        assertEquals("Mobile", unwatched.value());

        LabeledTextView labeled = new LabeledTextView(host);
        labeled.setText("Ana Ruiz");
        assertEquals("Ana Ruiz", labeled.getText().toString());

        MessageBackgroundLayout bubble = new MessageBackgroundLayout(host);
        // The ERROR state tints the bubble's background with pager_red.
        bubble.state(SentChatMessage.State.ERROR);
        assertEquals(ContextCompat.getColor(host, R.color.pager_red), bubble.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void documentPresenterStillAcceptsAfterADocumentWithoutVersion() {
        List<String> versions = new ArrayList<>();
        // The first lambda is called with a document id and a version id; it records the version
        // id and returns an empty Observable. The second lambda takes the accept arguments and
        // completes at once.
        DocumentPresenter presenter = new DocumentPresenter(
                (documentId, versionId) -> {
                    versions.add(versionId);
                    return Observable.empty();
                },
                (documentId, versionId, messageId, triageId) -> Completable.complete());
        PublishSubject<DocumentViewEvent> events = PublishSubject.create();
        List<DocumentViewState> states = new ArrayList<>();
        presenter.bind(events, states::add);
        // Connecting with a document whose version is null makes the presenter call the first
        // lambda with null.
        events.onNext(DocumentViewEvent.connect(DocumentInfo.create("doc-1", null, "m-1")));
        // A later accept, here for version 2, must still reach the second lambda and end in
        // DocumentAcceptedSuccess.
        events.onNext(DocumentViewEvent.accept("doc-1", "2", "m-1", "t-1"));
        // Runs whatever has been posted to the main looper, so the emitted states are in the list
        // before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(null), versions);
        assertTrue(states.get(states.size() - 1) instanceof DocumentViewState.DocumentAcceptedSuccess);
    }

    @Test
    public void confirmVisitViewShowsTheVisitAndPassesOnTheTaps() throws Exception {
        setUpSdk();
        OldScreensHost host = OldScreensHost.open();
        host.setContentView(R.layout.pager_activity_confirm_visit);
        ConfirmVisitView view = host.findViewById(R.id.confirm_visit_view);
        List<String> taps = new ArrayList<>();
        view.setConfirmVisitClickListener(new ConfirmVisitView.ConfirmVisitClickListener() {
            @Override
            public void onConfirm() {
                taps.add("confirm");
            }

            @Override
            public void onPaymentOptionSelected() {
                taps.add("payment");
            }

            @Override
            public void onPromotionCodeSelected() {
                taps.add("promotion");
            }
        });
        // The prices 25 and 80 are shown with a dollar sign, and the time row shows visit.date()
        // formatted by dateMedium.
        ConfirmVisitUIModel visit = new ConfirmVisitUIModel("Jane Doe", "", "25", "80",
                "2024-05-02T14:30:00.000Z", null, "WELCOME10", "acme");
        view.bindTo(visit);
        assertEquals("Jane Doe", text(view, R.id.confirm_visit_provider_name));
        assertEquals(LocalDateUtils.dateMedium(visit.date()), text(view, R.id.confirm_visit_time));
        assertEquals("$25", text(view, R.id.confirm_visit_phone_consultation));
        assertEquals("$80", text(view, R.id.confirm_visit_person_visit));
        assertEquals("Add a payment method", text(view, R.id.confirm_visit_payment));
        assertEquals("WELCOME10", text(view, R.id.confirm_visit_promo_code));
        // Each tappable row calls its own listener method, so taps records the calls in click
        // order.
        view.findViewById(R.id.confirm_visit_payment).performClick();
        view.findViewById(R.id.confirm_visit_promo_code).performClick();
        view.findViewById(R.id.confirm_visit).performClick();
        assertEquals(Arrays.asList("payment", "promotion", "confirm"), taps);
    }
}

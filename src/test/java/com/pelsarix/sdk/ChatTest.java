/*
 * Drives the encounter chat screen under Robolectric against a PagerServer started for each test.
 * openEncounter logs Ana in, creates an encounter and puts it into chat status; each test then
 * opens PagerSDKActivity on ChatStateFragment, acts on its views, and reads what reached the
 * server through server.chat(). Socket traffic, polling, uploads and screen changes finish later,
 * so every check waits in awaitUi rather than asserting at once. The helpers at the bottom find
 * views by walking the view tree, collect row texts, and idle the main looper for a second before
 * each tap, because the SDK's buttons ignore taps that follow too closely.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.ScreenTestSupport.awaitShown;
import static com.pelsarix.sdk.ScreenTestSupport.awaitUi;
import static com.pelsarix.sdk.ScreenTestSupport.createEncounter;
import static com.pelsarix.sdk.ScreenTestSupport.on;
import static com.pelsarix.sdk.ScreenTestSupport.open;
import static com.pelsarix.sdk.ScreenTestSupport.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.pager.PagerServer;
import us.zoom.sdk.ZoomVideoSDK;

/**
 * The live chat of an open encounter, against the stand-in chat service.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Started in openEncounter and closed in stopServer, so no chat, call or upload state passes
     * from one test to the next.
     */
    private PagerServer server;
    private PagerServer.Tenant tenant;
    /**
     * Kept to count Ana's connected sockets and to read the documents she accepted.
     */
    private PagerServer.User ana;
    private PagerSession session;
    private Encounter encounter;

    @Before
    public void openEncounter() throws Exception {
        server = PagerTestSupport.startServer();
        // Ending by the member is allowed for every test, theUserEndsTheEncounter among them.
        tenant = ScreenTestSupport.tenant(server).allowEndByMember(true);
        // The auth code must match the one setupAndLogin uses below, or the login would not reach
        // this user.
        ana = tenant.addUser("Ana", "Ruiz", "ana@example.org")
                .authCode("code-ana").consentOfCare(true);
        session = ScreenTestSupport.setupAndLogin("code-ana");
        encounter = createEncounter(session);
        // The status is set before any test opens the screen, so the encounter intent can land on
        // the chat state that openChat waits for.
        server.encounterStatus(encounter.identifier(), "chat_in_progress", "chat");
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void chatShowsTheServersMessagesSendsTextAndGetsRepliesOverTheSocket() {
        // Added before the screen opens, so the message can only arrive through the chat's first
        // load.
        server.addProviderMessage(encounter.identifier(), "Hello Ana, how can we help?");

        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> texts(scenario).contains("Hello Ana, how can we help?"));
        // Shown, the care team's message gets its read receipt.
        awaitUi(() -> server.chat().messages(encounter.identifier()).get(0).getAsJsonArray("receipts").size() == 1);

        typeAndSend(scenario, "I have a fever");
        // Two messages on the server: the provider's greeting and the text just sent.
        awaitUi(() -> server.chat().messages(encounter.identifier()).size() == 2);
        JsonObject sent = server.chat().messages(encounter.identifier()).get(1);
        assertEquals("text_message", sent.get("type").getAsString());
        assertEquals("I have a fever", sent.getAsJsonObject("data").get("text").getAsString());
        assertEquals("patient", sent.getAsJsonObject("sender").get("type").getAsString());
        awaitUi(() -> texts(scenario).contains("I have a fever"));
        // The sent row must not show the send-error text from the SDK's resources.
        assertFalse(texts(scenario).contains(PagerTestSupport.app().getString(R.string.pager_chat_sent_message_error)));

        // Typing is pushed only once the test sees Ana's socket connected, so the event can arrive
        // over it.
        awaitUi(() -> server.connectedSockets(ana) == 1);
        server.chat().providerTyping(encounter.identifier(), true);
        awaitUi(() -> typingShown(scenario));
        server.addProviderMessage(encounter.identifier(), "Since when?");
        awaitUi(() -> texts(scenario).contains("Since when?"));
        // Typing is reported to the care team as the user types, and it stops after a pause.
        scenario.onActivity(a -> ((EditText) chatView(scenario).findViewById(R.id.chat_messages_send_message_field)).setText("Since"));
        awaitUi(() -> Boolean.TRUE.equals(server.chat().patientTyping(encounter.identifier())));
        awaitUi(() -> Boolean.FALSE.equals(server.chat().patientTyping(encounter.identifier())));
        // The care team's typing indicator goes after 5 s without news.
        awaitUi(() -> !typingShown(scenario));
    }

    @Test
    public void repliesArePolledWhileTheSocketIsDown() {
        // With the real-time service off, the provider message below can reach the screen only by
        // polling.
        server.realTimeService(false);
        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> chatList(scenario) != null);

        server.addProviderMessage(encounter.identifier(), "Are you still there?");
        awaitUi(() -> texts(scenario).contains("Are you still there?"));
    }

    @Test
    public void anImageAndAPdfReachTheServerAndShowAsSent() throws Exception {
        // Camera permission is granted up front for the attachment flow.
        shadowOf(PagerTestSupport.app()).grantPermissions(Manifest.permission.CAMERA);
        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> chatList(scenario) != null);

        pick(scenario, shared("rash.png", png()));
        // The picked file shows in a preview first and is sent only by the tap in send.
        awaitUi(() -> chatView(scenario).findViewById(R.id.chat_state_file_preview_view).getVisibility() == View.VISIBLE);
        send(scenario);
        awaitUi(() -> server.chat().messages(encounter.identifier()).size() == 1);
        JsonObject image = server.chat().messages(encounter.identifier()).get(0).getAsJsonObject("data");
        // The data's imageUrl names the upload on the server, and its stored bytes must not be
        // empty.
        assertTrue(server.chat().upload(image.get("imageUrl").getAsString()).length > 0);
        // Uploaded, the row drops its spinner.
        awaitUi(() -> on(scenario, a -> {
            View progress = chatList(scenario).findViewById(R.id.widget_image_sent_progress);
            return progress != null && progress.getVisibility() == View.GONE;
        }));

        // The bytes are not a real PDF; only the .pdf name matters here, and the server's copy
        // must match them byte for byte.
        byte[] pdf = "%PDF-1.4 lab results".getBytes();
        pick(scenario, shared("results.pdf", pdf));
        awaitUi(() -> chatView(scenario).findViewById(R.id.chat_state_file_preview_view).getVisibility() == View.VISIBLE);
        send(scenario);
        awaitUi(() -> server.chat().messages(encounter.identifier()).size() == 2);
        JsonObject file = server.chat().messages(encounter.identifier()).get(1);
        assertEquals("file_message", file.get("type").getAsString());
        assertEquals("results.pdf", file.getAsJsonObject("data").get("name").getAsString());
        // The type comes out as application/pdf for a file named results.pdf.
        assertEquals("application/pdf", file.getAsJsonObject("data").get("mimeType").getAsString());
        assertArrayEquals(pdf, server.chat().upload(file.getAsJsonObject("data").get("fileUrl").getAsString()));
        awaitUi(() -> texts(scenario).contains("results.pdf"));
    }

    @Test
    public void aPickedOptionAnswersTheQuestion() {
        JsonObject question = new JsonObject();
        question.addProperty("label", "Do you have a cough?");
        JsonArray options = new JsonArray();
        options.add(option("yes", "Yes"));
        options.add(option("no", "No"));
        question.add("options", options);
        // The returned id is what the answer's parentId must carry.
        String questionId = server.chat().addProviderMessage(encounter.identifier(), "option_picker", question);

        ActivityScenario<PagerSDKActivity> scenario = openChat();
        // Waiting for "No" means the option buttons are on screen.
        awaitUi(() -> texts(scenario).contains("No"));
        scenario.onActivity(a -> {
            for (View button : views(chatList(scenario), Button.class)) {
                if ("No".equals(((Button) button).getText().toString())) {
                    button.performClick();
                }
            }
        });

        awaitUi(() -> server.chat().messages(encounter.identifier()).size() == 2);
        JsonObject answer = server.chat().messages(encounter.identifier()).get(1);
        assertEquals("answer", answer.get("type").getAsString());
        // The answer is a separate server message pointing at the question through parentId.
        assertEquals(questionId, answer.get("parentId").getAsString());
        assertEquals("No", answer.getAsJsonObject("data").getAsJsonArray("answers").get(0)
                .getAsJsonObject().get("text").getAsString());
        // Answered, the question takes no other pick.
        awaitUi(() -> on(scenario, a -> {
            for (View button : views(chatList(scenario), Button.class)) {
                if ("Yes".equals(((Button) button).getText().toString()) && button.hasOnClickListeners()) {
                    return false;
                }
            }
            return true;
        }));
    }

    @Test
    public void aBlankMessageIsNotSent() {
        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> chatList(scenario) != null);

        // A whitespace-only text leaves the send button disabled.
        typeAndSend(scenario, "   ");
        assertFalse(on(scenario, a -> chatView(scenario).findViewById(R.id.chat_messages_send_message_button).isEnabled()));
        typeAndSend(scenario, "Thanks");
        // Exactly one message on the server shows the blank text was never sent.
        awaitUi(() -> server.chat().messages(encounter.identifier()).size() == 1);
        assertEquals("Thanks", server.chat().messages(encounter.identifier()).get(0)
                .getAsJsonObject("data").get("text").getAsString());
    }

    @Test
    public void anInputListChoiceAnswersTheQuestion() {
        JsonObject input = new JsonObject();
        input.addProperty("type", "multiple_selection");
        input.addProperty("title", "Choose your symptoms");
        JsonArray items = new JsonArray();
        items.add(option("c", "Cough"));
        items.add(option("h", "Headache"));
        items.add(option("f", "Fever"));
        input.add("options", items);
        JsonObject question = new JsonObject();
        question.addProperty("label", "What do you feel?");
        question.add("input", input);
        String questionId = server.chat().addProviderMessage(encounter.identifier(), "input_list", question);

        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> texts(scenario).contains("Choose your symptoms"));
        // The question row's button carries the input's title and opens InputListFragment.
        clickButton(scenario, "Choose your symptoms");
        awaitShown(scenario, InputListFragment.class);
        // Three checkboxes, one per option, before any is clicked.
        awaitUi(() -> on(scenario, a -> views(shown(a, InputListFragment.class).requireView(), android.widget.CheckBox.class).size() == 3));
        scenario.onActivity(a -> {
            View list = shown(a, InputListFragment.class).requireView();
            for (View option : views(list, android.widget.CheckBox.class)) {
                String title = ((TextView) option).getText().toString();
                if (title.equals("Cough") || title.equals("Fever")) {
                    option.performClick();
                }
            }
            // Cough and Fever are checked, Headache is not, and the selection is submitted.
            list.findViewById(R.id.input_list_selection_submit).performClick();
        });

        awaitUi(() -> server.chat().messages(encounter.identifier()).size() == 2);
        JsonObject answer = server.chat().messages(encounter.identifier()).get(1);
        assertEquals(questionId, answer.get("parentId").getAsString());
        JsonArray answers = answer.getAsJsonObject("data").getAsJsonArray("answers");
        assertEquals(2, answers.size());
        // Answers follow option order: Cough with answerId "c" first, Fever second.
        assertEquals("c", answers.get(0).getAsJsonObject().get("answerId").getAsString());
        assertEquals("Fever", answers.get(1).getAsJsonObject().get("text").getAsString());
        // Back in the chat, the question shows its answer.
        awaitShown(scenario, ChatStateFragment.class);
        // The answered row joins the picked titles with ", ".
        awaitUi(() -> texts(scenario).contains("Cough, Fever"));
    }

    @Test
    public void theFeedbackSurveyRatesTheEncounter() {
        // One required rating item with values "1" to "3" and end titles "Bad" and "Great", set as
        // the server's feedback config before the survey opens.
        JsonArray config = new JsonArray();
        JsonObject rating = new JsonObject();
        rating.addProperty("key", "score");
        rating.addProperty("name", "How was your visit?");
        rating.addProperty("type", "rating");
        rating.addProperty("required", true);
        JsonObject ratingData = new JsonObject();
        JsonArray values = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            JsonObject value = new JsonObject();
            value.addProperty("key", String.valueOf(i));
            value.addProperty("title", String.valueOf(i));
            values.add(value);
        }
        ratingData.add("values", values);
        ratingData.addProperty("minValueTitle", "Bad");
        ratingData.addProperty("maxValueTitle", "Great");
        rating.add("data", ratingData);
        config.add(rating);
        server.chat().feedbackConfig(config);
        JsonObject input = new JsonObject();
        input.addProperty("type", "feedback_survey");
        input.addProperty("title", "Rate us");
        JsonObject question = new JsonObject();
        question.addProperty("label", "Your visit is over");
        question.add("input", input);
        String questionId = server.chat().addProviderMessage(encounter.identifier(), "input_list", question);

        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> texts(scenario).contains("Rate us"));
        clickButton(scenario, "Rate us");
        awaitShown(scenario, FeedbackSurveyFragment.class);
        awaitUi(() -> on(scenario, a -> views(shown(a, FeedbackSurveyFragment.class).requireView(), android.widget.Spinner.class).size() == 1));
        scenario.onActivity(a -> {
            View survey = shown(a, FeedbackSurveyFragment.class).requireView();
            android.widget.Spinner spinner = (android.widget.Spinner) views(survey, android.widget.Spinner.class).get(0);
            // The placeholder, then "1 - Bad", "2", "3 - Great".
            assertEquals(4, spinner.getAdapter().getCount());
            // Index 3 skips the placeholder at 0 and picks value "3".
            spinner.setSelection(3);
        });
        // Submit is tapped only once it turns enabled after the selection.
        awaitUi(() -> on(scenario, a -> shown(a, FeedbackSurveyFragment.class).requireView().findViewById(R.id.feedback_submit).isEnabled()));
        scenario.onActivity(a -> shown(a, FeedbackSurveyFragment.class).requireView().findViewById(R.id.feedback_submit).performClick());

        awaitUi(() -> server.chat().ratings(encounter.identifier()) != null);
        // The rating is stored under the item's key "score" with the picked value's key "3".
        assertEquals("3", server.chat().ratings(encounter.identifier()).get("score").getAsString());
        awaitUi(() -> server.chat().messages(encounter.identifier()).size() == 2);
        // Besides the rating, an answer message pointing at the survey question is sent.
        assertEquals(questionId, server.chat().messages(encounter.identifier()).get(1).get("parentId").getAsString());
        awaitShown(scenario, ChatStateFragment.class);
    }

    @Test
    public void aDocumentIsAcceptedFromTheChat() {
        // The document must exist on the tenant in version 2, the version the chat message names.
        tenant.addDocument("consent", 2, "Consent", "Telehealth consent",
                "I agree to be seen by video.", "I agree");
        JsonObject document = new JsonObject();
        document.addProperty("documentId", "consent");
        document.addProperty("versionId", 2);
        document.addProperty("acceptanceRequestText", "Please accept the consent");
        document.addProperty("actionText", "Read the consent");
        server.chat().addProviderMessage(encounter.identifier(), "document", document);

        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> texts(scenario).contains("Read the consent"));
        clickButton(scenario, "Read the consent");
        awaitShown(scenario, DocumentFragment.class);
        // Agree is tapped only once it turns enabled.
        awaitUi(() -> on(scenario, a -> shown(a, DocumentFragment.class).requireView().findViewById(R.id.pager_document_agree).isEnabled()));
        pause();
        scenario.onActivity(a -> shown(a, DocumentFragment.class).requireView().findViewById(R.id.pager_document_agree).performClick());

        // Acceptance is recorded under "documentId@version", consent@2, with the encounter id as
        // its value.
        awaitUi(() -> encounter.identifier().equals(ana.acceptedDocuments().get("consent@2")));
        // The document request, message 0, carries the acceptance as its child of type
        // document_answer.
        assertEquals("document_answer", server.chat().messages(encounter.identifier()).get(0)
                .getAsJsonObject("child").get("type").getAsString());
        awaitShown(scenario, ChatStateFragment.class);
        // Accepted, the request's button is off.
        awaitUi(() -> on(scenario, a -> {
            for (View button : views(chatList(scenario), Button.class)) {
                if ("Read the consent".equals(((Button) button).getText().toString())) {
                    return !button.isEnabled();
                }
            }
            return false;
        }));
    }

    @Test
    public void theUserEndsTheEncounter() {
        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> server.connectedSockets(ana) == 1);

        // The end action is taken from the options menu and needs the confirm dialog below.
        scenario.onActivity(a -> shadowOf(a).clickMenuItem(R.id.pager_action_end_encounter));
        awaitUi(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        scenario.onActivity(a -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick());

        awaitShown(scenario, ClosedStateFragment.class);
        // Ending reaches the server as a POST to the encounter's end path.
        assertTrue(server.requests().stream().anyMatch(r -> "POST".equals(r.getMethod())
                && r.getPath().equals("/core/v2/triages/" + encounter.identifier() + "/end")));
    }

    @Test
    public void linksImagesAndFilesOpenFromTheChat() {
        JsonObject link = new JsonObject();
        link.addProperty("label", "Our clinics");
        link.addProperty("url", "https://clinics.example.org/near");
        link.addProperty("buttonTitle", "Find a clinic");
        server.chat().addProviderMessage(encounter.identifier(), "link", link);
        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> texts(scenario).contains("Find a clinic"));
        awaitUi(() -> server.connectedSockets(ana) == 1);

        // A link opens in the browser.
        clickButton(scenario, "Find a clinic");
        // Robolectric starts no activity; the intent the link sent is taken from the shadow and
        // checked.
        Intent browser = on(scenario, a -> shadowOf(a).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://clinics.example.org/near", browser.getDataString());

        // An image opens full screen.
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", "https://images.example.org/rash.jpg");
        server.chat().addProviderMessage(encounter.identifier(), "image_message", image);
        awaitUi(() -> on(scenario, a -> chatList(scenario).findViewById(R.id.widget_image_received_image) != null));
        pause();
        scenario.onActivity(a -> chatList(scenario).findViewById(R.id.widget_image_received_image).performClick());
        Intent viewer = on(scenario, a -> shadowOf(a).getNextStartedActivity());
        // The image opens ChatImageDetailActivity, checked by the class name the intent targets.
        assertEquals(ChatImageDetailActivity.class.getName(), viewer.getComponent().getClassName());

        // A file the stash service keeps is downloaded with the session's authorization.
        String stashFile = server.baseUrl().replace("/sdk/", "/stash/files/file-9/report.pdf");
        JsonObject file = new JsonObject();
        file.addProperty("fileUrl", stashFile);
        file.addProperty("name", "report.pdf");
        file.addProperty("sizeBytes", "2048");
        file.addProperty("mimeType", "application/pdf");
        server.chat().addProviderMessage(encounter.identifier(), "file_message", file);
        awaitUi(() -> texts(scenario).contains("report.pdf"));
        pause();
        scenario.onActivity(a -> chatList(scenario).findViewById(R.id.widget_file_layout).performClick());
        android.app.DownloadManager downloads = (android.app.DownloadManager)
                PagerTestSupport.app().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request =
                shadowOf(shadowOf(downloads).getRequest(0));
        // Robolectric's download manager records the request, so its URL, title and headers can be
        // read back.
        assertEquals(stashFile, request.getUri().toString());
        assertEquals("report.pdf", request.getTitle().toString());
        // A header named Authorization starting with "Bearer " must be on the request.
        assertTrue(request.getRequestHeaders().stream().anyMatch(h -> "Authorization".equals(h.first)
                && h.second.startsWith("Bearer ")));
    }

    @Test
    public void aSearchedChoiceAnswersTheQuestion() {
        JsonObject input = new JsonObject();
        input.addProperty("type", "search_selection");
        input.addProperty("title", "Find your medicines");
        JsonArray groups = new JsonArray();
        JsonObject painkillers = new JsonObject();
        painkillers.addProperty("title", "Painkillers");
        JsonArray options = new JsonArray();
        options.add(option("1", "Ibuprofen"));
        options.add(option("2", "Paracetamol"));
        painkillers.add("options", options);
        groups.add(painkillers);
        input.add("groups", groups);
        JsonObject question = new JsonObject();
        question.addProperty("label", "Which medicines do you take?");
        question.add("input", input);
        String questionId = server.chat().addProviderMessage(encounter.identifier(), "input_list", question);

        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> texts(scenario).contains("Find your medicines"));
        clickButton(scenario, "Find your medicines");
        awaitShown(scenario, InputListWithSearchFragment.class);
        scenario.onActivity(a -> ((EditText) shown(a, InputListWithSearchFragment.class).requireView()
                .findViewById(R.id.search_input_edit_text)).setText("para"));
        awaitUi(() -> on(scenario, a -> {
            List<View> shownOptions = views(shown(a, InputListWithSearchFragment.class).requireView()
                    .findViewById(R.id.options), android.widget.CheckBox.class);
            return shownOptions.size() == 1 && "Paracetamol".equals(((TextView) shownOptions.get(0)).getText().toString());
        }));
        scenario.onActivity(a -> {
            View search = shown(a, InputListWithSearchFragment.class).requireView();
            // The only visible checkbox is Paracetamol, whose option id "2" becomes the answer's
            // answerId.
            views(search.findViewById(R.id.options), android.widget.CheckBox.class).get(0).performClick();
            search.findViewById(R.id.input_list_selection_submit).performClick();
        });

        awaitUi(() -> server.chat().messages(encounter.identifier()).size() == 2);
        JsonObject answer = server.chat().messages(encounter.identifier()).get(1);
        assertEquals(questionId, answer.get("parentId").getAsString());
        assertEquals("2", answer.getAsJsonObject("data").getAsJsonArray("answers").get(0)
                .getAsJsonObject().get("answerId").getAsString());
        awaitShown(scenario, ChatStateFragment.class);
        awaitUi(() -> texts(scenario).contains("Paracetamol"));
    }

    @Test
    public void theUpcomingAppointmentShowsAboveTheChat() {
        // Three days ahead: 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms added to now; the final L
        // makes the last product a long.
        server.addAppointment(ana, "Dr. Lee", System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000L);

        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> on(scenario, a -> chatView(scenario).findViewById(R.id.chat_appointment_banner).getVisibility() == View.VISIBLE));
        pause();
        scenario.onActivity(a -> chatView(scenario).findViewById(R.id.chat_appointment_banner).performClick());
        awaitShown(scenario, AppointmentDetailFragment.class);
    }

    @Test
    public void aRunningVideoCallCanBeRejoinedFromTheChatUntilTheCareTeamEndsIt() {
        // Camera and microphone are granted so joining the call is not held up by a permission
        // request.
        shadowOf(PagerTestSupport.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityScenario<PagerSDKActivity> scenario = openChat();
        awaitUi(() -> server.connectedSockets(ana) == 1);
        PagerServer.VideoCall call = server.startVideoCall(encounter.identifier());
        // Waits until the incoming-call dialog is both the latest dialog and showing.
        awaitUi(() -> ShadowDialog.getLatestDialog() instanceof IncomingCallDialog
                && ShadowDialog.getLatestDialog().isShowing());
        pause();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        leave(joinStartedCall(scenario));
        // The first join took one token from the call.
        assertEquals(1, call.tokens().size());

        // The section view is fetched once and polled directly, so the last wait needs no new
        // lookup.
        View section = on(scenario, a -> chatView(scenario).findViewById(R.id.ongoing_video_call_section));
        awaitUi(() -> section.getVisibility() == View.VISIBLE);
        pause();
        scenario.onActivity(a -> chatView(scenario).findViewById(R.id.ongoing_video_call_join_button).performClick());
        leave(joinStartedCall(scenario));
        // The second join took its token from the same running call.
        assertEquals(2, call.tokens().size());

        server.endVideoCall(encounter.identifier());
        // Once the care team ends the call, the rejoin section hides.
        awaitUi(() -> section.getVisibility() == View.GONE);
    }

    /**
     * Takes the intent the screen started, checks it targets PagerVideoCallActivity, and builds
     * that activity by hand since Robolectric does not launch it; returns once the Zoom SDK
     * reports a session and the leave button is enabled.
     */
    private static PagerVideoCallActivity joinStartedCall(ActivityScenario<PagerSDKActivity> scenario) {
        Intent intent = on(scenario, a -> shadowOf(a).getNextStartedActivity());
        assertEquals(PagerVideoCallActivity.class.getName(), intent.getComponent().getClassName());
        PagerVideoCallActivity call = Robolectric.buildActivity(PagerVideoCallActivity.class, intent).setup().get();
        awaitUi(() -> ZoomVideoSDK.getInstance().isInSession() && call.findViewById(R.id.leave_action_fab).isEnabled());
        return call;
    }

    private static void leave(PagerVideoCallActivity call) {
        pause();
        call.findViewById(R.id.leave_action_fab).performClick();
        // Tapping leave must finish the call activity at once.
        assertTrue(call.isFinishing());
    }

    private ActivityScenario<PagerSDKActivity> openChat() {
        // Opens the screen from the intent the session builds for this encounter and waits for the
        // chat state.
        ActivityScenario<PagerSDKActivity> scenario = open(session.createEncounterIntent(PagerTestSupport.app(), encounter));
        awaitShown(scenario, ChatStateFragment.class);
        return scenario;
    }

    /**
     * Taps every visible button in the chat list whose text equals the given text, after a pause
     * so the tap is not ignored.
     */
    private static void clickButton(ActivityScenario<PagerSDKActivity> scenario, String text) {
        pause();
        scenario.onActivity(a -> {
            for (View button : views(chatList(scenario), Button.class)) {
                if (text.equals(((Button) button).getText().toString())) {
                    button.performClick();
                }
            }
        });
    }

    private static JsonObject option(String id, String title) {
        JsonObject option = new JsonObject();
        option.addProperty("id", id);
        option.addProperty("title", title);
        return option;
    }

    private static void send(ActivityScenario<PagerSDKActivity> scenario) {
        pause();
        scenario.onActivity(a -> chatView(scenario).findViewById(R.id.chat_messages_send_message_button).performClick());
    }

    /**
     * Sets the text and taps send in one main-thread step, after the pause between taps.
     */
    private static void typeAndSend(ActivityScenario<PagerSDKActivity> scenario, String text) {
        pause();
        scenario.onActivity(activity -> {
            View chat = chatView(scenario);
            ((EditText) chat.findViewById(R.id.chat_messages_send_message_field)).setText(text);
            chat.findViewById(R.id.chat_messages_send_message_button).performClick();
        });
    }

    /**
     * Answers the attachment picker the attach button opens with the given file.
     */
    private static void pick(ActivityScenario<PagerSDKActivity> scenario, Uri uri) {
        pause();
        // Taps attach, takes the intent the screen started for a result, and hands back RESULT_OK
        // with the given uri as the picker's answer.
        scenario.onActivity(activity -> {
            chatView(scenario).findViewById(R.id.chat_messages_send_file_button).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        });
    }

    /**
     * A second, as a user takes between two taps: the SDK's buttons ignore taps that follow
     * closer than that.
     */
    private static void pause() {
        // Runs every main-looper task due within the next second, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A file the app's file provider shares, as a gallery or a document app would hand it over.
     */
    private static Uri shared(String name, byte[] bytes) throws Exception {
        // getUriForFile throws unless a provider with this authority shares the file's folder, so
        // the file goes into the picked folder of the cache directory.
        File dir = new File(PagerTestSupport.app().getCacheDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        return FileProvider.getUriForFile(PagerTestSupport.app(), "com.pelsarix.sdk.files", file);
    }

    private static byte[] png() throws Exception {
        // A blank 40 × 30 RGB image, written through a temp file and read back as PNG bytes.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        File file = File.createTempFile("rash", ".png");
        ImageIO.write(image, "png", file);
        return Files.readAllBytes(file.toPath());
    }

    private static View chatView(ActivityScenario<PagerSDKActivity> scenario) {
        // Unlike chatList, assumes ChatStateFragment is shown; a null result would make
        // requireView throw.
        return on(scenario, a -> shown(a, ChatStateFragment.class).requireView());
    }

    private static boolean typingShown(ActivityScenario<PagerSDKActivity> scenario) {
        return on(scenario, a -> chatView(scenario).findViewById(R.id.chat_messages_type_indicator).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns null until ChatStateFragment is shown, which lets awaitUi wait on chatList(...) !=
     * null.
     */
    private static ChatListView chatList(ActivityScenario<PagerSDKActivity> scenario) {
        return on(scenario, a -> {
            ChatStateFragment chat = shown(a, ChatStateFragment.class);
            return chat == null ? null : chat.requireView().<ChatListView>findViewById(R.id.chat_messages_view);
        });
    }

    /**
     * The texts of the chat rows on screen.
     */
    private static List<String> texts(ActivityScenario<PagerSDKActivity> scenario) {
        return on(scenario, activity -> {
            List<String> texts = new ArrayList<>();
            ChatListView list = chatList(scenario);
            // Without a list yet, the result is empty rather than an error, so awaitUi can keep
            // polling.
            if (list != null) {
                for (View view : views(list, TextView.class)) {
                    texts.add(((TextView) view).getText().toString());
                }
            }
            return texts;
        });
    }

    /**
     * Depth-first, parents before children, so get(0) is the first match in tree order; a view is
     * kept only if its own visibility is VISIBLE, but the walk still goes into hidden groups, so a
     * VISIBLE child under a GONE parent is counted.
     */
    private static List<View> views(View root, Class<?> type) {
        List<View> views = new ArrayList<>();
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            views.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return views;
    }
}

package com.pelsarix.sdk;

import static com.pelsarix.sdk.ScreenTestSupport.awaitShown;
import static com.pelsarix.sdk.ScreenTestSupport.awaitUi;
import static com.pelsarix.sdk.ScreenTestSupport.createEncounter;
import static com.pelsarix.sdk.ScreenTestSupport.on;
import static com.pelsarix.sdk.ScreenTestSupport.open;
import static com.pelsarix.sdk.ScreenTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

/**
 * P7: the live chat of an open encounter, against the stand-in chat service.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private PagerServer server;
    private PagerServer.User ana;
    private PagerSession session;
    private Encounter encounter;

    @Before
    public void openEncounter() throws Exception {
        server = PagerTestSupport.startServer();
        ana = ScreenTestSupport.tenant(server).addUser("Ana", "Ruiz", "ana@example.org")
                .authCode("code-ana").consentOfCare(true);
        session = ScreenTestSupport.setupAndLogin("code-ana");
        encounter = createEncounter(session);
        server.encounterStatus(encounter.identifier(), "chat_in_progress", "chat");
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void chatShowsTheMessagesTheServerHoldsAndTheUsersText() {
        server.addProviderMessage(encounter.identifier(), "Hello Ana, how can we help?");

        ActivityScenario<PagerSDKActivity> scenario = open(session.createEncounterIntent(PagerTestSupport.app(), encounter));
        awaitShown(scenario, ChatStateFragment.class);
        try {
            awaitUi(() -> texts(scenario).contains("Hello Ana, how can we help?"));
        } catch (AssertionError e) {
            for (okhttp3.mockwebserver.RecordedRequest r : server.requests()) System.out.println("REQ " + r.getMethod() + " " + r.getPath());
            System.out.println("TEXTS " + texts(scenario));
            scenario.onActivity(a -> {
                View v = shown(a, ChatStateFragment.class).requireView();
                ChatListView list = v.findViewById(R.id.chat_messages_view);
                System.out.println("ITEMS " + list.getAdapter().getItemCount() + " childCount=" + list.getChildCount() + " vis=" + list.getVisibility() + " w=" + list.getWidth() + " h=" + list.getHeight()
                    + " chatView=" + v.findViewById(R.id.chat_view).getVisibility() + " err=" + v.findViewById(R.id.pager_error_view).getVisibility() + " loading=" + v.findViewById(R.id.pager_loading).getVisibility());
            });
            throw e;
        }

        typeAndSend(scenario, "I have a fever");
        awaitUi(() -> texts(scenario).contains("I have a fever"));
        List<JsonObject> messages = server.chat().messages(encounter.identifier());
        assertEquals(2, messages.size());
        JsonObject sent = messages.get(1);
        assertEquals("text_message", sent.get("type").getAsString());
        assertEquals("I have a fever", sent.getAsJsonObject("data").get("text").getAsString());
        assertEquals("patient", sent.getAsJsonObject("sender").get("type").getAsString());
    }

    private void typeAndSend(ActivityScenario<PagerSDKActivity> scenario, String text) {
        scenario.onActivity(activity -> {
            View chat = shown(activity, ChatStateFragment.class).requireView();
            ((EditText) chat.findViewById(R.id.chat_messages_send_message_field)).setText(text);
            chat.findViewById(R.id.chat_messages_send_message_button).performClick();
        });
    }

    /**
     * The texts of the chat rows on screen.
     */
    private static List<String> texts(ActivityScenario<PagerSDKActivity> scenario) {
        return on(scenario, activity -> {
            List<String> texts = new ArrayList<>();
            ChatStateFragment chat = shown(activity, ChatStateFragment.class);
            if (chat != null) {
                collect(chat.requireView().findViewById(R.id.chat_messages_view), texts);
            }
            return texts;
        });
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Checks, without a device, the rules between socket JSON and chat rows. RealMessageParser turns a
 * JSONObject into a SocketMessage, and ChatMessagesMapper.INSTANCE maps it to the ChatMessage
 * class a widget shows. MessagesCache folds answers into the questions they name, and ChatListView
 * sets avatar and run flags and adds date rows. Each input is built with the message helper, which
 * fills every field a socket message carries, so a test states only the id, type, sender type,
 * time and data it cares about. The encounter id given to the mapper or cache decides whether a
 * question still counts as open.
 */
package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.pager.PagerServer;

/**
 * The rules the chat rests on: how socket JSON becomes the message each widget shows, how answers
 * attach to their questions, and how the list groups messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    /**
     * Encounter id passed to the mapper and caches and written as triageId into every built
     * message; a message carrying another triageId counts as from an earlier encounter.
     */
    private static final String TRIAGE = "triage-1";
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to push a message onto the
     * next calendar day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Noon of a fixed day in the machine's own time zone, so "the same day" holds wherever it runs.
     */
    private static final long NOON = new java.util.GregorianCalendar(2023, 10, 14, 12, 0).getTimeInMillis();

    /**
     * Shared by every test and helper to turn built JSON into the SocketMessage that the mapper
     * and cache take.
     */
    private final RealMessageParser parser = new RealMessageParser();

    @Test
    public void eachMessageTypeBecomesTheMessageOfItsWidget() throws Exception {
        // The sender type alone decides direction: the same text_message becomes a sent row from a
        // patient and a received row from a provider, and image and file messages split the same
        // way.
        assertEquals(TextSentChatMessage.class, map("text_message", "patient", "{text: 'Hi'}").getClass());
        assertEquals(TextReceivedChatMessage.class, map("text_message", "provider", "{text: 'Hi'}").getClass());
        assertEquals(ImageSentChatMessage.class, map("image_message", "patient", "{imageUrl: 'u'}").getClass());
        // The image size is read from the nested size object, so width comes out as 40.
        ImageReceivedChatMessage image = (ImageReceivedChatMessage) map("image_message", "provider",
                "{imageUrl: 'https://x/y.jpg', size: {width: 40, height: 30}}");
        assertEquals("https://x/y.jpg", image.imageUrl());
        assertEquals(40, image.width());
        assertEquals(FileSentChatMessage.class, map("file_message", "patient", "{fileUrl: 'f', name: 'a.pdf'}").getClass());
        assertEquals(FileReceivedChatMessage.class, map("file_message", "provider", "{fileUrl: 'f', name: 'a.pdf'}").getClass());
        assertEquals("Ready?", ((FreeFormChatMessage) map("free_form", "provider",
                "{label: 'Ready?', placeholder: 'p', buttonTitle: 'Send'}")).question());
        assertEquals(2, ((OptionPickerChatMessage) map("option_picker", "provider",
                "{label: 'Cough?', options: [{id: 'y', title: 'Yes'}, {id: 'n', title: 'No'}]}")).options().size());
        assertEquals("https://l", ((LinkChatMessage) map("link", "provider", "{label: 'l', url: 'https://l', buttonTitle: 'b'}")).getUrl());
        DocumentChatMessage document = (DocumentChatMessage) map("document", "provider",
                "{documentId: 'consent', versionId: 2, acceptanceRequestText: 'Accept', actionText: 'Read'}");
        // versionId is a boxed Integer, hence the comparison with Integer.valueOf(2); the document
        // counts as open because its triageId matches the TRIAGE given to the mapper.
        assertEquals(Integer.valueOf(2), document.versionId());
        assertTrue(document.isTriageOpened());
        assertEquals("Call over", ((InfoChatMessage) map("info", "provider", "{text: 'Call over'}")).text());
        // A videocall message maps by its flags: with incomingCall true and a description it
        // becomes an info row, with neither incomingCall nor endCall true it shows nothing.
        assertEquals(InfoChatMessage.class, map("videocall", "provider", "{incomingCall: true, description: 'Dr. Lee calls'}").getClass());
        assertEquals(EmptyChatMessage.class, map("videocall", "provider", "{incomingCall: false, endCall: false}").getClass());
        // An answer mapped on its own gives an empty row, and an unknown type gives an empty row
        // too rather than an error.
        assertEquals(EmptyChatMessage.class, map("answer", "patient", "{answers: []}").getClass());
        assertEquals(EmptyChatMessage.class, map("something_new", "provider", "{}").getClass());
    }

    /**
     * An input_list message carries its widget in data.input, and the input's type picks the
     * InputListChatMessage option subclass, reached through the input helper.
     */
    @Test
    public void anInputListTakesTheInputItsTypeNames() throws Exception {
        assertTrue(input("{type: 'single_selection', title: 't', options: [{id: '1', title: 'A'}]}")
                instanceof InputListChatMessage.SingleSelection);
        InputListChatMessage.MultipleSelection multiple = (InputListChatMessage.MultipleSelection)
                input("{type: 'multiple_selection', title: 't', options: [{id: '1', severity: 2, title: 'A'}]}");
        // Holds only if OptionItem compares by value, with id "1", severity 2 and title "A".
        assertEquals(new InputListChatMessage.OptionItem("1", 2, "A"), multiple.options().get(0));
        InputListChatMessage.SearchSelection search = (InputListChatMessage.SearchSelection)
                input("{type: 'search_selection', title: 't', groups: [{title: 'G', options: [{id: '1', title: 'A'}]}]}");
        assertEquals("G", search.optionGroups().get(0).groupTitle());
        InputListChatMessage.Reply reply = (InputListChatMessage.Reply)
                input("{type: 'reply', title: 'OK', id: 'ok', message: 'Okay'}");
        // The reply's parentId is the id of the message carrying it, msg-1 from the input helper,
        // not the reply's own id "ok".
        assertEquals("msg-1", reply.parentId());
        assertTrue(input("{type: 'feedback_survey', title: 'Rate'}") instanceof InputListChatMessage.FeedbackSurvey);
        // providerIds returns an array, hence the Arrays.asList wrapping on both sides.
        assertEquals(Arrays.asList("p1", "p2"), Arrays.asList(((InputListChatMessage.SearchProvider)
                input("{type: 'search_provider', title: 'Find', providerIds: ['p1', 'p2']}")).providerIds()));
    }

    @Test
    public void answersAttachToTheirQuestions() throws Exception {
        SocketMessage question = parser.parse(message("msg-1", "option_picker", "provider", NOON,
                "{label: 'Cough?', options: [{id: 'y', title: 'Yes'}, {id: 'n', title: 'No'}]}"));
        SocketMessage answer = parser.parse(message("msg-2", "answer", "patient", NOON + 1000,
                "{answers: [{answerId: 'n', text: 'No'}]}").put("parentId", "msg-1"));
        MessagesCache cache = new MessagesCache(TRIAGE);

        // The cache matches the answer's parentId msg-1 to the question's id and returns only the
        // rows to show.
        List<ChatMessage> messages = cache.add(Arrays.asList(question, answer));
        // The answer itself shows no row of its own.
        assertEquals(1, messages.size());
        // The picked option is the one whose id equals the answer's answerId, "n".
        assertEquals("n", ((OptionPickerChatMessage) messages.get(0)).answer().id());

        // A question the server sends with its answer as child comes answered too.
        SocketMessage freeForm = parser.parse(message("msg-3", "free_form", "provider", NOON + 2000,
                "{label: 'Since when?'}").put("child", message("msg-4", "answer", "patient", NOON + 3000,
                "{answers: [{text: 'Two days'}]}").put("parentId", "msg-3")));
        // A fresh cache for each case keeps msg-1 and msg-2 from the first case out of this one.
        FreeFormChatMessage answered = (FreeFormChatMessage) new MessagesCache(TRIAGE)
                .add(Arrays.asList(freeForm)).get(0);
        assertEquals("Two days", answered.answer());
        // The answer time is the child's own NOON + 3000, not the question's NOON + 2000.
        assertEquals(NOON + 3000, answered.answerTime());

        // A question of an earlier encounter takes no answers any more.
        SocketMessage old = parser.parse(message("msg-5", "free_form", "provider", NOON, "{label: 'Old?'}")
                .put("triageId", "triage-0"));
        // The question's triageId, triage-0, differs from the cache's TRIAGE, so the question is
        // marked closed.
        assertFalse(((FreeFormChatMessage) new MessagesCache(TRIAGE).add(Arrays.asList(old)).get(0)).isTriageOpened());
    }

    @Test
    public void theListGroupsRunsOfOneSenderOnOneDayAndDatesEachDay() throws Exception {
        // first and second share provider-1 a minute apart; otherSender is provider-2 two minutes
        // after noon; nextDay is provider-2 again but a day later, so it starts a new run despite
        // the same sender.
        TextReceivedChatMessage first = received("msg-1", "provider-1", NOON);
        TextReceivedChatMessage second = received("msg-2", "provider-1", NOON + 60_000);
        TextReceivedChatMessage otherSender = received("msg-3", "provider-2", NOON + 120_000);
        TextReceivedChatMessage nextDay = received("msg-4", "provider-2", NOON + DAY);
        // The patient's two messages, one second apart on the next day, form one run of sent
        // messages.
        TextSentChatMessage mine = (TextSentChatMessage) ChatMessagesMapper.INSTANCE.map(
                parser.parse(message("msg-5", "text_message", "patient", NOON + DAY + 1000, "{text: 'Hi'}")), TRIAGE);
        TextSentChatMessage mineAgain = (TextSentChatMessage) ChatMessagesMapper.INSTANCE.map(
                parser.parse(message("msg-6", "text_message", "patient", NOON + DAY + 2000, "{text: 'Hi'}")), TRIAGE);
        ChatListView list = new ChatListView(RuntimeEnvironment.getApplication());

        // Date rows are written in the SDK's language, so the SDK is set up first.
        try (PagerServer server = PagerTestSupport.startServer()) {
            server.addTenant(PagerTestSupport.API_KEY, PagerTestSupport.TENANT);
            // assertNull expects setup to report no error.
            assertNull(PagerTestSupport.setup(PagerTestSupport.config(PagerTestSupport.API_KEY).build()));
        }
        // The messages are passed out of order, so the flags below hold only if show orders them
        // by time; show sets the flags on these same objects, which is why the test reads them
        // back from its own references.
        list.show(Arrays.<ChatMessage>asList(nextDay, first, mineAgain, otherSender, second, mine));

        // Newest first: in a run the older messages hide their avatar, the latest keeps it.
        assertTrue(second.showAvatar());
        assertFalse(first.showAvatar());
        assertTrue(otherSender.showAvatar());
        assertTrue(nextDay.showAvatar());
        // isSingleMessage follows the avatar rule on the sent side: the later mineAgain is true,
        // the earlier mine false.
        assertTrue(mineAgain.isSingleMessage());
        assertFalse(mine.isSingleMessage());
        // Six messages and a date row for each of the two days.
        assertEquals(8, list.getAdapter().getItemCount());
    }

    /**
     * Replaces the sender id the message helper writes (provider-1), so runs of different senders
     * can share one sender type.
     */
    private TextReceivedChatMessage received(String id, String senderId, long time) throws Exception {
        JSONObject json = message(id, "text_message", "provider", time, "{text: 'Hi'}");
        json.getJSONObject("sender").put("id", senderId);
        return (TextReceivedChatMessage) ChatMessagesMapper.INSTANCE.map(parser.parse(json), TRIAGE);
    }

    /**
     * Wraps the input JSON in an input_list message labelled "Question" with id msg-1 and returns
     * the option the mapper built; the cast fails if the mapper produced anything but an
     * InputListChatMessage.
     */
    private InputListChatMessage.Option input(String input) throws Exception {
        JSONObject data = new JSONObject().put("label", "Question").put("input", new JSONObject(input));
        InputListChatMessage message = (InputListChatMessage) ChatMessagesMapper.INSTANCE.map(
                parser.parse(message("msg-1", "input_list", "provider", NOON, data.toString())), TRIAGE);
        return message.option();
    }

    private ChatMessage map(String type, String senderType, String data) throws Exception {
        // Every mapped message gets id msg-1 and time NOON, so only type, sender type and data
        // vary.
        return ChatMessagesMapper.INSTANCE.map(parser.parse(message("msg-1", type, senderType, NOON, data)), TRIAGE);
    }

    /**
     * A chat message as the socket delivers it.
     */
    private static JSONObject message(String id, String type, String senderType, long time, String data) throws Exception {
        // The sender id is the sender type plus "-1", receipts start empty, and data is parsed
        // from a string in which org.json accepts single quotes and unquoted keys.
        return new JSONObject()
                .put("id", id)
                .put("type", type)
                .put("triageId", TRIAGE)
                .put("patientId", "user-1")
                .put("time", time)
                .put("sender", new JSONObject().put("id", senderType + "-1").put("type", senderType)
                        .put("displayName", "Someone"))
                .put("receipts", new org.json.JSONArray())
                .put("data", new JSONObject(data));
    }
}

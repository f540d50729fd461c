package stubs.pager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the Pager chat service of {@link PagerServer}: each encounter's messages, the
 * messages and answers the user posts, read receipts, typing, file uploads (the stash service),
 * the end of an encounter and the feedback survey. New messages reach the user's authenticated
 * sockets as "message" events; the SDK also pages them over HTTP.
 *
 * <p>Seed the care team's side with {@link #addProviderMessage} and {@link #providerTyping}; read
 * back what the SDK did with {@link #messages}, {@link #upload}, {@link #patientTyping} and
 * {@link #ratings}.
 */
public final class PagerChat {

    static final int PAGE_SIZE = 22;
    static final String PROVIDER_ID = "provider-1";

    private final PagerServer server;
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final Map<String, JsonObject> ratings = new LinkedHashMap<>();
    private final Map<String, Boolean> patientTyping = new LinkedHashMap<>();
    private JsonArray feedbackConfig = new JsonArray();
    private String providerName = "Care team";
    private long lastTime;

    PagerChat(PagerServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- seeding and reading state

    /**
     * The name the care team's messages carry.
     */
    public PagerChat providerName(String name) {
        synchronized (server.lock) {
            providerName = name;
        }
        return this;
    }

    /**
     * A message of the given type from the care team, e.g. ("image_message", {imageUrl, size}) or
     * ("option_picker", {label, options}); it is pushed to the user's sockets.
     */
    public String addProviderMessage(String encounterId, String type, JsonObject data) {
        PagerServer.Message message;
        synchronized (server.lock) {
            PagerServer.Encounter encounter = encounter(encounterId);
            message = new PagerServer.Message(server.newId("msg"), encounter, type, data, false,
                    null, null, nextTime());
            encounter.messages.add(message);
        }
        push(message);
        return message.id;
    }

    /**
     * The care team starts or stops typing in the encounter.
     */
    public void providerTyping(String encounterId, boolean typing) {
        PagerServer.Encounter encounter;
        synchronized (server.lock) {
            encounter = encounter(encounterId);
        }
        JsonObject event = new JsonObject();
        event.addProperty("isTyping", typing);
        event.addProperty("senderId", PROVIDER_ID);
        event.addProperty("triageId", encounterId);
        server.emit(encounter.user, "isTyping", event);
    }

    /**
     * Whether the user is typing in the encounter, as the SDK last told the socket (null: never).
     */
    public Boolean patientTyping(String encounterId) {
        synchronized (server.lock) {
            return patientTyping.get(encounterId);
        }
    }

    /**
     * The encounter's messages as the SDK gets them, oldest first.
     */
    public List<JsonObject> messages(String encounterId) {
        synchronized (server.lock) {
            List<JsonObject> messages = new ArrayList<>();
            for (PagerServer.Message message : encounter(encounterId).messages) {
                messages.add(json(message));
            }
            return messages;
        }
    }

    /**
     * The bytes of an uploaded file, by the location the upload answered with; null if unknown.
     */
    public byte[] upload(String fileLocation) {
        synchronized (server.lock) {
            Upload upload = uploads.get(fileLocation);
            return upload == null ? null : upload.bytes;
        }
    }

    /**
     * The questions of the feedback survey ({key, name, type, required, data}).
     */
    public PagerChat feedbackConfig(JsonArray config) {
        synchronized (server.lock) {
            feedbackConfig = config.deepCopy();
        }
        return this;
    }

    /**
     * The rating the user gave an encounter, or null.
     */
    public JsonObject ratings(String encounterId) {
        synchronized (server.lock) {
            JsonObject rating = ratings.get(encounterId);
            return rating == null ? null : rating.deepCopy();
        }
    }

    // ---------------------------------------------------------------- requests (under server.lock)

    /**
     * The chat requests of the core service; null for any other request.
     */
    MockResponse core(RecordedRequest request, String path, PagerServer.User user) {
        String method = request.getMethod();
        if ("GET".equals(method) && path.startsWith("messages/") && !path.equals("messages/unread-count")) {
            return history(request, path.substring("messages/".length()), user);
        }
        if ("POST".equals(method) && path.startsWith("messages/") && !path.endsWith("/receipts")) {
            return post(path.substring("messages/".length()), PagerServer.body(request), user);
        }
        if ("POST".equals(method) && path.startsWith("v2/triages/") && path.endsWith("/end")) {
            PagerServer.Encounter encounter = ownEncounter(path, "/end", user);
            if (encounter == null) {
                return server.error(404, "ERR-TRIAGE-0003", "No such encounter");
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", "Encounter ended");
            data.addProperty("message", "The encounter was ended at your request");
            server.encounterStatus(encounter.id, "closed", "closed", data);
            return new MockResponse().setResponseCode(204);
        }
        if ("GET".equals(method) && path.equals("v2/triages/feedback/config")) {
            JsonObject body = new JsonObject();
            body.add("config", feedbackConfig.deepCopy());
            return server.json(200, body);
        }
        if ("POST".equals(method) && path.startsWith("v2/triages/") && path.endsWith("/rate")) {
            PagerServer.Encounter encounter = ownEncounter(path, "/rate", user);
            if (encounter == null) {
                return server.error(404, "ERR-TRIAGE-0003", "No such encounter");
            }
            ratings.put(encounter.id, PagerServer.body(request));
            return new MockResponse().setResponseCode(204);
        }
        return null;
    }

    /**
     * The stash service: uploads of images and documents, and downloads of what was uploaded.
     */
    MockResponse stash(RecordedRequest request, String path) {
        if ("GET".equals(request.getMethod()) && path.startsWith("files/")) {
            Upload upload = uploads.get(server.url("/stash/" + path));
            return upload == null ? server.error(404, "ERR-STASH-0002", "No such file")
                    : new MockResponse().setResponseCode(200).setHeader("Content-Type", upload.contentType)
                    .setBody(new Buffer().write(upload.bytes));
        }
        String token = PagerServer.bearer(request);
        if (token == null || server.sessions.get(token) == null) {
            return server.error(401, "ERR-AUTH-0003", "The session is not valid");
        }
        if (!"POST".equals(request.getMethod()) || !(path.equals("images") || path.equals("dashboard_files"))) {
            return server.error(404, "ERR-NOT-FOUND", "No endpoint " + request.getMethod() + " " + path);
        }
        Upload upload = file(request);
        if (upload == null) {
            return server.error(400, "ERR-STASH-0001", "The request has no file part");
        }
        if (path.equals("images") && !upload.contentType.startsWith("image/")) {
            return server.error(400, "ERR-STASH-0001", "Only images go to images");
        }
        String location = server.url("/stash/files/" + server.newId("file") + "/" + upload.name);
        uploads.put(location, upload);
        JsonObject body = new JsonObject();
        body.addProperty("fileLocation", location);
        return server.json(201, body);
    }

    /**
     * A document the chat asked for was accepted: its message gets the answer.
     */
    void documentAccepted(PagerServer.User user, String triageId, String messageId, String documentId, int version) {
        PagerServer.Encounter encounter = triageId == null ? null : server.encounters.get(triageId);
        if (encounter == null || encounter.user != user || messageId == null) {
            return;
        }
        for (PagerServer.Message request : encounter.messages) {
            if (request.id.equals(messageId) && "document".equals(request.type) && request.child == null) {
                JsonObject data = new JsonObject();
                data.addProperty("documentId", documentId);
                data.addProperty("versionId", version);
                PagerServer.Message answer = new PagerServer.Message(server.newId("msg"), encounter,
                        "document_answer", data, true, null, messageId, nextTime());
                encounter.messages.add(answer);
                request.child = answer;
                push(answer);
                return;
            }
        }
    }

    /**
     * An event a client socket sent.
     */
    void socketEvent(PagerSocket socket, String event, JsonArray args) {
        if ("isTyping".equals(event) && socket.user != null && args.size() > 0 && args.get(0).isJsonObject()) {
            JsonObject typing = args.get(0).getAsJsonObject();
            String triageId = PagerServer.string(typing, "triageId");
            PagerServer.Encounter encounter = triageId == null ? null : server.encounters.get(triageId);
            if (encounter != null && encounter.user == socket.user && typing.has("isTyping")) {
                patientTyping.put(triageId, typing.get("isTyping").getAsBoolean());
            }
        }
    }

    private MockResponse history(RecordedRequest request, String patientId, PagerServer.User user) {
        if (!user.id.equals(patientId)) {
            return server.error(403, "ERR-MESSAGE-0001", "These are not the user's messages");
        }
        String triage = request.getRequestUrl().queryParameter("triage");
        String time = request.getRequestUrl().queryParameter("time");
        String limit = request.getRequestUrl().queryParameter("limit");
        boolean ascending = "true".equals(request.getRequestUrl().queryParameter("asc"));
        long before = Long.MAX_VALUE;
        if (time != null) {
            try {
                before = isoFormat().parse(time).getTime();
            } catch (ParseException e) {
                return server.error(400, "ERR-MESSAGE-0002", "Bad time " + time);
            }
        }
        List<PagerServer.Message> messages = new ArrayList<>();
        for (PagerServer.Encounter encounter : user.encounters) {
            if (triage == null || triage.equals(encounter.id)) {
                for (PagerServer.Message message : encounter.messages) {
                    if (message.time < before) {
                        messages.add(message);
                    }
                }
            }
        }
        // The newest page, before the given time.
        messages.sort((a, b) -> Long.compare(b.time, a.time));
        int size = limit == null ? PAGE_SIZE : Integer.parseInt(limit);
        messages = new ArrayList<>(messages.subList(0, Math.min(size, messages.size())));
        if (ascending) {
            Collections.reverse(messages);
        }
        JsonArray page = new JsonArray();
        for (PagerServer.Message message : messages) {
            page.add(json(message));
        }
        JsonObject body = new JsonObject();
        body.add("messages", page);
        return server.json(200, body);
    }

    private MockResponse post(String triageId, JsonObject body, PagerServer.User user) {
        PagerServer.Encounter encounter = server.encounters.get(triageId);
        if (encounter == null || encounter.user != user) {
            return server.error(404, "ERR-TRIAGE-0003", "No such encounter");
        }
        if (!encounter.isOpen()) {
            return server.error(400, "ERR-MESSAGE-0003", "The encounter is closed");
        }
        String type = PagerServer.string(body, "type");
        JsonObject data = PagerServer.object(body, "data");
        if (type == null || data == null) {
            return server.error(400, "ERR-MESSAGE-0004", "A message needs a type and data");
        }
        if ("text_message".equals(type) && (PagerServer.string(data, "text") == null
                || PagerServer.string(data, "text").trim().isEmpty())) {
            return server.error(400, "ERR-MESSAGE-0004", "A text message needs a text");
        }
        PagerServer.Message parent = null;
        String parentId = PagerServer.string(body, "parentId");
        if (parentId != null) {
            for (PagerServer.Message candidate : encounter.messages) {
                if (candidate.id.equals(parentId)) {
                    parent = candidate;
                }
            }
            if (parent == null) {
                return server.error(400, "ERR-MESSAGE-0005", "No message " + parentId + " to answer");
            }
            if (parent.child != null) {
                return server.error(400, "ERR-MESSAGE-0006", "The message was answered already");
            }
        }
        PagerServer.Message message = new PagerServer.Message(server.newId("msg"), encounter, type, data, true,
                PagerServer.string(body, "clientMessageId"), parentId, nextTime());
        encounter.messages.add(message);
        if (parent != null) {
            parent.child = message;
        }
        push(message);
        return server.json(201, json(message));
    }

    private PagerServer.Encounter ownEncounter(String path, String suffix, PagerServer.User user) {
        String id = path.substring("v2/triages/".length(), path.length() - suffix.length());
        PagerServer.Encounter encounter = server.encounters.get(id);
        return encounter == null || encounter.user != user ? null : encounter;
    }

    private PagerServer.Encounter encounter(String encounterId) {
        PagerServer.Encounter encounter = server.encounters.get(encounterId);
        if (encounter == null) {
            throw new IllegalArgumentException("No encounter " + encounterId);
        }
        return encounter;
    }

    private void push(PagerServer.Message message) {
        JsonObject json;
        synchronized (server.lock) {
            json = json(message);
        }
        server.emit(message.encounter.user, "message", json);
    }

    /**
     * Times of new messages never repeat, so each page has one order.
     */
    private long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    JsonObject json(PagerServer.Message message) {
        PagerServer.Encounter encounter = message.encounter;
        PagerServer.User user = encounter.user;
        JsonObject sender = new JsonObject();
        if (message.fromPatient) {
            sender.addProperty("id", user.id);
            sender.addProperty("type", "patient");
            sender.addProperty("displayName", user.firstName + " " + user.lastName);
        } else {
            sender.addProperty("id", PROVIDER_ID);
            sender.addProperty("type", "provider");
            sender.addProperty("displayName", providerName);
        }
        JsonArray receipts = new JsonArray();
        if (message.read) {
            JsonObject receipt = new JsonObject();
            receipt.addProperty("recipientType", "patient");
            receipts.add(receipt);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("channel", "triage/" + encounter.id);
        json.addProperty("type", message.type);
        json.addProperty("triageId", encounter.id);
        json.addProperty("patientId", user.id);
        json.addProperty("parentId", message.parentId);
        json.addProperty("clientMessageId", message.clientMessageId);
        json.addProperty("time", message.time);
        json.addProperty("isInternal", false);
        json.add("sender", sender);
        json.add("receipts", receipts);
        json.add("data", message.data.deepCopy());
        if (message.child != null) {
            json.add("child", json(message.child));
        }
        return json;
    }

    private Upload file(RecordedRequest request) {
        MediaType type = MediaType.parse(String.valueOf(request.getHeader("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) {
            return null;
        }
        try (MultipartReader reader = new MultipartReader(request.getBody(), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                if (disposition.contains("name=\"file\"")) {
                    String name = "file";
                    int at = disposition.indexOf("filename=\"");
                    if (at >= 0) {
                        name = disposition.substring(at + "filename=\"".length(), disposition.indexOf('"', at + 10));
                    }
                    String contentType = part.headers().get("Content-Type");
                    byte[] bytes = part.body().readByteArray();
                    return new Upload(name, contentType == null ? "application/octet-stream" : contentType, bytes);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static final class Upload {
        final String name;
        final String contentType;
        final byte[] bytes;

        Upload(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}

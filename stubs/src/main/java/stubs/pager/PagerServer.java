package stubs.pager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the Pager backend (the vendor's SDK bootstrap, authentication and core REST
 * services), on loopback at a port chosen at start. All state lives in memory and every answer is
 * computed from it and from the requests received.
 *
 * <p>The SDK reaches it through its manifest meta-data {@code PAGER_CONFIG_BASE_URL} set to
 * {@link #baseUrl()}; the configuration answer hands out {@code <server>/core/} and the other
 * service URLs of this same server.
 *
 * <p>Seed state with {@link #addTenant}, {@link Tenant#addReason}, {@link Tenant#addUser} and the
 * {@link User} setters; read back what the SDK did with {@link User#devices()},
 * {@link User#encounters()} and {@link #sessionTokens(User)}.
 *
 * <p>The real-time service is served on the same port at /socket.io/ ({@link PagerSocket}): a
 * socket that authenticated with a session token receives its user's encounter state changes.
 *
 * <p>Appointments ({@link #addAppointment}), past encounters and their providers
 * ({@link #addPastEncounter}, {@link #encounterParticipant}), the map key ({@link #googleMapKey})
 * and the scheduling service's provider directory ({@link #addProvider}, at /scheduling/) are
 * seeded the same way; {@link #appointmentRequests} reads back what was asked in an encounter.
 */
public final class PagerServer implements Closeable {

    static final String SDK = "/sdk/";
    static final String CORE = "/core/";
    static final String SCHEDULING = "/scheduling/";
    private static final String[] SERVICES = {"core", "config", "scheduling", "stash", "uploads", "webhooks"};

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    final Object lock = new Object();

    private String minimumSdkVersion = "0.0.0";
    private final Map<String, Tenant> tenantsByApiKey = new LinkedHashMap<>();
    final Map<String, User> sessions = new LinkedHashMap<>();
    final Map<String, Encounter> encounters = new LinkedHashMap<>();
    private final List<RecordedRequest> received = new ArrayList<>();
    private final List<PagerSocket> sockets = new ArrayList<>();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(runnable -> {
        java.lang.Thread thread = new java.lang.Thread(runnable, "pager-socket-ping");
        thread.setDaemon(true);
        return thread;
    });
    private boolean realTimeService = true;
    private int nextId = 1;
    private final PagerChat chat = new PagerChat(this);

    private PagerServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (lock) {
                    received.add(request);
                    return answer(request);
                }
            }
        });
    }

    /**
     * Starts a server on 127.0.0.1 at a free port.
     */
    public static PagerServer start() throws IOException {
        PagerServer pagerServer = new PagerServer();
        pagerServer.server.start(InetAddress.getByName("127.0.0.1"), 0);
        pagerServer.pinger.scheduleAtFixedRate(pagerServer::pingSockets, PagerSocket.PING_INTERVAL_MS,
                PagerSocket.PING_INTERVAL_MS, TimeUnit.MILLISECONDS);
        return pagerServer;
    }

    /**
     * The SDK base URL, for the manifest meta-data PAGER_CONFIG_BASE_URL.
     */
    public String baseUrl() {
        return url(SDK);
    }

    String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Requests received so far, oldest first.
     */
    public List<RecordedRequest> requests() {
        synchronized (lock) {
            return new ArrayList<>(received);
        }
    }

    @Override
    public void close() throws IOException {
        pinger.shutdownNow();
        for (PagerSocket socket : openSockets()) {
            socket.close();
        }
        server.shutdown();
    }

    // ---------------------------------------------------------------- seeding and reading state

    /**
     * The oldest SDK version the server accepts; older SDKs must upgrade.
     */
    public PagerServer minimumSdkVersion(String version) {
        synchronized (lock) {
            minimumSdkVersion = version;
        }
        return this;
    }

    public Tenant addTenant(String apiKey, String name) {
        synchronized (lock) {
            Tenant tenant = new Tenant(apiKey, name);
            tenantsByApiKey.put(apiKey, tenant);
            return tenant;
        }
    }

    /**
     * Ends a session on the server side; the next call with its token is refused with 401.
     */
    public void expireSession(String token) {
        synchronized (lock) {
            sessions.remove(token);
        }
    }

    /**
     * The session tokens the user currently holds.
     */
    public List<String> sessionTokens(User user) {
        synchronized (lock) {
            List<String> tokens = new ArrayList<>();
            for (Map.Entry<String, User> session : sessions.entrySet()) {
                if (session.getValue() == user) {
                    tokens.add(session.getKey());
                }
            }
            return tokens;
        }
    }

    /**
     * Changes the status of an encounter, e.g. ("chat_in_progress", "chat") or ("closed", "closed").
     */
    public void encounterStatus(String encounterId, String state, String sdkState) {
        encounterStatus(encounterId, state, sdkState, null);
    }

    /**
     * Changes the status of an encounter with the data its state page shows, e.g. ("closed",
     * "closed", {title, message}); the user's authenticated sockets get a triageStateChange.
     */
    public void encounterStatus(String encounterId, String state, String sdkState, JsonObject data) {
        List<PagerSocket> targets = new ArrayList<>();
        JsonObject status;
        synchronized (lock) {
            Encounter encounter = encounters.get(encounterId);
            if (encounter == null) {
                throw new IllegalArgumentException("No encounter " + encounterId);
            }
            encounter.state = state;
            encounter.sdkState = sdkState;
            encounter.stateData = data;
            encounter.updatedAt = System.currentTimeMillis();
            status = status(encounter);
            for (PagerSocket socket : sockets) {
                if (socket.user == encounter.user) {
                    targets.add(socket);
                }
            }
        }
        for (PagerSocket socket : targets) {
            socket.emit("triageStateChange", status);
        }
    }

    /**
     * The address the SDK sent when it created the encounter, or null.
     */
    public JsonObject encounterAddress(String encounterId) {
        synchronized (lock) {
            Encounter encounter = encounters.get(encounterId);
            return encounter == null || encounter.address == null ? null : encounter.address.deepCopy();
        }
    }

    /**
     * Sockets that authenticated as the user and are still open.
     */
    public int connectedSockets(User user) {
        synchronized (lock) {
            int count = 0;
            for (PagerSocket socket : sockets) {
                if (socket.user == user) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Turns the real-time service on or off; while off, socket connections are refused.
     */
    public PagerServer realTimeService(boolean on) {
        synchronized (lock) {
            realTimeService = on;
        }
        return this;
    }

    /**
     * Drops every socket connection from the server side.
     */
    public void dropSockets() {
        for (PagerSocket socket : openSockets()) {
            socket.close();
        }
    }

    private List<PagerSocket> openSockets() {
        synchronized (lock) {
            return new ArrayList<>(sockets);
        }
    }

    private void pingSockets() {
        for (PagerSocket socket : openSockets()) {
            socket.ping();
        }
    }

    void socketOpened(PagerSocket socket) {
        synchronized (lock) {
            sockets.add(socket);
        }
    }

    void socketClosed(PagerSocket socket) {
        synchronized (lock) {
            sockets.remove(socket);
        }
    }

    /**
     * An event from a client; gives the acknowledgement arguments, or null.
     */
    JsonArray socketEvent(PagerSocket socket, String event, JsonArray args) {
        PagerSocket unauthorized = null;
        synchronized (lock) {
            if ("authenticate".equals(event)) {
                JsonElement auth = args.size() > 0 ? args.get(0) : null;
                String token = auth != null && auth.isJsonObject() ? string(auth.getAsJsonObject(), "token")
                        : auth != null && auth.isJsonPrimitive() ? auth.getAsString() : null;
                User user = token == null ? null : sessions.get(token);
                socket.user = user;
                if (user == null) {
                    unauthorized = socket;
                }
            }
            chat.socketEvent(socket, event, args);
        }
        if (unauthorized != null) {
            JsonObject body = new JsonObject();
            body.addProperty("message", "The session is not valid");
            unauthorized.emit("unauthorized", body);
        }
        return null;
    }

    /**
     * A message from the provider to the user in the encounter; it stays unread until the SDK
     * sends a receipt for it.
     */
    public String addProviderMessage(String encounterId, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("text", text);
        return chat.addProviderMessage(encounterId, "text_message", data);
    }

    /**
     * The chat service: encounters' messages, uploads, typing and feedback.
     */
    public PagerChat chat() {
        return chat;
    }

    /**
     * Sends an event to the user's authenticated sockets.
     */
    void emit(User user, String event, JsonElement data) {
        List<PagerSocket> targets = new ArrayList<>();
        synchronized (lock) {
            for (PagerSocket socket : sockets) {
                if (socket.user == user) {
                    targets.add(socket);
                }
            }
        }
        for (PagerSocket socket : targets) {
            socket.emit(event, data);
        }
    }

    String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    public final class Tenant {
        final String apiKey;
        final String name;
        final List<Reason> reasons = new ArrayList<>();
        final List<User> users = new ArrayList<>();
        final Map<String, Document> documents = new LinkedHashMap<>();
        final List<Document> requiredDocuments = new ArrayList<>();
        boolean allowEndByMember;
        String termsHeader;
        String terms;
        String privacyUrl;
        String waitingRoomTitle;
        String waitingRoomMessage;

        Tenant(String apiKey, String name) {
            this.apiKey = apiKey;
            this.name = name;
        }

        public String name() {
            return name;
        }

        public Reason addReason(String code, String name) {
            synchronized (lock) {
                Reason reason = new Reason(code, name);
                reasons.add(reason);
                return reason;
            }
        }

        public Tenant allowEndByMember(boolean allow) {
            synchronized (lock) {
                allowEndByMember = allow;
            }
            return this;
        }

        /**
         * The terms of service users accept before their first encounter.
         */
        public Tenant termsOfService(String header, String terms, String privacyUrl) {
            synchronized (lock) {
                this.termsHeader = header;
                this.terms = terms;
                this.privacyUrl = privacyUrl;
            }
            return this;
        }

        /**
         * Waiting-room texts; "%d" in the message stands for the user's place in line (1 = next).
         */
        public Tenant waitingRoom(String title, String message) {
            synchronized (lock) {
                waitingRoomTitle = title;
                waitingRoomMessage = message;
            }
            return this;
        }

        public Document addDocument(String id, int version, String navTitle, String header, String text,
                                    String buttonTitle) {
            synchronized (lock) {
                Document document = new Document(id, version, navTitle, header, text, buttonTitle);
                documents.put(id + "@" + version, document);
                return document;
            }
        }

        /**
         * A document every user must accept before creating an encounter.
         */
        public Tenant requireDocument(Document document) {
            synchronized (lock) {
                requiredDocuments.add(document);
            }
            return this;
        }

        public User addUser(String firstName, String lastName, String email) {
            synchronized (lock) {
                User user = new User(newId("user"), this, firstName, lastName, email);
                users.add(user);
                return user;
            }
        }
    }

    public final class Reason {
        final String code;
        final String name;
        final Map<String, Attribute> attributes = new LinkedHashMap<>();

        Reason(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public Reason attribute(String name, boolean required, String... values) {
            synchronized (lock) {
                attributes.put(name, new Attribute(name, required, Arrays.asList(values)));
            }
            return this;
        }
    }

    public static final class Document {
        final String id;
        final int version;
        final String navTitle;
        final String header;
        final String text;
        final String buttonTitle;

        Document(String id, int version, String navTitle, String header, String text, String buttonTitle) {
            this.id = id;
            this.version = version;
            this.navTitle = navTitle;
            this.header = header;
            this.text = text;
            this.buttonTitle = buttonTitle;
        }
    }

    static final class Attribute {
        final String name;
        final boolean required;
        final List<String> values;

        Attribute(String name, boolean required, List<String> values) {
            this.name = name;
            this.required = required;
            this.values = values;
        }
    }

    public final class User {
        final String id;
        final Tenant tenant;
        final String firstName;
        final String lastName;
        final String email;
        final Set<String> authCodes = new LinkedHashSet<>();
        final Set<String> guestCodes = new LinkedHashSet<>();
        final List<Device> devices = new ArrayList<>();
        final List<Encounter> encounters = new ArrayList<>();
        boolean consentOfCare;
        final Map<String, String> acceptedDocuments = new LinkedHashMap<>();
        boolean guest;

        User(String id, Tenant tenant, String firstName, String lastName, String email) {
            this.id = id;
            this.tenant = tenant;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
        }

        public String id() {
            return id;
        }

        /**
         * A one-time code the host app's backend obtained for this user.
         */
        public User authCode(String code) {
            synchronized (lock) {
                authCodes.add(code);
            }
            return this;
        }

        /**
         * A session token the user already holds (login by token).
         */
        public User authToken(String token) {
            synchronized (lock) {
                sessions.put(token, this);
            }
            return this;
        }

        /**
         * A guest code; logging in with it marks the user as a guest.
         */
        public User guestCode(String code) {
            synchronized (lock) {
                guestCodes.add(code);
            }
            return this;
        }

        public User consentOfCare(boolean accepted) {
            synchronized (lock) {
                consentOfCare = accepted;
            }
            return this;
        }

        public boolean consentOfCare() {
            synchronized (lock) {
                return consentOfCare;
            }
        }

        /**
         * "documentId@version" of each accepted document, with the encounter it was accepted in
         * (null when accepted before creating one).
         */
        public Map<String, String> acceptedDocuments() {
            synchronized (lock) {
                return new LinkedHashMap<>(acceptedDocuments);
            }
        }

        public List<Device> devices() {
            synchronized (lock) {
                return new ArrayList<>(devices);
            }
        }

        public List<String> encounters() {
            synchronized (lock) {
                List<String> ids = new ArrayList<>();
                for (Encounter encounter : encounters) {
                    ids.add(encounter.id);
                }
                return ids;
            }
        }
    }

    public static final class Device {
        public final String token;
        public final String os;

        Device(String token, String os) {
            this.token = token;
            this.os = os;
        }
    }

    static final class Encounter {
        final String id;
        final User user;
        final JsonObject address;
        final JsonObject metadata;
        final String reasonCode;
        final JsonArray attributeValues;
        final String notes;
        final List<String> capabilities;
        long createdAt;
        final List<Message> messages = new ArrayList<>();
        long updatedAt;
        String state = "pending";
        String sdkState = "pending_chat";
        JsonObject stateData;

        Encounter(String id, User user, JsonObject address, JsonObject metadata, String reasonCode,
                  JsonArray attributeValues, String notes, List<String> capabilities) {
            this.id = id;
            this.user = user;
            this.address = address;
            this.metadata = metadata;
            this.reasonCode = reasonCode;
            this.attributeValues = attributeValues;
            this.notes = notes;
            this.capabilities = capabilities;
            this.createdAt = this.updatedAt = System.currentTimeMillis();
        }

        boolean isOpen() {
            return !"closed".equals(sdkState);
        }
    }

    static final class Message {
        final String id;
        final Encounter encounter;
        final String type;
        final JsonObject data;
        final boolean fromPatient;
        final String clientMessageId;
        final String parentId;
        final long time;
        Message child;
        boolean read;

        Message(String id, Encounter encounter, String type, JsonObject data, boolean fromPatient,
                String clientMessageId, String parentId, long time) {
            this.id = id;
            this.encounter = encounter;
            this.type = type;
            this.data = data;
            this.fromPatient = fromPatient;
            this.clientMessageId = clientMessageId;
            this.parentId = parentId;
            this.time = time;
        }
    }

    // ---------------------------------------------------------------- requests

    private MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/socket.io/")) {
            return realTimeService ? new MockResponse().withWebSocketUpgrade(new PagerSocket(this))
                    : error(503, "ERR-SOCKET-0001", "The real-time service is not available");
        }
        try {
            if (path.startsWith("/stash/")) {
                return chat.stash(request, path.substring("/stash/".length()));
            }
            if (path.startsWith(SDK)) {
                return sdk(request, path.substring(SDK.length()));
            }
            if (path.startsWith(CORE)) {
                return core(request, path.substring(CORE.length()));
            }
            if (path.startsWith(SCHEDULING)) {
                return scheduling(request, path.substring(SCHEDULING.length()));
            }
            return error(404, "ERR-NOT-FOUND", "No service at " + path);
        } catch (RuntimeException e) {
            return error(400, "ERR-BAD-REQUEST", "Bad request: " + e.getMessage());
        }
    }

    private MockResponse sdk(RecordedRequest request, String path) {
        if (is(request, "GET", path, "versions/android")) {
            JsonObject body = new JsonObject();
            body.addProperty("minVersion", minimumSdkVersion);
            return json(200, body);
        }
        if (is(request, "POST", path, "configuration")) {
            Tenant tenant = tenantsByApiKey.get(string(body(request), "apiKey"));
            if (tenant == null) {
                return error(403, "ERR-CONFIG-0001", "Unknown API key");
            }
            JsonObject baseUrls = new JsonObject();
            for (String service : SERVICES) {
                baseUrls.addProperty(service, url("/" + service + "/"));
            }
            JsonObject body = new JsonObject();
            body.add("baseUrls", baseUrls);
            body.addProperty("tenant", tenant.name);
            return json(200, body);
        }
        return error(404, "ERR-NOT-FOUND", "No endpoint " + request.getMethod() + " " + path);
    }

    private MockResponse core(RecordedRequest request, String path) {
        Tenant tenant = tenantsByApiKey.get(request.getHeader("x-pager-api-key"));
        if (tenant == null) {
            return error(403, "ERR-CONFIG-0001", "Unknown API key");
        }
        if (is(request, "POST", path, "auth/guest")) {
            return login(tenant, string(body(request), "authcode"), true);
        }
        if ("POST".equals(request.getMethod()) && path.startsWith("auth/")) {
            if (!tenant.name.equals(path.substring("auth/".length()))) {
                return error(403, "ERR-AUTH-0002", "The API key does not belong to this tenant");
            }
            return login(tenant, string(body(request), "authcode"), false);
        }

        String token = bearer(request);
        User user = token == null ? null : sessions.get(token);
        if (user == null || user.tenant != tenant) {
            return error(401, "ERR-AUTH-0003", "The session is not valid");
        }
        MockResponse chatAnswer = chat.core(request, path, user);
        if (chatAnswer != null) {
            return chatAnswer;
        }
        if (is(request, "GET", path, "me")) {
            return json(200, me(user));
        }
        MockResponse screens = screens(request, path, user);
        if (screens != null) {
            return screens;
        }
        if (is(request, "POST", path, "devices")) {
            JsonObject body = body(request);
            String pushToken = string(body, "token");
            if (pushToken == null || pushToken.isEmpty()) {
                return error(400, "ERR-DEVICE-0001", "A device needs a token");
            }
            user.devices.add(new Device(pushToken, string(body, "os")));
            return json(201, new JsonObject());
        }
        if (is(request, "POST", path, "logout")) {
            sessions.remove(token);
            return new MockResponse().setResponseCode(204);
        }
        if (is(request, "GET", path, "v2/triages/encounterReasons")) {
            JsonArray reasons = new JsonArray();
            for (Reason reason : tenant.reasons) {
                reasons.add(reason(reason));
            }
            return json(200, reasons);
        }
        if (is(request, "GET", path, "v2/triages/current")) {
            Encounter current = currentEncounter(user);
            return current == null ? error(404, "ERR-TRIAGE-0003", "The user has no open encounter")
                    : json(200, triage(current));
        }
        if (is(request, "POST", path, "v2/triages")) {
            return createEncounter(user, body(request));
        }
        if (is(request, "GET", path, "config/tos")) {
            if (tenant.terms == null) {
                return error(404, "ERR-CONFIG-0002", "The tenant has no terms of service");
            }
            JsonObject body = new JsonObject();
            body.addProperty("header", tenant.termsHeader);
            body.addProperty("terms", tenant.terms);
            body.addProperty("privacyUrl", tenant.privacyUrl);
            return json(200, body);
        }
        if (is(request, "PATCH", path, "account/profile")) {
            JsonElement consent = body(request).get("consentOfCare");
            if (consent != null && consent.isJsonPrimitive()) {
                user.consentOfCare = consent.getAsBoolean();
            }
            return json(200, me(user));
        }
        if (path.startsWith("documents/") || path.startsWith("patients/acceptances/documents/")) {
            String[] parts = path.split("/");
            // documents/{id}/versions/{v} or patients/acceptances/documents/{id}/versions/{v}
            int at = path.startsWith("documents/") ? 1 : 3;
            Document document = parts.length == at + 3 && "versions".equals(parts[at + 1])
                    ? tenant.documents.get(parts[at] + "@" + parts[at + 2]) : null;
            if (document == null) {
                return error(404, "ERR-DOCUMENT-0001", "No such document version");
            }
            if ("GET".equals(request.getMethod()) && at == 1) {
                JsonObject body = new JsonObject();
                body.addProperty("navTitle", document.navTitle);
                body.addProperty("header", document.header);
                body.addProperty("text", document.text);
                body.addProperty("buttonTitle", document.buttonTitle);
                return json(200, body);
            }
            if ("POST".equals(request.getMethod()) && at == 3) {
                JsonObject acceptance = body(request);
                user.acceptedDocuments.put(document.id + "@" + document.version, string(acceptance, "triageId"));
                chat.documentAccepted(user, string(acceptance, "triageId"), string(acceptance, "messageId"),
                        document.id, document.version);
                return json(201, new JsonObject());
            }
        }
        if ("GET".equals(request.getMethod()) && path.startsWith("v2/triages/")
                && (path.endsWith("/status") || path.endsWith("/waiting_room"))) {
            String rest = path.substring("v2/triages/".length());
            Encounter encounter = encounters.get(rest.substring(0, rest.indexOf('/')));
            if (encounter == null || encounter.user != user) {
                return error(404, "ERR-TRIAGE-0003", "No such encounter");
            }
            return json(200, path.endsWith("/status") ? status(encounter) : waitingRoom(encounter));
        }
        if ("GET".equals(request.getMethod()) && path.startsWith("v2/triages/")) {
            Encounter encounter = encounters.get(path.substring("v2/triages/".length()));
            return encounter == null || encounter.user != user
                    ? error(404, "ERR-TRIAGE-0003", "No such encounter") : json(200, triage(encounter));
        }
        if (is(request, "GET", path, "messages/unread-count")) {
            JsonObject body = new JsonObject();
            body.addProperty("total", unread(user).size());
            return json(200, body);
        }
        if ("POST".equals(request.getMethod()) && path.startsWith("messages/") && path.endsWith("/receipts")) {
            JsonArray marked = new JsonArray();
            JsonElement ids = body(request).get("messages");
            List<Message> unread = unread(user);
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    for (Message message : unread) {
                        if (message.id.equals(id.getAsString())) {
                            message.read = true;
                            marked.add(message.id);
                        }
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.add("messages", marked);
            return json(200, body);
        }
        if (path.startsWith("video-calls/")) {
            return videoCall(request, path.substring("video-calls/".length()), user);
        }
        return error(404, "ERR-NOT-FOUND", "No endpoint " + request.getMethod() + " " + path);
    }

    private MockResponse login(Tenant tenant, String code, boolean guest) {
        for (User user : tenant.users) {
            // Auth codes are one-time exchange codes; guest codes can be used again.
            if (code != null && (guest ? user.guestCodes.contains(code) : user.authCodes.remove(code))) {
                user.guest = guest;
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                JsonObject body = new JsonObject();
                body.add("patient", me(user));
                return json(200, body).setHeader("armor-session-token", token);
            }
        }
        return error(401, "ERR-AUTH-0001", "The code is not valid");
    }

    private MockResponse createEncounter(User user, JsonObject body) {
        JsonObject config = body.has("encounterConfig") && body.get("encounterConfig").isJsonObject()
                ? body.getAsJsonObject("encounterConfig") : new JsonObject();
        String reasonCode = string(config, "reasonCode");
        Reason reason = null;
        for (Reason candidate : user.tenant.reasons) {
            if (candidate.code.equals(reasonCode)) {
                reason = candidate;
            }
        }
        if (reason == null) {
            return error(400, "ERR-TRIAGE-0006", "Unknown encounter reason " + reasonCode);
        }
        JsonArray attributeValues = config.has("attributeValues") && config.get("attributeValues").isJsonArray()
                ? config.getAsJsonArray("attributeValues") : new JsonArray();
        Map<String, String> given = new LinkedHashMap<>();
        for (JsonElement attribute : attributeValues) {
            given.put(string(attribute.getAsJsonObject(), "name"), string(attribute.getAsJsonObject(), "value"));
        }
        for (Attribute attribute : reason.attributes.values()) {
            String value = given.get(attribute.name);
            if (attribute.required && value == null
                    || value != null && !attribute.values.isEmpty() && !attribute.values.contains(value)) {
                return error(400, "ERR-TRIAGE-0006", "Invalid value for attribute " + attribute.name);
            }
        }
        if (!user.consentOfCare) {
            return error(400, "ERR-TRIAGE-0002", "The terms of service must be accepted first");
        }
        JsonArray missingDocuments = new JsonArray();
        for (Document document : user.tenant.requiredDocuments) {
            if (!user.acceptedDocuments.containsKey(document.id + "@" + document.version)) {
                JsonObject missing = new JsonObject();
                missing.addProperty("documentId", document.id);
                missing.addProperty("versionId", document.version);
                missingDocuments.add(missing);
            }
        }
        if (missingDocuments.size() > 0) {
            JsonObject data = new JsonObject();
            data.add("documents", missingDocuments);
            return error(400, "ERR-TRIAGE-0005", "Required documents must be accepted first", data);
        }
        if (currentEncounter(user) != null) {
            return error(400, "ERR-TRIAGE-0004", "The user already has an open encounter");
        }
        List<String> capabilities = new ArrayList<>();
        if (body.has("capabilities") && body.get("capabilities").isJsonArray()) {
            for (JsonElement capability : body.getAsJsonArray("capabilities")) {
                capabilities.add(capability.getAsString());
            }
        }
        Encounter encounter = new Encounter(newId("triage"), user, object(body, "address"),
                object(body, "metadata"), reasonCode, attributeValues, string(config, "notes"), capabilities);
        encounters.put(encounter.id, encounter);
        user.encounters.add(encounter);
        return json(200, triage(encounter));
    }

    private Encounter currentEncounter(User user) {
        Encounter current = null;
        for (Encounter encounter : user.encounters) {
            if (encounter.isOpen()) {
                current = encounter;
            }
        }
        return current;
    }

    private List<Message> unread(User user) {
        List<Message> unread = new ArrayList<>();
        for (Encounter encounter : user.encounters) {
            for (Message message : encounter.messages) {
                if (!message.read && !message.fromPatient) {
                    unread.add(message);
                }
            }
        }
        return unread;
    }

    // ---------------------------------------------------------------- appointments, encounter
    // history, keys and the provider directory (scheduling service)

    private final Map<String, Appointment> appointments = new LinkedHashMap<>();
    private final Map<String, List<String>> appointmentRequests = new LinkedHashMap<>();
    private final Map<String, JsonObject> participants = new LinkedHashMap<>();
    private final Map<String, Provider> providers = new LinkedHashMap<>();
    private String googleMapKey;

    /**
     * The key the backend hands out for Google static maps; without one, GET keys answers 404.
     */
    public PagerServer googleMapKey(String key) {
        synchronized (lock) {
            googleMapKey = key;
        }
        return this;
    }

    public Appointment addAppointment(User user, String providerName, long time) {
        synchronized (lock) {
            Appointment appointment = new Appointment(newId("appointment"), user, providerName, time);
            appointments.put(appointment.id, appointment);
            return appointment;
        }
    }

    /**
     * The appointment requests sent in the encounter, as "action appointmentId", oldest first.
     */
    public List<String> appointmentRequests(String encounterId) {
        synchronized (lock) {
            List<String> requests = appointmentRequests.get(encounterId);
            return requests == null ? new ArrayList<>() : new ArrayList<>(requests);
        }
    }

    /**
     * A closed encounter the user had at the given time.
     */
    public String addPastEncounter(User user, String reasonCode, long createdAt) {
        synchronized (lock) {
            Encounter encounter = new Encounter(newId("triage"), user, null, null, reasonCode,
                    new JsonArray(), null, new ArrayList<>());
            encounter.createdAt = encounter.updatedAt = createdAt;
            encounter.state = "closed";
            encounter.sdkState = "closed";
            encounters.put(encounter.id, encounter);
            user.encounters.add(encounter);
            return encounter.id;
        }
    }

    /**
     * The provider who took the encounter; the encounter history shows them.
     */
    public void encounterParticipant(String encounterId, String displayName, String avatar) {
        synchronized (lock) {
            if (!encounters.containsKey(encounterId)) {
                throw new IllegalArgumentException("No encounter " + encounterId);
            }
            JsonObject participant = new JsonObject();
            participant.addProperty("displayName", displayName);
            participant.addProperty("avatar", avatar);
            participants.put(encounterId, participant);
        }
    }

    public Provider addProvider(String id, String name, String providerType) {
        synchronized (lock) {
            Provider provider = new Provider(name, providerType);
            providers.put(id, provider);
            return provider;
        }
    }

    public final class Appointment {
        final String id;
        final User user;
        final String providerName;
        final long time;
        String specialty;
        String phone;
        String gender;
        String copay;
        String nurseNotes;
        String status = "scheduled";
        String triage;
        JsonObject address;

        Appointment(String id, User user, String providerName, long time) {
            this.id = id;
            this.user = user;
            this.providerName = providerName;
            this.time = time;
        }

        public String id() {
            return id;
        }

        public Appointment provider(String specialty, String gender, String phone) {
            synchronized (lock) {
                this.specialty = specialty;
                this.gender = gender;
                this.phone = phone;
            }
            return this;
        }

        public Appointment address(String street, String city, String state, String zipCode) {
            synchronized (lock) {
                address = new JsonObject();
                address.addProperty("street", street);
                address.addProperty("city", city);
                address.addProperty("state", state);
                address.addProperty("zipCode", zipCode);
                address.addProperty("formattedAddress", street + ", " + city + ", " + state + " " + zipCode);
            }
            return this;
        }

        public Appointment copay(String copay) {
            synchronized (lock) {
                this.copay = copay;
            }
            return this;
        }

        public Appointment nurseNotes(String nurseNotes) {
            synchronized (lock) {
                this.nurseNotes = nurseNotes;
            }
            return this;
        }

        public Appointment status(String status) {
            synchronized (lock) {
                this.status = status;
            }
            return this;
        }

        /**
         * The encounter in which it was booked.
         */
        public Appointment triage(String encounterId) {
            synchronized (lock) {
                this.triage = encounterId;
            }
            return this;
        }
    }

    public final class Provider {
        final JsonObject json = new JsonObject();
        final JsonObject tenantData = new JsonObject();
        final JsonArray contacts = new JsonArray();

        Provider(String name, String providerType) {
            json.addProperty("name", name);
            json.addProperty("providerType", providerType);
            json.add("contacts", contacts);
            json.add("tenantData", tenantData);
        }

        public Provider practitioner(String gender, String npi, String providerGroup, String... specialties) {
            synchronized (lock) {
                json.addProperty("gender", gender);
                json.addProperty("npi", npi);
                json.addProperty("providerGroup", providerGroup);
                json.add("specialties", gson.toJsonTree(specialties));
            }
            return this;
        }

        public Provider address(String street, String city, String state, String zipCode, String lat, String lng) {
            synchronized (lock) {
                JsonObject loc = new JsonObject();
                loc.addProperty("lat", lat);
                loc.addProperty("lng", lng);
                JsonObject address = new JsonObject();
                address.addProperty("street", street);
                address.addProperty("city", city);
                address.addProperty("state", state);
                address.addProperty("zipCode", zipCode);
                address.add("loc", loc);
                json.add("address", address);
            }
            return this;
        }

        public Provider distanceInMiles(String miles) {
            synchronized (lock) {
                json.addProperty("distanceInMiles", miles);
            }
            return this;
        }

        public Provider contact(String code, String value) {
            synchronized (lock) {
                JsonObject contact = new JsonObject();
                contact.addProperty("code", code);
                contact.addProperty("value", value);
                contacts.add(contact);
            }
            return this;
        }

        public Provider languages(String... languages) {
            synchronized (lock) {
                json.add("languages", gson.toJsonTree(languages));
            }
            return this;
        }

        public Provider inNetwork(boolean inNetwork, String planLogoUrl) {
            synchronized (lock) {
                tenantData.addProperty("inNetwork", inNetwork);
                tenantData.addProperty("planLogoURL", planLogoUrl);
            }
            return this;
        }
    }

    /**
     * Appointments, encounter history and keys of the core service; null for other paths.
     */
    private MockResponse screens(RecordedRequest request, String path, User user) {
        if (is(request, "GET", path, "appointments")) {
            int limit = Integer.parseInt(request.getRequestUrl().queryParameter("limit"));
            Long from = time(request.getRequestUrl().queryParameter("from"));
            List<Appointment> page = new ArrayList<>();
            for (Appointment appointment : appointments.values()) {
                if (appointment.user == user && (from == null || appointment.time <= from)) {
                    page.add(appointment);
                }
            }
            // Newest first: upcoming appointments come before past ones.
            page.sort((one, other) -> Long.compare(other.time, one.time));
            JsonArray body = new JsonArray();
            for (Appointment appointment : page.subList(0, Math.min(limit, page.size()))) {
                body.add(appointment(appointment));
            }
            return json(200, body);
        }
        if (is(request, "GET", path, "v2/appointments/current")) {
            Appointment next = null;
            for (Appointment appointment : appointments.values()) {
                if (appointment.user == user && appointment.time >= System.currentTimeMillis()
                        && !"canceled".equals(appointment.status)
                        && (next == null || appointment.time < next.time)) {
                    next = appointment;
                }
            }
            return next == null ? error(404, "ERR-APPOINTMENT-0001", "The user has no upcoming appointment")
                    : json(200, appointment(next));
        }
        if ("GET".equals(request.getMethod()) && path.startsWith("appointments/")) {
            Appointment appointment = appointments.get(path.substring("appointments/".length()));
            return appointment == null || appointment.user != user
                    ? error(404, "ERR-APPOINTMENT-0001", "No such appointment") : json(200, appointment(appointment));
        }
        if ("POST".equals(request.getMethod()) && path.startsWith("v2/triages/")
                && path.endsWith("/appointment/request")) {
            Encounter encounter = encounters.get(
                    path.substring("v2/triages/".length(), path.length() - "/appointment/request".length()));
            if (encounter == null || encounter.user != user) {
                return error(404, "ERR-TRIAGE-0003", "No such encounter");
            }
            if (!encounter.isOpen()) {
                return error(400, "ERR-TRIAGE-0007", "The encounter is closed");
            }
            JsonObject body = body(request);
            String action = string(body, "action");
            String appointmentId = string(body, "appointmentId");
            if (!Arrays.asList("schedule", "reschedule", "cancel").contains(action)) {
                return error(400, "ERR-APPOINTMENT-0002", "Unknown appointment action " + action);
            }
            if (appointmentId != null && (!appointments.containsKey(appointmentId)
                    || appointments.get(appointmentId).user != user)) {
                return error(404, "ERR-APPOINTMENT-0001", "No such appointment");
            }
            appointmentRequests.computeIfAbsent(encounter.id, id -> new ArrayList<>())
                    .add(action + " " + appointmentId);
            encounter.updatedAt = System.currentTimeMillis();
            return json(200, triage(encounter));
        }
        if (is(request, "GET", path, "v2/triages")) {
            int limit = Integer.parseInt(request.getRequestUrl().queryParameter("limit"));
            Long from = time(request.getRequestUrl().queryParameter("from"));
            List<Encounter> page = new ArrayList<>();
            for (Encounter encounter : user.encounters) {
                if (from == null || encounter.createdAt <= from) {
                    page.add(encounter);
                }
            }
            page.sort((one, other) -> Long.compare(other.createdAt, one.createdAt));
            JsonArray body = new JsonArray();
            for (Encounter encounter : page.subList(0, Math.min(limit, page.size()))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", encounter.id);
                entry.addProperty("createdAt", iso(encounter.createdAt));
                entry.add("firstParticipant", participants.get(encounter.id));
                body.add(entry);
            }
            return json(200, body);
        }
        if (is(request, "GET", path, "keys")) {
            if (googleMapKey == null) {
                return error(404, "ERR-KEYS-0001", "No keys");
            }
            JsonObject body = new JsonObject();
            body.addProperty("google_api_key", googleMapKey);
            return json(200, body);
        }
        return null;
    }

    private MockResponse scheduling(RecordedRequest request, String path) {
        Tenant tenant = tenantsByApiKey.get(request.getHeader("x-pager-api-key"));
        String token = bearer(request);
        User user = token == null ? null : sessions.get(token);
        if (tenant == null || user == null || user.tenant != tenant) {
            return error(401, "ERR-AUTH-0003", "The session is not valid");
        }
        if (is(request, "GET", path, "providers")) {
            String ids = request.getRequestUrl().queryParameter("ids");
            JsonArray body = new JsonArray();
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                Provider provider = providers.get(id);
                if (provider != null) {
                    JsonObject json = provider.json.deepCopy();
                    json.addProperty("searchProviderId", providerNumber(id));
                    body.add(json);
                }
            }
            return json(200, body);
        }
        return error(404, "ERR-NOT-FOUND", "No endpoint " + request.getMethod() + " " + path);
    }

    private int providerNumber(String id) {
        return new ArrayList<>(providers.keySet()).indexOf(id) + 1;
    }

    private JsonObject appointment(Appointment appointment) {
        JsonObject json = new JsonObject();
        json.addProperty("id", appointment.id);
        json.addProperty("patient", appointment.user.id);
        json.addProperty("providerName", appointment.providerName);
        json.addProperty("providerSpecialty", appointment.specialty);
        json.addProperty("providerPhone", appointment.phone);
        json.addProperty("providerGender", appointment.gender);
        json.addProperty("copayInformation", appointment.copay);
        json.addProperty("appointmentScheduledTimeISO", iso(appointment.time));
        json.addProperty("triage", appointment.triage);
        json.add("providerAddress", appointment.address);
        json.addProperty("nurseNotes", appointment.nurseNotes);
        json.addProperty("status", appointment.status);
        return json;
    }

    private static Long time(String iso) {
        if (iso == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(iso).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("Not an ISO date: " + iso);
        }
    }

    // ---------------------------------------------------------------- JSON

    private JsonObject me(User user) {
        JsonObject organization = new JsonObject();
        organization.addProperty("_id", "org-" + user.tenant.name);
        organization.addProperty("name", user.tenant.name);
        organization.addProperty("code", user.tenant.name);
        JsonObject me = new JsonObject();
        me.addProperty("_id", user.id);
        me.addProperty("firstName", user.firstName);
        me.addProperty("lastName", user.lastName);
        me.addProperty("email", user.email);
        me.addProperty("consentOfCare", user.consentOfCare);
        me.addProperty("guest", user.guest);
        me.addProperty("status", 1);
        String deviceToken = null;
        for (Device device : user.devices) {
            if ("android".equals(device.os)) {
                deviceToken = device.token;
            }
        }
        me.addProperty("androidDeviceToken", deviceToken);
        me.add("organization", organization);
        return me;
    }

    private JsonObject reason(Reason reason) {
        JsonArray attributes = new JsonArray();
        for (Attribute attribute : reason.attributes.values()) {
            JsonObject json = new JsonObject();
            json.addProperty("name", attribute.name);
            json.addProperty("required", attribute.required);
            json.add("values", gson.toJsonTree(attribute.values));
            attributes.add(json);
        }
        JsonObject json = new JsonObject();
        json.addProperty("reasonCode", reason.code);
        json.addProperty("reasonName", reason.name);
        json.add("attributes", attributes);
        return json;
    }

    private JsonObject triage(Encounter encounter) {
        JsonObject config = new JsonObject();
        config.addProperty("reasonCode", encounter.reasonCode);
        config.add("attributeValues", encounter.attributeValues);
        config.addProperty("notes", encounter.notes);
        config.addProperty("allowEndByMember", encounter.user.tenant.allowEndByMember);
        JsonObject status = status(encounter);
        JsonObject triage = new JsonObject();
        triage.addProperty("id", encounter.id);
        triage.addProperty("patient", encounter.user.id);
        triage.addProperty("clientType", "sdk");
        triage.addProperty("createdAt", iso(encounter.createdAt));
        triage.addProperty("updatedAt", iso(encounter.updatedAt));
        triage.add("withAddress", encounter.address);
        triage.add("encounterConfig", config);
        triage.add("status", status);
        triage.add("metadata", encounter.metadata);
        JsonObject body = new JsonObject();
        body.addProperty("channel", "triage/" + encounter.id);
        body.add("triage", triage);
        return body;
    }

    private JsonObject status(Encounter encounter) {
        JsonObject status = new JsonObject();
        status.addProperty("state", encounter.state);
        status.addProperty("sdkState", encounter.sdkState);
        status.addProperty("encounterId", encounter.id);
        if (encounter.stateData != null) {
            status.add("data", encounter.stateData.deepCopy());
        }
        return status;
    }

    /**
     * The place in line counts the tenant's open encounters that entered the waiting room earlier
     * (0 = next); outside the waiting room there is none.
     */
    private JsonObject waitingRoom(Encounter encounter) {
        JsonObject body = new JsonObject();
        if (!"waiting_room".equals(encounter.sdkState)) {
            return body;
        }
        int position = 0;
        for (Encounter other : encounters.values()) {
            if (other != encounter && other.user.tenant == encounter.user.tenant
                    && "waiting_room".equals(other.sdkState) && other.updatedAt < encounter.updatedAt) {
                position++;
            }
        }
        Tenant tenant = encounter.user.tenant;
        body.addProperty("title", tenant.waitingRoomTitle);
        body.addProperty("message", tenant.waitingRoomMessage == null ? null
                : String.format(Locale.US, tenant.waitingRoomMessage, position + 1));
        body.addProperty("position", position);
        return body;
    }

    private static String iso(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static boolean is(RecordedRequest request, String method, String path, String expected) {
        return method.equals(request.getMethod()) && expected.equals(path);
    }

    static String bearer(RecordedRequest request) {
        String authorization = request.getHeader("Authorization");
        return authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()) : null;
    }

    static JsonObject body(RecordedRequest request) {
        String text = request.getBody().clone().readUtf8();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement json = JsonParser.parseString(text);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static JsonObject object(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    MockResponse error(int code, String errorCode, String message) {
        return error(code, errorCode, message, new JsonObject());
    }

    private MockResponse error(int code, String errorCode, String message, JsonObject data) {
        JsonObject details = new JsonObject();
        details.addProperty("code", errorCode);
        details.addProperty("message", message);
        details.add("data", data);
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.add("details", details);
        return json(code, body);
    }

    // ---------------------------------------------------------------- video calls

    private final Map<String, VideoCall> videoCalls = new LinkedHashMap<>();

    /**
     * The provider starts a video call in the encounter: a video session named after the
     * encounter, which the user joins with a participant token. The chat announces it.
     */
    public VideoCall startVideoCall(String encounterId) {
        VideoCall call;
        synchronized (lock) {
            if (!encounters.containsKey(encounterId)) {
                throw new IllegalArgumentException("No encounter " + encounterId);
            }
            call = new VideoCall(encounterId);
            videoCalls.put(encounterId, call);
        }
        JsonObject data = new JsonObject();
        data.addProperty("incomingCall", true);
        chat.addProviderMessage(encounterId, "videocall", data);
        return call;
    }

    /** The provider ends the encounter's running video call; the chat announces it. */
    public void endVideoCall(String encounterId) {
        synchronized (lock) {
            VideoCall call = videoCalls.get(encounterId);
            if (call == null) {
                throw new IllegalArgumentException("No video call in encounter " + encounterId);
            }
            call.active = false;
        }
        JsonObject data = new JsonObject();
        data.addProperty("endCall", true);
        chat.addProviderMessage(encounterId, "videocall", data);
    }

    /**
     * A video call of an encounter: whether it still runs, the participant tokens handed out and
     * the actions the SDK sent ("type:reason").
     */
    public final class VideoCall {
        final String sessionName;
        final List<String> tokens = new ArrayList<>();
        final List<String> actions = new ArrayList<>();
        boolean active = true;

        VideoCall(String sessionName) {
            this.sessionName = sessionName;
        }

        public boolean active() {
            synchronized (lock) {
                return active;
            }
        }

        public List<String> tokens() {
            synchronized (lock) {
                return new ArrayList<>(tokens);
            }
        }

        public List<String> actions() {
            synchronized (lock) {
                return new ArrayList<>(actions);
            }
        }
    }

    /** video-calls/{encounterId}, .../participant-tokens and .../actions of the user's encounter. */
    private MockResponse videoCall(RecordedRequest request, String path, User user) {
        String[] parts = path.split("/", 2);
        Encounter encounter = encounters.get(parts[0]);
        VideoCall call = encounter == null || encounter.user != user ? null : videoCalls.get(encounter.id);
        if (call == null) {
            return error(404, "ERR-VIDEOCALL-0001", "No video call in encounter " + parts[0]);
        }
        String action = parts.length > 1 ? parts[1] : "";
        if (is(request, "GET", action, "")) {
            JsonObject videoCall = new JsonObject();
            videoCall.addProperty("isActive", call.active);
            videoCall.addProperty("sessionName", call.sessionName);
            JsonObject data = new JsonObject();
            data.add("videoCall", videoCall);
            JsonObject body = new JsonObject();
            body.add("data", data);
            return json(200, body);
        }
        if (is(request, "POST", action, "participant-tokens")) {
            if (!call.active) {
                return error(409, "ERR-VIDEOCALL-0002", "The video call has ended");
            }
            String token = UUID.randomUUID().toString();
            call.tokens.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            data.addProperty("expiresAt", iso(System.currentTimeMillis() + 60 * 60 * 1000L));
            JsonObject body = new JsonObject();
            body.add("data", data);
            return json(200, body);
        }
        if (is(request, "POST", action, "actions")) {
            JsonObject body = body(request);
            String type = string(body, "type");
            JsonObject data = object(body, "data");
            if (type == null) {
                return error(400, "ERR-VIDEOCALL-0003", "A video call action needs a type");
            }
            call.actions.add(type + ":" + (data == null ? null : string(data, "reason")));
            if ("participant_decline".equals(type)) {
                call.active = false;
            }
            return json(200, new JsonObject());
        }
        return error(404, "ERR-NOT-FOUND", "No endpoint " + request.getMethod() + " video-calls/" + path);
    }
}

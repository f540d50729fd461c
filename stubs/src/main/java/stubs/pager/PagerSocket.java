package stubs.pager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in for the Pager real-time service: one client connection speaking Socket.IO v4 over
 * Engine.IO v4 on the WebSocket transport (the only one the SDK allows). {@link PagerServer}
 * upgrades requests to its /socket.io/ path to this listener and handles the events it receives.
 */
final class PagerSocket extends WebSocketListener {

    static final long PING_INTERVAL_MS = 10_000L;
    static final long PING_TIMEOUT_MS = 20_000L;

    private final PagerServer server;
    private final String sid = UUID.randomUUID().toString();
    private WebSocket webSocket;
    /**
     * The namespace the client joined ("/" or e.g. "/core/"), null until it joins.
     */
    private String namespace;
    /**
     * Set once the client authenticated with a valid session token.
     */
    PagerServer.User user;

    PagerSocket(PagerServer server) {
        this.server = server;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        this.webSocket = webSocket;
        JsonObject handshake = new JsonObject();
        handshake.addProperty("sid", sid);
        handshake.add("upgrades", new JsonArray());
        handshake.addProperty("pingInterval", PING_INTERVAL_MS);
        handshake.addProperty("pingTimeout", PING_TIMEOUT_MS);
        handshake.addProperty("maxPayload", 1_000_000);
        webSocket.send("0" + handshake);
        server.socketOpened(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (text.isEmpty()) {
            return;
        }
        switch (text.charAt(0)) {
            case '1': // engine close
                webSocket.close(1000, null);
                server.socketClosed(this);
                break;
            case '2': // ping from the client
                webSocket.send("3" + text.substring(1));
                break;
            case '4': // a Socket.IO packet
                packet(text.substring(1));
                break;
            default: // '3' pong and anything else
                break;
        }
    }

    private void packet(String packet) {
        if (packet.isEmpty()) {
            return;
        }
        char type = packet.charAt(0);
        int i = 1;
        String nsp = "/";
        if (i < packet.length() && packet.charAt(i) == '/') {
            int comma = packet.indexOf(',', i);
            int end = comma < 0 ? packet.length() : comma;
            nsp = packet.substring(i, end);
            i = comma < 0 ? end : end + 1;
        }
        int ackStart = i;
        while (i < packet.length() && Character.isDigit(packet.charAt(i))) {
            i++;
        }
        String ackId = i > ackStart ? packet.substring(ackStart, i) : null;
        JsonElement data = i < packet.length() ? JsonParser.parseString(packet.substring(i)) : null;
        switch (type) {
            case '0': // connect to a namespace
                namespace = nsp;
                JsonObject connected = new JsonObject();
                connected.addProperty("sid", sid);
                send("0", connected);
                break;
            case '1': // leave the namespace
                namespace = null;
                server.socketClosed(this);
                break;
            case '2': // event
                if (data != null && data.isJsonArray() && data.getAsJsonArray().size() > 0) {
                    JsonArray args = data.getAsJsonArray().deepCopy();
                    String event = args.remove(0).getAsString();
                    JsonArray ack = server.socketEvent(this, event, args);
                    if (ackId != null) {
                        send("3" + ackId, ack == null ? new JsonArray() : ack);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void send(String typeAndAck, JsonElement data) {
        String prefix = "/".equals(namespace) || namespace == null ? "" : namespace + ",";
        if (typeAndAck.length() > 1) {
            // an ack id follows the namespace
            prefix = prefix + typeAndAck.substring(1);
            typeAndAck = typeAndAck.substring(0, 1);
        }
        webSocket.send("4" + typeAndAck + prefix + data);
    }

    /**
     * Sends an event to the client once it has joined its namespace.
     */
    void emit(String event, JsonElement data) {
        if (namespace == null || webSocket == null) {
            return;
        }
        JsonArray payload = new JsonArray();
        payload.add(event);
        payload.add(data);
        send("2", payload);
    }

    void ping() {
        if (webSocket != null) {
            webSocket.send("2");
        }
    }

    /**
     * Drops the connection from the server side, as a server restart would.
     */
    void close() {
        if (webSocket != null) {
            webSocket.close(1001, "server closed the connection");
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(code, null);
        server.socketClosed(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        server.socketClosed(this);
    }
}

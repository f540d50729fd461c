/*
 * Wraps one Socket.IO socket that several callers share through a reference count:
 * acquireConnection opens it when the count goes from 0 to 1, and releaseConnection closes it when
 * the count returns to 0. Socket lifecycle events update a connecting flag and are forwarded to
 * the registered ConnectionListeners. On connect and reconnect, the client also sends an
 * authenticate event carrying the token, when one was configured. The Builder collects the URL,
 * transport and token settings and passes them to the private constructor, which builds the socket
 * and attaches the lifecycle handlers.
 */
package com.pelsarix.sdk;

import io.socket.client.IO;
import io.socket.client.Socket;

import io.socket.emitter.Emitter;

import okhttp3.OkHttpClient;

import android.util.Log;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class RealSocketClient implements SocketClient {
	private static final String EVENT_AUTHENTICATE = "authenticate";
	private static final String EVENT_UNAUTHORIZED = "unauthorized";
	private final boolean reconnect;
	private final boolean forceNew;
	private final boolean enableSecurity;
	private final String url;
	private final OkHttpClient okHttpClient;
	private final String path;
	/**
	 * Holds a JSON object of the form {"token": value} built by the Builder, or null when no token
	 * was set; null turns off the authenticate emits.
	 */
	private final JSONObject authToken;
	private final Socket socket;
	/**
	 * Copy-on-write, so the handlers can iterate while listeners are added or removed on other
	 * threads without a ConcurrentModificationException.
	 */
	private final List<ConnectionListener> connectionListeners;
	/**
	 * Number of callers holding the connection; it changes only inside synchronized (this) blocks.
	 */
	private int connectionCount;
	/**
	 * True while a connect or reconnect attempt is under way; every lifecycle handler except
	 * handleReconnecting clears it.
	 */
	private boolean connecting;

	private RealSocketClient(Builder builder) {
		connecting = false;
		connectionCount = 0;
		connectionListeners = new CopyOnWriteArrayList<>();
		url = builder.url;
		okHttpClient = builder.okHttpClient;
		forceNew = builder.forceNew;
		reconnect = builder.reconnect;
		enableSecurity = builder.enableSecurity;
		path = builder.path;
		authToken = builder.authToken;
		try {
			// IO.socket rejects a malformed URL with URISyntaxException, which is rethrown
			// unchecked so that build() needs no throws clause.
			socket = buildSocket();
		} catch (URISyntaxException e) {
			throw new RuntimeException("Socket build failed");
		}
		// Handlers are attached here, before any caller can call acquireConnection, so the first
		// connect event is not missed.
		setupListeners();
	}

	private Socket buildSocket() throws URISyntaxException {
		IO.Options options = new IO.Options();
		options.reconnection = reconnect;
		options.secure = enableSecurity;
		options.forceNew = forceNew;
		options.path = path;
		// Restrict the transports to websocket only
		options.transports = new String[]{"websocket"};
		// When an OkHttpClient is set, it serves both HTTP requests and the websocket; otherwise
		// the Socket.IO library's own factories apply.
		if (okHttpClient != null) {
			options.callFactory = okHttpClient;
			options.webSocketFactory = okHttpClient;
		}
		return IO.socket(url, options);
	}

	private void handleConnect() {
		Log.d("EventManager", "Socket connected");
		connecting = false;
		if (authToken != null) {
			// emit checks isConnected, so the token is sent only if the socket reports connected
			// at this point.
			emit(EVENT_AUTHENTICATE, authToken);
		}
		for (ConnectionListener connectionListener : connectionListeners) {
			connectionListener.onConnected();
		}
	}

	private void handleConnectError() {
		connecting = false;
		for (ConnectionListener connectionListener : connectionListeners) {
			connectionListener.onConnectionError();
		}
	}

	private void handleDisconnect() {
		Log.d("EventManager", "Socket disconnected");
		connecting = false;
		for (ConnectionListener connectionListener : connectionListeners) {
			connectionListener.onDisconnected();
		}
	}

	private void handleReconnect() {
		connecting = false;
		if (authToken != null) {
			emit(EVENT_AUTHENTICATE, authToken);
		}
		for (ConnectionListener connectionListener : connectionListeners) {
			connectionListener.onReconnected();
		}
	}

	private void handleReconnecting() {
		connecting = true;
	}

	private void handleUnauthorized() {
		connecting = false;
		for (ConnectionListener connectionListener : connectionListeners) {
			connectionListener.onConnectionError();
		}
	}

	private void setupListeners() {
		// Reconnect events come from the manager returned by socket.io(), while connect,
		// disconnect and error events come from the socket itself.
		socket.io()
				.on("reconnect", args -> handleReconnect())
				.on("reconnect_attempt", args -> handleReconnecting());
		// A server-sent "unauthorized" event is reported to listeners as a connection error.
		socket.on("connect", args -> handleConnect())
				.on("connect_error", args -> handleConnectError())
				.on("disconnect", args -> handleDisconnect())
				.on(EVENT_UNAUTHORIZED, args -> handleUnauthorized());
	}

	@Override
	public void addConnectionListener(ConnectionListener connectionListener) {
		if (connectionListener == null) {
			throw new IllegalArgumentException("Connection listener must not be null.");
		}
		connectionListeners.add(connectionListener);
	}

	@Override
	public void removeConnectionListener(ConnectionListener connectionListener) {
		connectionListeners.remove(connectionListener);
	}

	@Override
	public void acquireConnection() {
		synchronized (this) {
			Log.d("EventManager", "Socket requested: currentCount = " + connectionCount);
			connectionCount++;
			Log.d("EventManager", "count increased to " + connectionCount);
			// Only the first acquirer connects; for example, three acquires call connect once, and
			// the later ones only raise the count to 2 and 3.
			if (connectionCount == 1) {
				if (!socket.connected()) {
					// If the socket is already connected, connecting stays false, but connect() is
					// still called.
					connecting = true;
				}
				Log.d("EventManager", "Socket ACTUALLY connecting");
				socket.connect();
			}
		}
	}

	@Override
	public void emit(String event, Object args) {
		// Events sent while not connected are dropped without any error.
		if (isConnected()) {
			socket.emit(event, args);
		}
	}

	@Override
	public void emitAuthentication() {
		synchronized (this) {
			if (socket != null && socket.connected() && authToken != null) {
				emit(EVENT_AUTHENTICATE, authToken);
			}
		}
	}

	@Override
	public boolean isConnected() {
		return socket != null && socket.connected();
	}

	@Override
	public boolean isConnecting() {
		return connecting;
	}

	@Override
	public void releaseConnection() {
		synchronized (this) {
			Log.d("EventManager", "Socket released: currentCount = " + connectionCount);
			// Extra releases at a count of 0 are ignored, so the count never goes negative.
			if (connectionCount > 0) {
				connectionCount--;
				Log.d("EventManager", "count reduced to " + connectionCount);
				// Disconnects only when the last holder releases; with a count of 3, two releases
				// leave the socket open.
				if (connectionCount == 0) {
					if (socket != null) {
						Log.d("EventManager", "Socket ACTUALLY disconnecting");
						socket.disconnect();
					}
				}
			}
		}
	}

	@Override
	public void subscribe(String event, Emitter.Listener listener) {
		// Listeners go straight onto the socket; unsubscribe must pass the same listener instance
		// to remove one.
		socket.on(event, listener);
	}

	@Override
	public void unsubscribe(String event, Emitter.Listener listener) {
		socket.off(event, listener);
	}

	public static final class Builder {
		private final String url;
		private OkHttpClient okHttpClient;
		private boolean reconnect;
		private boolean forceNew;
		private boolean enableSecurity;
		private String path;
		private JSONObject authToken;

		/**
		 * Defaults are automatic reconnection, forceNew, secure transport, path "/socket.io/" and
		 * no token. The url must be non-empty.
		 */
		public Builder(String url) {
			reconnect = true;
			forceNew = true;
			enableSecurity = true;
			path = "/socket.io/";
			authToken = null;
			if (StringUtils.isNullOrEmpty(url)) {
				throw new IllegalArgumentException("The url must not be null or empty.");
			}
			this.url = url;
		}

		private JSONObject createAuthToken(String token) {
			JSONObject authTokenObject = new JSONObject();
			try {
				// If put fails, the stack trace is printed and the object is returned without the
				// token.
				authTokenObject.put("token", token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return authTokenObject;
		}

		public Builder autoReconnection(boolean reconnect) {
			this.reconnect = reconnect;
			return this;
		}

		public SocketClient build() {
			return new RealSocketClient(this);
		}

		public Builder enableSecurity(boolean enableSecurity) {
			this.enableSecurity = enableSecurity;
			return this;
		}

		public Builder forceNew(boolean forceNew) {
			this.forceNew = forceNew;
			return this;
		}

		public Builder okHttpClient(OkHttpClient okHttpClient) {
			if (okHttpClient == null) {
				throw new IllegalArgumentException("okHttpClient == null");
			}
			this.okHttpClient = okHttpClient;
			return this;
		}

		public Builder path(String path) {
			if (StringUtils.isNullOrEmpty(path)) {
				throw new IllegalArgumentException("The path must not be null or empty.");
			}
			this.path = path;
			return this;
		}

		public Builder token(String token) {
			// A null token clears any earlier one, so the built client sends no authenticate
			// event.
			this.authToken = token != null ? this.createAuthToken(token) : null;
			return this;
		}
	}
}

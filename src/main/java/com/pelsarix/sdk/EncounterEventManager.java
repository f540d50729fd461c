package com.pelsarix.sdk;

/**
 * The session's socket, client and API for one place that follows encounter events.
 */
public final class EncounterEventManager {

    private final SocketClient socketClient;
    private final PagerClient pagerClient;
    private final CoroutinePagerApi coroutinePagerApi;

    EncounterEventManager(SocketClient socketClient, PagerClient pagerClient, CoroutinePagerApi coroutinePagerApi) {
        this.socketClient = socketClient;
        this.pagerClient = pagerClient;
        this.coroutinePagerApi = coroutinePagerApi;
    }
}

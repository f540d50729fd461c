package com.pelsarix.sdk;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents a Session for a PagerUser.
 */
public final class PagerSession implements Pager.ErrorListener {

    private final String authToken;
    private CoroutinePagerApi coroutinePagerApi;
    private EncounterEventManager encounterEventManager;
    private boolean isValid;
    private Location location;
    private final List<SessionListener> sessionListeners;
    private final Map<String, MessagesRepository> messagesRepositoryMap;
    private PagerClient pagerClient;
    private SocketClient socketClient;
    private PagerUser user;

    /**
     * createClients runs last because the socket builder reads authToken and SDKProvider.pagerApi
     * receives this session.
     */
    private PagerSession(PagerUser user, String authToken) {
        this.user = user;
        this.authToken = authToken;
        this.isValid = true;
        // location stays null until setLocation is called, so getLocation may return null.
        this.location = null;
        this.sessionListeners = new ArrayList<>();
        this.messagesRepositoryMap = new HashMap<>();
        createClients();
    }

    private void createClients() {
        PagerApi pagerApi = SDKProvider.pagerApi(this);
        coroutinePagerApi = new CoroutinePagerApi(pagerApi);
        pagerClient = new CoroutinePagerClient(coroutinePagerApi, SDKProvider.mixpanel());
        socketClient = new RealSocketClient.Builder(SDKProvider.apiCoreEndpoint())
                .okHttpClient(SDKProvider.safeOkHttpClient())
                .token(authToken)
                .autoReconnection(true)
                .enableSecurity(true)
                .forceNew(true)
                .build();
    }

    /**
     * Registers the session as SDKProvider's current one. PagerSDKActivity finishes with
     * EXPIRED_SESSION unless it finds a valid session there.
     */
    public static PagerSession createSession(String authToken, MeResponse meResponse) {
        PagerUser user = new PagerUser(meResponse);
        PagerSession session = new PagerSession(user, authToken);
        SDKProvider.pagerSession(session);

        return session;
    }

    /**
     * Adds a {@link SessionListener}
     * @param listener A {@link SessionListener}
     */
    public void addListener(SessionListener listener) {
        // Duplicates are kept. A listener added twice is notified twice and needs two
        // removeListener calls. PagerSDKActivity pairs this with removal in onPause.
        sessionListeners.add(listener);
    }

    public ArmorToken armorToken() {
        // Builds a new ArmorToken from authToken on every call.
        return ArmorToken.create(authToken);
    }

    public void configurationChanged() {
        PagerApi pagerApi = SDKProvider.pagerApi(this);
        // The new PagerApi is swapped into the existing CoroutinePagerApi. pagerClient, the event
        // manager and the repositories all hold that instance, so they see the change without
        // being rebuilt.
        coroutinePagerApi.setPagerApi(pagerApi);
    }

    /**
     * Clear the existing login information from the current application instance.
     *
     * @param callback The callback for this request
     */
    public void logout(final LogoutCallback callback) {
        ArgumentsUtil.checkNotNull(callback, "logout callback");
        pagerClient.logout(callback);
        // The repository cache is emptied, but the session is not invalidated and listeners are
        // not notified.
        messagesRepositoryMap.clear();
    }

    /**
     * Creates the Intent that shows the Appointment Detail screen
     * @param context The context to pass to Activity to show the new screen
     * @param appointmentId The id of the appointment to show the details for
     * @return The Intent that starts PagerSDKActivity
     */
    public Intent createAppointmentDetailIntent(Context context, String appointmentId) {
        // Checks run here, so the deprecated show* methods also fail on bad arguments before
        // SessionHelper is reached.
        ArgumentsUtil.checkNotNull(context, "context");
        ArgumentsUtil.checkNotNull(appointmentId, "appointment id");

        return PagerSDKActivity.createAppointmentDetailIntent(context, appointmentId);
    }

    /**
     * Creates the Intent that shows the Appointments screen
     * @param context The context to pass to Activity to show the new screen
     * @return The Intent that starts PagerSDKActivity
     */
    public Intent createAppointmentHistoryIntent(Context context) {
        ArgumentsUtil.checkNotNull(context, "context");
        return PagerSDKActivity.createAppointmentHistoryIntent(context);
    }

    /**
     * Creates a new encounter for a care provider to start messaging with the current user.
     *
     * @param encounterConfig the current user's symptoms to create the encounter with
     * @param addressResponse represents the address provided to create the encounter
     * @param callback The callback for this request
     */
    public void createEncounter(EncounterConfig encounterConfig,
                                AddressResponse addressResponse,
                                final EncounterCallback callback) {
        ArgumentsUtil.checkNotNull(encounterConfig, "encounterConfig");
        ArgumentsUtil.checkNotNull(callback, "encounter callback");
        // addressResponse is passed on unchecked and may be null.
        pagerClient.createEncounter(this, encounterConfig, addressResponse, callback);
    }

    /**
     * Creates the Intent that shows the Encounter History screen
     * @param context The context to pass to Activity to show the new screen
     * @return The Intent that starts PagerSDKActivity
     */
    public Intent createEncounterHistoryIntent(Context context) {
        ArgumentsUtil.checkNotNull(context, "context");
        return PagerSDKActivity.createEncounterHistoryIntent(context);
    }

    /**
     * Creates the Intent that shows the Encounter screen for the given {@link Encounter}
     * @param context The context to pass to Activity to show the new screen
     * @param encounter The encounter to show
     * @return The Intent that starts PagerSDKActivity
     */
    public Intent createEncounterIntent(Context context, Encounter encounter) {
        ArgumentsUtil.checkNotNull(context, "context");
        ArgumentsUtil.checkNotNull(encounter, "encounter");
        return PagerSDKActivity.createEncounterIntent(context, encounter);
    }

    /**
     * Creates the Intent that creates and shows an Encounter with the given configuration
     * @param context The context to pass to Activity
     * @param config The {@link EncounterConfig} to create the encounter with
     * @return The Intent that starts PagerSDKActivity
     */
    public Intent createEncounterIntent(Context context, EncounterConfig config) {
        ArgumentsUtil.checkNotNull(context, "context");
        ArgumentsUtil.checkNotNull(config, "encounter config");
        return PagerSDKActivity.createEncounterIntent(context, config);
    }

    /**
     * Loads properties for the user's current encounter, if one exists.
     *
     * @param callback The callback for this request
     */
    public void currentEncounter(final EncounterCallback callback) {
        ArgumentsUtil.checkNotNull(callback, "callback");
        pagerClient.currentEncounter(callback);
    }

    /**
     * Loads properties for the Encounter with the given identifier.
     *
     * @param encounterId The identifier of the encounter to load.
     * @param callback    The callback for this request
     */
    public void encounterById(final String encounterId,
                              final EncounterCallback callback) {
        ArgumentsUtil.checkNotNull(encounterId, "encounterId");
        ArgumentsUtil.checkNotNull(callback, "callback");
        pagerClient.encounterById(encounterId, callback);
    }

    /**
     * Loads a list of valid reasons a user could state for creating an encounter.
     *
     * @param callback The callback for this request
     */
    public void encounterReasons(EncounterReasonsCallback callback) {
        ArgumentsUtil.checkNotNull(callback, "callback");
        pagerClient.encounterReasons(callback);
    }

    public EncounterEventManager getEncounterEventManager() {
        // Created on first use, then reused for the rest of the session.
        if (encounterEventManager == null) {
            encounterEventManager = new EncounterEventManager(socketClient, pagerClient, coroutinePagerApi);
        }

        return encounterEventManager;
    }

    public Location getLocation() {
        return location;
    }

    public MessagesRepository getMessagesRepositoryForEncounter(Encounter encounter) {
        // Synchronized so two callers for the same encounter share one repository. Repositories
        // are keyed by encounter.identifier() and stay cached until logout. A null encounter
        // throws NullPointerException.
        synchronized(this) {
            Log.d("EventManager", "Trying to get a MessageRepository for Encounter: " + encounter);
            MessagesRepository messagesRepository = messagesRepositoryMap.get(encounter.identifier());

            if (messagesRepository == null) {
                Log.d("EventManager", "Need to create a new repository");
                RealMessageParser parser = new RealMessageParser();
                messagesRepository = new RealMessagesRepository(encounter, user, socketClient, parser, coroutinePagerApi);
                Log.d("EventManager", "Repository added to the map: " + encounter.identifier());
                messagesRepositoryMap.put(encounter.identifier(), messagesRepository);
            }

            return messagesRepository;
        }
    }

    public SocketClient getSocketClient() {
        return socketClient;
    }

    /**
     * Call this method to invalidate the current {@link PagerSession}.
     */
    public void invalidate() {
        // Operations are cancelled and the flag cleared before listeners are told, so a listener
        // handling onSessionInvalid already sees isValid false. Nothing in this class sets the
        // flag back to true.
        pagerClient.cancelOperations();
        isValid = false;
        notifySessionInvalid();
    }

    /**
     * @return <code>true</code> if the current PagerSession is invalid or <code>false</code> if otherwise
     */
    public boolean isNotValid() {
        return !isValid();
    }

    /**
     * @return <code>true</code> if the current PagerSession is valid or <code>false</code> if otherwise
     */
    public boolean isValid() {
        return isValid;
    }

    public void notifyEncounterCreated(Encounter encounter) {
        // Listeners are called in registration order on the caller's thread.
        for (SessionListener sessionListener : new ArrayList<>(sessionListeners)) {
            sessionListener.onCreateEncounter(this, encounter);
        }
    }

    public void notifyEncounterUpdated(Encounter encounter) {
        for (SessionListener sessionListener : new ArrayList<>(sessionListeners)) {
            sessionListener.onUpdateEncounter(this, encounter);
        }
    }

    public void notifySessionInvalid() {
        for (SessionListener sessionListener : new ArrayList<>(sessionListeners)) {
            sessionListener.onSessionInvalid(this);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // Any authentication failure reported to this ErrorListener ends the session through
        // invalidate.
        invalidate();
    }

    @Override
    public void onError(Throwable e) {
        // do nothing
    }

    /**
     * Removes a {@link SessionListener}
     * @param listener A {@link SessionListener}
     */
    public void removeListener(SessionListener listener) {
        sessionListeners.remove(listener);
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Shows the Appointment Detail screen
     * @param context The context to pass to Activity to show the new screen
     * @param appointmentId The id of the appointment to show the details for
     * @param callback The {@link RequestCallback} for this request
     */
    @Deprecated
    public void showAppointmentDetail(Context context, String appointmentId, RequestCallback callback) {
        // Delegates to createAppointmentDetailIntent, so its null checks apply.
        SessionHelper.checkAndInvoke(this, createAppointmentDetailIntent(context, appointmentId), callback);
    }

    /**
     * Shows the Appointments screen
     * @param context The context to pass to Activity to show the new screen
     * @param callback The {@link RequestCallback} for this request
     */
    @Deprecated
    public void showAppointmentHistory(Context context, RequestCallback callback) {
        SessionHelper.checkAndInvoke(this, createAppointmentHistoryIntent(context), callback);
    }

    /**
     * Shows the Encounter screen for the encounter indicated by the given {@link Encounter} object
     * @deprecated use {@link #createEncounterIntent(Context, Encounter)}
     *
     * @param context The context to pass to Activity to show the new screen
     * @param encounter The encounter to show
     * @param callback The {@link RequestCallback} for this request
     */
    @Deprecated
    public void showEncounter(Context context, Encounter encounter, RequestCallback callback) {
        SessionHelper.checkAndInvoke(this, createEncounterIntent(context, encounter), callback);
    }

    /**
     * Creates an encounter and shows the new Encounter on the screen with the given configuration
     * @deprecated use {@link #createEncounterIntent(Context, EncounterConfig)}
     *
     * @param context The context to pass to Activity
     * @param config The {@link EncounterConfig} to create the encounter with
     * @param callback The {@link RequestCallback} for this request
     */
    @Deprecated
    public void showEncounter(Context context, EncounterConfig config, RequestCallback callback) {
        SessionHelper.checkAndInvoke(this, createEncounterIntent(context, config), callback);
    }

    /**
     * Shows the Encounter History screen
     * @param context The context to pass to Activity to show the new screen
     * @param callback The {@link RequestCallback} for this request
     */
    @Deprecated
    public void showEncounterHistory(Context context, RequestCallback callback) {
        SessionHelper.checkAndInvoke(this, createEncounterHistoryIntent(context), callback);
    }

    /**
     * Loads the current user's unread messages count.
     *
     * @param callback The callback for this request
     */
    public void unreadMessagesCount(UnreadMessagesCountCallback callback) {
        ArgumentsUtil.checkNotNull(callback, "callback");
        pagerClient.unreadMessagesCount(callback);
    }

    /**
     * Updates the push notification token.
     *
     * @param pushToken unique push token from the device os.
     * @param callback informs when the async operation finishes.
     */
    public void updatePushNotificationToken(String pushToken, Pager.UpdatePushNotificationTokenCallback callback) {
        ArgumentsUtil.checkNotNull(pushToken, "pushToken");
        ArgumentsUtil.checkNotNull(callback, "callback");

        pagerClient.updatePushNotificationToken(pushToken, callback);
    }

    /**
     * @return the current authenticated PagerUser
     */
    public PagerUser user() {
        return user;
    }

    public void userAcceptConsentOfCare(boolean consentOfCare) {
        // The user is replaced, not mutated, with every other field copied over. Repositories
        // created earlier keep the user instance they were given.
        user = new PagerUser(
                user.id(),
                user.firstName(),
                user.lastName(),
                user.email(),
                consentOfCare,
                user.isGuest(),
                user.organization()
        );
    }
}

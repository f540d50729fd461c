/*
 * Holds the SDK's global state in static fields and sets it up in two phases. configureSDK resets
 * the previous setup and stores the local configuration, repositories and theme in SDKProvider,
 * and initializeSDK then loads the remote endpoint configuration on the shared coroutine scope.
 * Only a successful load stores the endpoints and tenant, registers the injections and sets
 * initialized. The one-argument setupWith stops after the first phase, so the first authenticate
 * call finishes initialization in "sync" mode before it runs the auth task. authenticate and
 * updateLanguage throw ILLEGAL_STATE_EXCEPTION when the SDK is not initialized and SDKProvider
 * holds no configuration.
 */
package com.pelsarix.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pelsarix.sdk.themeengine.ThemeEngine;
import com.pelsarix.sdk.themeengine.preferences.NavBar;
import com.pelsarix.sdk.themeengine.preferences.StatusBar;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * This class is main entry point to interact with Pager and must be the first run.
 * Should be initialized with {@link Pager#setupWith(PagerConfig)} or
 * {@link Pager#setupWith(PagerConfig, SetupCallback)}.
 *
 * @see PagerSession
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class Pager {

    // PagerActivity registers its finish receiver for this action with LocalBroadcastManager
    // between onResume and onPause.
    public final static String BROADCAST_FINISH_ACTIVITIES="com.pelsarix.sdk.broadcast.FINISH_ACTIVITIES";
    // Passed to MixpanelTracker each time configureTracks rebuilds the tracking engines.
    public final static String SDK_VERSION = "3.26.0";
    final static String ANDROID_DEVICE = "android";
    public final static String BROADCAST_CHAT_VISIBILITY = "com.pelsarix.sdk.broadcast.CHAT_VISIBILITY";
    public final static String BROADCAST_CHAT_VISIBILITY_EXTRA = "com.pelsarix.sdk.broadcast.CHAT_VISIBILITY_EXTRA";
    public final static String CURRENT_ENCOUNTER = "com.pelsarix.sdk.CURRENT_ENCOUNTER";
    // A single instance created once and thrown by both authenticate and updateLanguage.
    private static final IllegalStateException ILLEGAL_STATE_EXCEPTION = new IllegalStateException("You must call Pager.setupWith() before any other Pager methods");
    private static Context context;
    // Set to false by every configureSDK call and set to true only in the success callback of
    // initializeSDK, after the endpoints, tenant and injections are in place.
    private static boolean initialized = false;
    // Null when the builder got no theme, and a null theme turns the theme engine off in
    // configureThemeEngine; PagerActivity reads it through pagerUITheme().
    private static PagerUITheme pagerUITheme;
    // Created on demand by getCoroutineScope and shared by the auth and configuration tasks.
    // configureSDK passes it to CoroutineScopeKt.cancel before every new setup.
    private static CoroutineScope coroutineScope;

    /**
     * Configures Pager SDK singleton without loading the remote configuration.
     *
     * @param pagerConfig Your Pager initialization settings.
     * @see PagerConfig.Builder
     * @see Pager#setupWith(PagerConfig, SetupCallback)
     */
    public static void setupWith(final PagerConfig pagerConfig) {
        // Leaves initialized false and loads no remote configuration, so a later authenticate call
        // runs initializeSDK in "sync" mode first.
        configureSDK(pagerConfig);
    }

    /**
     * Initializes Pager SDK singleton.
     *
     * @param pagerConfig   Your Pager initialization settings.
     * @param callback Callback triggered when initialization completes
     * @see PagerConfig.Builder
     * @see Pager#setupWith(PagerConfig)
     */
    public static void setupWith(final PagerConfig pagerConfig, final SetupCallback callback) {
        // Checked before configureSDK runs, so this check comes before any existing state is
        // reset.
        ArgumentsUtil.checkNotNull(callback, "setup callback");
        configureSDK(pagerConfig);
        // Reads back the configuration that configureSDK has just stored. The mode string is used
        // only as a parameter of the tracked error event.
        initializeSDK(SDKProvider.configuration(), "async", callback);
    }

    private Pager() {
        // Static-only class: any instantiation fails, including a reflective one.
        throw new AssertionError();
    }

    /**
     * Authenticates a user. If the SDK is not initialized, it performs the setup based on
     * SDK settings set on startup (see {@link PagerConfig.Builder#build()}).
     *
     * @param authConfig Auth settings.
     * @param callback Auth result callback.
     */
    public static void authenticate(final AuthenticationConfig authConfig,
                                    final AuthenticationCallback callback) {
        ArgumentsUtil.checkNotNull(authConfig, "authentication config");
        ArgumentsUtil.checkNotNull(callback, "auth callback");
        Configuration configuration = SDKProvider.configuration();
        // Once initialized is true, this call skips the configuration check and goes straight to
        // authenticateUser.
        if (!initialized && configuration == null) throw ILLEGAL_STATE_EXCEPTION;
        if (!initialized) {
            // Lazy initialization: success goes on to the auth task, and a setup failure is passed
            // to the auth callback's onFailed.
            initializeSDK(configuration, "sync", new SetupCallback() {
                @Override
                public void onSuccess() {
                    authenticateUser(authConfig, callback);
                }

                @Override
                public void onFailed(PagerException exception) {
                    callback.onFailed(exception);
                }
            });
        } else {
            authenticateUser(authConfig, callback);
        }
    }

    private static void authenticateUser(AuthenticationConfig authConfig, final AuthenticationCallback callback) {

        // The auth task runs on the shared scope, so a later configureSDK cancels it along with
        // any configuration load. Its ResultCallback is adapted to the public
        // AuthenticationCallback.
        authConfig.getAuthTask(getCoroutineScope()).authenticate(new ResultCallback<PagerSession>() {
            @Override
            public void onSuccess(@NonNull PagerSession pagerSession) {
                callback.onSuccess(pagerSession);
            }

            @Override
            public void onError(@NonNull PagerException exception) {
                callback.onFailed(exception);
            }
        });
    }

    private static void cancelCoroutineScope() {
        // Cancelling makes isActive false for this scope, so the next getCoroutineScope call
        // builds a fresh MainScope.
        if (coroutineScope != null)
            CoroutineScopeKt.cancel(coroutineScope, null);
    }

    private static void checkManifestBaseUrl() {
        // Reads from the application context, so this must run after configureSDK has assigned the
        // context field.
        String customBaseUrl = ManifestUtils.getCustomManifestBaseUrl(context);
        if (customBaseUrl != null) {
            SDKProvider.customBaseUrl(customBaseUrl);
        }
    }

    // Resets and rebuilds the local SDK state; it loads nothing remote and leaves initialized
    // false until initializeSDK succeeds.
    private static void configureSDK(final PagerConfig pagerConfig) {
        ArgumentsUtil.checkNotNull(pagerConfig, "pager config");
        // Done first, so tasks started on the previous scope are cancelled before the
        // configuration and session they work with are replaced.
        cancelCoroutineScope();
        initialized = false;
        context = pagerConfig.context().getApplicationContext();
        Configuration configuration = ConfigurationFactory.obtainConfiguration(pagerConfig);
        // The session from the previous setup is dropped, so getCurrentSession returns whatever
        // SDKProvider reports after it is cleared until the next authentication.
        SDKProvider.clearPagerSession();
        SDKProvider.setConfiguration(configuration);
        // Runs after setConfiguration and may store a custom base URL read from the manifest.
        checkManifestBaseUrl();
        SDKProvider.errorListeners(pagerConfig.errorListeners());
        // Both repositories are built on the application context stored just above.
        SDKProvider.addressRepository(new AddressRepository(context));
        SDKProvider.locationRepository(new LocationRepository(context));
        pagerUITheme = pagerConfig.pagerUITheme();
        // Called even when the theme is null; the engine is then created with no overrides and
        // disabled.
        configureThemeEngine(context, pagerUITheme);
    }

    /**
     * @hide
     */
    public static void configureThemeEngine(Context context, PagerUITheme pagerUITheme) {
        // Each Kotlin builder lambda must return Unit.INSTANCE explicitly when written in Java.
        ThemeEngine.Companion.create(context, prefs ->{
            prefs.setColors(themeColors -> {
                // Every section checks the theme for null on its own, so a null theme leaves the
                // engine's defaults unchanged.
                if (pagerUITheme != null) {
                    themeColors.setPrimaryColor(pagerUITheme.primaryColor());
                    themeColors.setOnPrimaryColor(pagerUITheme.onPrimaryColor());
                    themeColors.setBackgroundColor(pagerUITheme.backgroundColor());
                    themeColors.setOnBackgroundColor(pagerUITheme.onBackgroundColor());
                    // Toolbar Theme
                    PagerUIConfigToolbar pagerUIConfigToolbar = pagerUITheme.pagerUIConfigToolbar();
                    themeColors.setToolbarBackgroundColor(pagerUIConfigToolbar.backgroundColor());
                    themeColors.setToolbarTitleColor(pagerUIConfigToolbar.titleTextColor());
                    themeColors.setToolbarIconsColor(pagerUIConfigToolbar.iconsColor());
                }
                return Unit.INSTANCE;
            });
            prefs.setSystemUiColors(systemUiColors -> {
                if (pagerUITheme != null) {
                    PagerUIConfigStatusBar pagerUIConfigStatusbar = pagerUITheme.pagerUIConfigStatusbar();
                    // Bar colors are overridden only when the config sets one; otherwise the
                    // engine keeps its default for that bar.
                    if (pagerUIConfigStatusbar.color() != null) {
                        systemUiColors.setStatusBar(new StatusBar(pagerUIConfigStatusbar.color(),
                                pagerUIConfigStatusbar.foregroundStyle().value()));
                    }
                    PagerUIConfigNavBar pagerUIConfigNavBar = pagerUITheme.pagerUIConfigNavBar();
                    if (pagerUIConfigNavBar.color() != null) {
                        systemUiColors.setNavigationBar(new NavBar(pagerUIConfigNavBar.color(),
                                pagerUIConfigNavBar.foregroundStyle().value()));
                    }
                }
                return Unit.INSTANCE;
            });
            prefs.setFonts(fonts -> {
                if (pagerUITheme != null) {
                    final PagerUIConfigFont.Font pagerLightFont = pagerUITheme.pagerUIConfigFont().lightFont();
                    final PagerUIConfigFont.Font pagerRegularFont = pagerUITheme.pagerUIConfigFont().regularFont();
                    final PagerUIConfigFont.Font pagerMediumFont = pagerUITheme.pagerUIConfigFont().mediumFont();
                    fonts.setLightFont(pagerLightFont.name());
                    fonts.setRegularFont(pagerRegularFont.name());
                    fonts.setMediumFont(pagerMediumFont.name());
                }
                return Unit.INSTANCE;
            });
            prefs.setButtons(buttons -> {
                if (pagerUITheme != null) {
                    PagerUIConfigButton configButton = pagerUITheme.configButton();
                    buttons.setCornerRadius(configButton.cornerRadius());
                    // The engine takes the button height as a float, so the configured value is
                    // cast.
                    buttons.setHeight((float) configButton.height());
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        ThemeEngine themeEngine = ThemeEngine.get();
        // PagerActivity reads this flag to decide whether to apply Pager_Theme_Default and to tint
        // the system UI.
        themeEngine.setEnabled(pagerUITheme != null);
        // The delegate and decorators are added again on each call to this method.
        ThemeEngine.addCustomDelegates(new PagerViewInflaterDelegate());
        ThemeEngine.addDecorators(new PagerTextViewTintDecorator());
        ThemeEngine.addDecorators(new PagerTextInputEditTextTintDecorator());
        ThemeEngine.addDecorators(new PagerImageViewTintDecorator());
    }

    // Clears all tracking engines and adds back the most-recent-track engine and a Mixpanel engine
    // built with the given configuration. clearAll is true during initialization and false on a
    // language change, which keeps the recorded recent tracks.
    private static void configureTracks(Configuration configuration, boolean clearAll) {
        Tracker.reset();
        if (clearAll)
            SDKProvider.mostRecentTracks().clear();

        Tracker.addEngine(new MostRecentTrackEngine());
        // Uses the Mixpanel instance that SDKProvider holds; initializeSDK stores a new one just
        // before calling this method.
        Tracker.addEngine(new MixpanelTracker(SDKProvider.mixpanel(), configuration, SDK_VERSION));
    }

    // Creates the shared scope lazily, and replaces it whenever CoroutineScopeKt.isActive returns false for the
    // current one.
    private static CoroutineScope getCoroutineScope() {
        // Example: after configureSDK cancels the old scope, isActive returns false, so the next
        // auth or config task gets a new MainScope.
        if (coroutineScope == null || !CoroutineScopeKt.isActive(coroutineScope))
            coroutineScope = CoroutineScopeKt.MainScope();

        return coroutineScope;
    }

    /**
     * Returns the current user session.
     *
     * @return the session or {@code null} if user isn't authenticated (see {@link  Pager#authenticate})
     * @see PagerSession
     */
    public static PagerSession getCurrentSession() {
        // configureSDK clears this session on each setup.
        return SDKProvider.pagerSession();
    }

    // Rebuilds tracking, then loads the version and endpoint configuration. setupMode ("async"
    // from setupWith, "sync" from authenticate) only labels the error event.
    private static void initializeSDK(Configuration configuration, final String setupMode,
                                      final SetupCallback setupCallback) {
        // Must come before configureTracks, because the MixpanelTracker reads this instance from
        // SDKProvider.
        SDKProvider.mixpanel(new Mixpanel(context));
        configureTracks(configuration, true);
        new LoadVersionAndConfigTask(SDKProvider.coroutineSdkApi(), getCoroutineScope())
                .exec(configuration, new ResultCallback<EndpointConfiguration>() {
                    @Override
                    public void onSuccess(@NonNull EndpointConfiguration result) {
                        // The endpoints, tenant and injections are set before the flag and the
                        // callback, so code started from onSuccess, such as authenticateUser,
                        // already finds them.
                        SDKProvider.endpoints(result.getEndpoints());
                        SDKProvider.tenant(result.getTenant());
                        registerInjections();
                        initialized = true;
                        setupCallback.onSuccess();
                    }

                    @Override
                    public void onError(@NonNull PagerException exception) {
                        // initialized stays false on failure, so a later authenticate call tries
                        // initialization again.
                        Tracker.event(TrackEvent.SDK_INIT_ERROR)
                                .putParam("setup mode", setupMode)
                                .withThrowable(exception)
                                .track();
                        setupCallback.onFailed(exception);
                    }
                });
    }

    /**
     * Indicates if Pager SDK is initialized
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * @hide
     */
    public static PagerUITheme pagerUITheme() {
        return pagerUITheme;
    }

    /**
     * Register your dependency injection for a given class
     */
    private static void registerInjections() {
        // Runs again on every successful initialization, registering the same class-to-provider
        // mappings each time.
        Injector.register(AppointmentsFragment.class, new AppointmentsFragment.Provider());
        Injector.register(AppointmentDetailFragment.class, new AppointmentDetailProvider());
        Injector.register(ChatImageDetailActivity.class, new ChatImageDetailActivity.Provider());
        Injector.register(EncounterFragment.class, new EncounterFragment.Provider());
        Injector.register(EncounterHistoryFragment.class, new EncounterHistoryFragment.Provider());
        Injector.register(EncounterHistoryView.class, new EncounterHistoryView.Provider());
        Injector.register(ChatHistoryFragment.class, new ChatHistoryFragment.Provider());
        Injector.register(AppointmentsView.class, new AppointmentsView.Provider());
        Injector.register(SearchProvidersView.class, new SearchProvidersView.Provider());
        Injector.register(TermsOfServiceAcceptFragment.class, new TermsOfServiceAcceptFragment.Provider());
        Injector.register(StaticMapImageView.class, new StaticMapImageView.Provider());
        Injector.register(DocumentFragment.class, new DocumentFragment.Provider());
        Injector.register(TermsOfServiceViewerFragment.class, new TermsOfServiceViewerFragment.Provider());
        Injector.register(PrivacyPolicyViewerFragment.class, new PrivacyPolicyViewerFragment.Provider());
        Injector.register(InputListFragment.class, new InputListFragment.Provider());
        Injector.register(InputListWithSearchFragment.class, new InputListWithSearchFragment.Provider());
        Injector.register(FeedbackSurveyFragment.class, new FeedbackSurveyFragment.Provider());
        Injector.register(SearchProvidersFragment.class, new SearchProvidersFragment.Provider());
        Injector.register(SearchProviderDetailFragment.class, new SearchProviderDetailFragment.ProviderInject());
        Injector.register(PagerVideoCallActivity.class, new PagerVideoCallActivity.Provider());
        Injector.register(TriageHistoryView.class, new TriageHistoryView.Provider());
    }

    /**
     * Changes the language that SDK interface will use
     *
     * @param newLanguage the new language
     * @see Language
     */
    public static void updateLanguage(final Language newLanguage) {
        ArgumentsUtil.checkNotNull(newLanguage, "language");

        // The event is tracked before the state check, so it is recorded even when the call then
        // throws.
        Tracker.event(TrackEvent.SDK_UPDATE_LANGUAGE).track();
        Configuration configuration = SDKProvider.configuration();
        if (!initialized && configuration == null) throw ILLEGAL_STATE_EXCEPTION;
        // Changes the stored configuration object in place and then stores it back in SDKProvider.
        configuration.setLanguage(newLanguage);
        SDKProvider.setConfiguration(configuration);
        // Rebuilds the Mixpanel engine with the new configuration while keeping the recorded
        // recent tracks.
        configureTracks(configuration, false);
        if (SDKProvider.pagerSession() != null) {
            PagerSession pagerSession = SDKProvider.pagerSession();
            // Lets an active session react to the language change; when no session exists, only
            // the configuration changes.
            pagerSession.configurationChanged();
        }
    }

    /**
     * Callback to be used for library error handling.
     */
    public interface ErrorListener {
        /**
         * Each callback is turned into a tracker event, and the error callback attaches the
         * throwable.
         */
        ErrorListener INTERNAL = new ErrorListener() {
            @Override
            public void onAuthenticationFailed() {
                Tracker.event(TrackEvent.SDK_CONSUMED_SESSION_INVALIDATED).track();
            }

            @Override
            public void onError(@NonNull Throwable error) {
                Tracker.event(TrackEvent.PAGER_SDK_EVENT_ERROR)
                        .withThrowable(error)
                        .track();
            }
        };

        /**
         * It will notify when SDK session was declined for internal reasons,
         * indicating it needs a new valid authentication to function properly again.
         *
         */
        void onAuthenticationFailed();

        /**
         * It will notify the exception listener of any consumed error.
         */
        void onError(@NonNull Throwable error);
    }

    /**
     * @hide
     * <p>The callback interface to update the push notification token</p>
     */
    public interface UpdatePushNotificationTokenCallback {
        /**
         * Called when the token updates successfully
         */
        void onSuccess();

        /**
         * Called when an error occurred while updating the push notification token
         */
        void onFailed(PagerException exception);
    }
}

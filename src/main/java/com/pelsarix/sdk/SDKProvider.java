/*
 * Static service locator for the SDK. Setters store configuration, endpoints, keys, repositories
 * and the current session, and factory methods build API clients from them. HTTP clients are
 * created lazily and cached; setConfiguration() drops them when it replaces a configuration, so
 * the next use rebuilds them with the new settings. Session changes go through
 * clearPagerSession(), which also discards the image downloaders built with the old session's
 * token. Configuration must be set before headers or the pinned client are built, since those read
 * it without a null check.
 */
package com.pelsarix.sdk;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import com.squareup.picasso.OkHttp3Downloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SDKProvider<T> implements Injector.Provider<T> {

    /**
     * This list is shared by every RealPagerApi built here. After errorListeners() it starts with
     * INTERNAL, and pagerSession() appends the current session.
     */
    private static final List<Pager.ErrorListener> ERROR_LISTENERS = new ArrayList<>();
    private static final List<Map<String, Map<String, Object>>> RECENT_TRACKS = new ArrayList<>();

    private static Configuration configuration;
    private static PagerSession pagerSession;
    private static String tenant;
    private static Endpoints endpoints;
    private static Keys keys;
    private static String customBaseUrl = null;

    private static HttpClient httpClient;
    private static AddressRepository addressRepository;
    private static LocationRepository locationRepository;
    private static Mixpanel mixpanel;

    private static ImageDownloader avatarDownloader;
    private static ImageDownloader imageDownloader;
    private static OkHttpClient unsafeOkHttpClient;
    private static OkHttpClient safeOkHttpClient;

    public static Configuration configuration() {
        return configuration;
    }

    public static void setConfiguration(Configuration configuration) {
        // Only a replacement clears the cached clients, since the first configuration has none to
        // drop.
        if (SDKProvider.configuration != null) {
            httpClient = null;
            unsafeOkHttpClient = safeOkHttpClient = null;
        }
        SDKProvider.configuration = configuration;
    }

    public static AddressRepository addressRepository() {
        return addressRepository;
    }

    public static void addressRepository(AddressRepository addressRepository) {
        SDKProvider.addressRepository = addressRepository;
    }

    /**
     * Authorized requests carry eight headers: Authorization, x-pager-api-key and the six from
     * basicHeaders().
     */
    public static Map<String, String> authorizedHeaders(ArmorToken token) {
        final Map<String, String> headers = new HashMap<>();
        // The token is joined through its toString(), and fullHeaders() adds its keys after this
        // one.
        headers.put("Authorization", "Bearer " + token);
        headers.putAll(fullHeaders());
        return headers;
    }

    public static Map<String, String> authorizedHeaders(PagerSession session) {
        return authorizedHeaders(session.armorToken());
    }

    public static Endpoints endpoints() {
        return endpoints;
    }

    public static void endpoints(Endpoints endpoints) {
        SDKProvider.endpoints = endpoints;
    }

    public static Keys keys() {
        return keys;
    }

    public static void keys(Keys keys) {
        SDKProvider.keys = keys;
    }

    public static LocationRepository locationRepository() {
        return locationRepository;
    }

    public static void locationRepository(LocationRepository locationRepository) {
        SDKProvider.locationRepository = locationRepository;
    }

    public static Mixpanel mixpanel() {
        return mixpanel;
    }

    public static void mixpanel(Mixpanel mixpanel) {
        SDKProvider.mixpanel = mixpanel;
    }

    public static PagerApi pagerApi() {
        // Each call builds a new client with the current session's token, so a client made before
        // a session change keeps the old headers.
        return new RealPagerApi(apiCoreEndpoint(), authorizedHeaders(pagerSession()), httpClient(), ERROR_LISTENERS);
    }

    public static PagerApi pagerApi(PagerSession session) {
        return new RealPagerApi(apiCoreEndpoint(), authorizedHeaders(session), httpClient(), ERROR_LISTENERS);
    }

    public static PagerSession pagerSession() {
        return pagerSession;
    }

    public static void pagerSession(PagerSession pagerSession) {
        // Invalidates a previous session that is still valid and removes it from the listeners,
        // then stores and registers the new one.
        clearPagerSession();
        SDKProvider.pagerSession = pagerSession;
        ERROR_LISTENERS.add(pagerSession);
    }

    public static PagerUser pagerUser() {
        // Throws NullPointerException when no session is set.
        return pagerSession.user();
    }

    public static void tenant(String sdkTenant) {
        tenant = sdkTenant;
    }

    /**
     * Clearing the list also drops any session added by pagerSession(), so calling this after
     * pagerSession() leaves that session unregistered.
     */
    public static void errorListeners(List<Pager.ErrorListener> errorListenersList) {
        ERROR_LISTENERS.clear();
        ERROR_LISTENERS.add(Pager.ErrorListener.INTERNAL);
        ERROR_LISTENERS.addAll(errorListenersList);
    }

    public static void customBaseUrl(String customBaseUrl) {
        SDKProvider.customBaseUrl = customBaseUrl;
    }

    private static String apiKey() {
        return configuration.apiKey();
    }

    private static String appId() {
        return configuration.appId();
    }

    private static String pagerLanguageHeader() {
        return LocaleUtils.toPagerLanguageHeader(configuration.locale());
    }

    private static String appVersion() {
        return configuration.appVersion();
    }

    public static String osVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    private static HttpClient httpClient() {
        if (httpClient == null) {
            httpClient = new OkClient(safeOkHttpClient());
        }
        return httpClient;
    }

    private static OkHttpClient unsafeOkHttpClient() {
        if (unsafeOkHttpClient == null) {
            unsafeOkHttpClient = buildOkHttpClient(false);
        }
        return unsafeOkHttpClient;
    }

    public static OkHttpClient safeOkHttpClient() {
        if (safeOkHttpClient == null) {
            // Pinning is on unless the configuration disables it, and this line needs a
            // configuration to be set.
            safeOkHttpClient = buildOkHttpClient(!configuration.isCertificatePinningDisabled());
        }
        return safeOkHttpClient;
    }

    private static OkHttpClient buildOkHttpClient(boolean enableCertificatePinning) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (enableCertificatePinning) {
            final Pinning prodPinning = new PagerProductionPinning();
            final Pinning sandboxPinning = new PagerDevelopmentPinning();
            // Pins both the production and the development host patterns, each with its own pin
            // list. OkHttp does not pin hosts that match neither pattern.
            final CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add(
                            prodPinning.wildcard(),
                            pins(prodPinning))
                    .add(
                            sandboxPinning.wildcard(),
                            pins(sandboxPinning))
                    .build();
            builder.certificatePinner(certificatePinner);
        }
        return builder.build();
    }

    private static String[] pins(Pinning pinning) {
        return pinning.pins().toArray(new String[pinning.pins().size()]);
    }

    public static void clearPagerSession() {
        if (pagerSession != null) {
            if (pagerSession.isValid()) {
                pagerSession.invalidate();
            }
            ERROR_LISTENERS.remove(pagerSession);
        }
        pagerSession = null;
        // Both downloaders get the old session's token through okHttp3Downloader(). They are
        // dropped here so the next call rebuilds them for the next session.
        avatarDownloader = null;
        imageDownloader = null;
    }

    public static String apiCoreEndpoint() {
        try {
            return endpoints.core().toString();
        } catch (MalformedURLException | NullPointerException e) {
            throw new IllegalArgumentException("Api core endpoint doesn't exists.", e);
        }
    }

    public static ImageDownloader avatarDownloader(Context context) {
        // Cached until clearPagerSession(). The first caller's context and theme decide the
        // default avatar.
        if (avatarDownloader == null) {
            Drawable defaultAvatar = defaultAvatar(context);
            avatarDownloader = new PicassoImageDownloader.Builder(context)
                    .defaultDrawable(defaultAvatar)
                    .downloader(okHttp3Downloader())
                    .build();
        }
        return avatarDownloader;
    }

    public static ImageDownloader imageDownloader(Context context) {
        if (imageDownloader == null) {
            imageDownloader = new PicassoImageDownloader.Builder(context)
                    .downloader(okHttp3Downloader())
                    .build();
        }
        return imageDownloader;
    }

    private static Drawable defaultAvatar(Context context) {
        // Uses the theme's incoming-chat avatar when a UI theme is set, and otherwise the bundled
        // neutral avatar.
        return Pager.pagerUITheme() != null
                ? Pager.pagerUITheme().pagerUIConfigChat().defaultIncomingAvatar()
                : context.getResources().getDrawable(R.drawable.pager_ic_avatar_neutral,
                        context.getTheme());
    }

    public static SdkApi sdkApi() {
        // Uses the unpinned client alongside the pinned one, with basic headers that lack both the
        // API key and a token.
        return new RealSdkApi(baseURL(), unsafeHttpClient(), httpClient(), basicHeaders());
    }

    public static AuthenticationApi authenticationApi() {
        // Sends the API key and the tenant but no bearer token.
        return new RealAuthenticationApi(httpClient(), apiCoreEndpoint(), fullHeaders(), tenant);
    }

    private static HttpClient unsafeHttpClient() {
        // Unlike httpClient(), this wraps the cached unpinned OkHttpClient in a new OkClient on
        // every call.
        return new OkClient(unsafeOkHttpClient());
    }

    private static OkHttp3Downloader okHttp3Downloader() {
        // Requires a current session, and the interceptor is given this session's token when the
        // downloader is built.
        final ArmorToken armorToken = pagerSession().armorToken();
        final AuthorizationInterceptor authInterceptor = new AuthorizationInterceptor(armorToken, endpoints());
        // newBuilder() keeps the pinned client's settings, including its certificate pinner, and
        // adds the interceptor on top.
        return new OkHttp3Downloader(safeOkHttpClient().newBuilder()
                .addInterceptor(authInterceptor)
                .build());
    }

    private static Map<String, String> basicHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put("Client-Type", "<client-type-id>");
        headers.put("x-pager-sdk-version", "3.26.0");
        headers.put("x-pager-app-id", appId());
        headers.put("x-pager-language", pagerLanguageHeader());
        headers.put("x-pager-os-version", osVersion());
        headers.put("x-pager-app-version", appVersion());
        return headers;
    }

    private static Map<String, String> fullHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put("x-pager-api-key", apiKey());
        headers.putAll(basicHeaders());
        return headers;
    }

    private static String baseURL() {
        // A custom base URL, when set, replaces the default SDK API URL used by sdkApi().
        return customBaseUrl != null ? customBaseUrl : "https://sdk-api.example/sdk/";
    }

    public static String googleKey() {
        // Fails early with a clear message, rather than a NullPointerException, when keys were
        // never set.
        if (keys == null) {
            throw new RuntimeException("Keys should be load before calling this method");
        }
        return keys.googleKey();
    }

    private static String schedulingEndpoint() {
        try {
            // Unlike in apiCoreEndpoint(), missing endpoints surface here as a
            // NullPointerException.
            return endpoints.scheduling().toString();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String stashEndpoint() {
        try {
            if (false) {
                throw (MalformedURLException) null;
            }
            return endpoints.stash().toString();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static StashApi stashApi() {
        // Reads the current session's token each time it is built, and every coroutineStashApi()
        // call builds a new one.
        return new RealStashApi(authorizedHeaders(pagerSession()), stashEndpoint(), httpClient());
    }

    public static void addRecentTrack(Map<String, Map<String, Object>> track) {
        RECENT_TRACKS.add(track);
    }

    public static List<Map<String, Map<String, Object>>> mostRecentTracks() {
        // Returns the live list, so callers see later additions and can change its contents.
        return RECENT_TRACKS;
    }

    public static CoroutineSdkApi coroutineSdkApi() {
        return new CoroutineSdkApi(sdkApi());
    }

    public static CoroutineSchedulingApi coroutineSchedulingApi() {
        // Each call builds new wrappers with the current session's headers.
        return new CoroutineSchedulingApi(new SchedulingApi(
                schedulingEndpoint(), authorizedHeaders(pagerSession()), httpClient()));
    }

    public static CoroutinePagerApi coroutinePagerApi() {
        return new CoroutinePagerApi(pagerApi());
    }

    public static CoroutineStashApi coroutineStashApi() {
        return new CoroutineStashApi(stashApi());
    }
}

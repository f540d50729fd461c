/*
 * Reports a signed-in session to Mixpanel. It identifies the user by id, sets profile properties
 * taken from the SDK configuration, the device and the session, and then increments an auth
 * counter.
 */
package com.pelsarix.sdk

class MixpanelSessionReporter internal constructor(
    private val mixpanel: Mixpanel,
    private val pushToken: String?
) {
    fun report(pagerSession: PagerSession, authMode: String) {
        val osVersion = SDKProvider.osVersion()
        val configuration = SDKProvider.configuration()
        val apiKey = configuration.apiKey()
        val appId = configuration.appId()
        val appVersion = configuration.appVersion()
        val sdkLanguage = configuration.locale().toLanguageTag()
        val userId = pagerSession.user().id()
        val orgName = pagerSession.user().organization().name()

        // Identifies by the session user's id, the same value stored under sdk-user.
        mixpanel.identify(userId)
        val props = HashMap<String, String?>().apply {
            put("sdk-platform", "android")
            put("sdk-version", "3.26.0")
            put("sdk-platform-version", mixpanel.sdkPlatformVersion())
            put("os-version", osVersion)
            put("sdk-api-key", apiKey)
            put("app-identifier", appId)
            put("app-version", appVersion)
            put("sdk-language", sdkLanguage)
            put("sdk-user", userId)
            put("org name", orgName)
            // The push token may be null, and the map accepts null values.
            put("push token", pushToken)
            put("auth mode", authMode)
        }
        mixpanel.addPeopleParams(props)
        // Runs on every call, so the count grows by one for each report.
        mixpanel.increment("auth count")
    }
}

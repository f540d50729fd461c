package com.pelsarix.sdk;

/**
 * The SDK bootstrap calls: the supported versions and the configuration for an API key.
 */
public interface SdkApi {

    ConfigurationResponseBody configuration(String apiKey);

    VersionCheckResponseBody versionCheck();
}

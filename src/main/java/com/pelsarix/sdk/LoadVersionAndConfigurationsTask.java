/*
 * Checks the server's minimum SDK version, then fetches the configuration for the API key and
 * turns it into endpoints plus tenant, emitted as one Pair.
 */
package com.pelsarix.sdk;

import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Observable;

public final class LoadVersionAndConfigurationsTask {
    public final RxSdkApi rxSdkApi;

    public LoadVersionAndConfigurationsTask(RxSdkApi rxSdkApi) {
        this.rxSdkApi = rxSdkApi;
    }

    public Observable<Pair<Endpoints, String>> exec(Configuration configuration) {
        return rxSdkApi.versionCheck()
            .flatMapCompletable(response -> {
                String minVersion = response.minVersion();
                // When Version's isLowerThan puts the built-in "2.8.0" below the server's
                // minVersion, the chain fails with PagerError.UPGRADE_REQUIRED, which wraps an
                // UpgradeRequiredException.
                if (new Version("2.8.0").isLowerThan(minVersion)) {
                    UpgradeRequiredException error = new UpgradeRequiredException();
                    return Completable.error(new PagerException(PagerError.UPGRADE_REQUIRED, error));
                } else {
                    return Completable.complete();
                }
            })
            .andThen(rxSdkApi.configuration(configuration.apiKey()).toObservable())
            .map(response -> {
                ConfigurationResponseBody.BaseUrls baseUrls = response.baseUrls();
                String tenant = response.tenant();
                // The base URLs from the response become PagerEndpoints, and the tenant travels
                // beside them in the Pair.
                Endpoints endpoints = new PagerEndpoints(baseUrls);
                return new Pair<>(endpoints, tenant);
            });
    }
}

package com.pelsarix.sdk;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * The SDK bootstrap calls of SdkApi as Rx types.
 */
public interface RxSdkApi {
  Single<VersionCheckResponseBody> versionCheck();

  Maybe<ConfigurationResponseBody> configuration(String apiKey);
}

/*
 * Adapts the blocking SdkApi to RxJava: versionCheck becomes a Single, and configuration becomes a
 * Maybe that forwards the api key through callConfiguration. configuration is the only call in
 * this class that is given an exception handler, SdkConfigurationsExceptionHandler.
 */
package com.pelsarix.sdk;

import io.reactivex.Maybe;
import io.reactivex.Single;

public final class RealRxSdkApi extends RxApi implements RxSdkApi {
  public final SdkApi sdkApi;

  public RealRxSdkApi(SdkApi sdkApi) {
    this.sdkApi = sdkApi;
  }

  @Override public Single<VersionCheckResponseBody> versionCheck() {
    return callableSingle(this.sdkApi::versionCheck);
  }

  @Override public Maybe<ConfigurationResponseBody> configuration(String apiKey) {
    return callableMaybe(()->callConfiguration(apiKey), new SdkConfigurationsExceptionHandler());
  }

  private ConfigurationResponseBody callConfiguration(
      String apiKey) throws HttpException, NetworkException, UnauthorizedException {
    return this.sdkApi.configuration(apiKey);
  }
}

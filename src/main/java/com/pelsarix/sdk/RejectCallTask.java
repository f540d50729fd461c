/*
 * Asks RxPagerApi to reject a triage's call, with reason "PERMISSIONS" when permissions are
 * missing and "USER" otherwise, returned as an Observable that completes without items.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

public final class RejectCallTask {

  public final RxPagerApi rxPagerApi;

  public RejectCallTask(RxPagerApi rxPagerApi) {
    this.rxPagerApi = rxPagerApi;
  }

  public Observable<Void> exec(String triageId, boolean isMissingPermissions) {
    String reason = isMissingPermissions ? "PERMISSIONS" : "USER";
    return rxPagerApi.rejectCall(triageId, reason).toObservable();
  }
}

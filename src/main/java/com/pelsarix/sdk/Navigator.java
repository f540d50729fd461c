/*
 * Builds intents that open PagerSDKActivity on a given screen and hands them to a RequestCallback
 * instead of starting them. Most show methods first validate the session and report any
 * PagerException through onFailed. The matching buildIntentFor method puts the screen's enum name
 * under the TYPE_OF_SCREEN extra, plus any data that screen needs. showEncounter skips validation
 * and asks Pager for the current encounter instead. When none exists it tries to create one, and
 * falls back to the terms or document screen when creation reports those errors.
 */
package com.pelsarix.sdk;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
  /**
   * Prevents instances of this class.
   */
  public Navigator() {
    // Any call throws AssertionError, so the class is used only through its static members.
    throw new AssertionError();
  }
  public static void showPaymentMethod(PagerSession pagerSession, Activity activity,
      RequestCallback callback) {
    try {
      // If validate throws PagerException, onReady is skipped and onFailed receives the exception.
      SessionHelper.validate(pagerSession, InternalTrackEvent.PAGER_SDK_EVENT_ERROR);
      callback.onReady(buildIntentForPaymentMethod(activity));
    } catch (PagerException pagerException) {
      callback.onFailed(pagerException);
    }
  }
  public static Intent buildIntentForPaymentMethod(Activity activity) {
    // The extra holds Screen.PAYMENTS.name(), so renaming that enum constant changes the value the
    // activity receives.
    return new Intent(activity, PagerSDKActivity.class).putExtra("com.pelsarix.sdk:TYPE_OF_SCREEN",
        Screen.PAYMENTS.name());
  }

  public static void showEncounter(final PagerSession pagerSession, final Activity activity,
      final EncounterContext context, final RequestCallback callback) {
    Pager.currentEncounter(pagerSession, new EncounterCallback() {
        @Override public void onSuccess(Encounter encounter) {
          callback.onReady(buildIntentForEncounter(activity, encounter));
        }

        @Override public void onError(PagerException e) {
          // Only ENCOUNTER_NOT_FOUND leads to creating an encounter, and every other lookup error
          // goes straight to onFailed.
          if (e.error() == PagerError.ENCOUNTER_NOT_FOUND) {
              Pager.createEncounter(pagerSession, context, new EncounterCallback() {
                  @Override public void onSuccess(Encounter encounter) {
                      callback.onReady(buildIntentForEncounter(activity, encounter));
                  }

                  @Override public void onError(PagerException e) {
                      SDKError error = e.error();
                      // A failed creation can still end in onReady. TERMS_OF_SERVICE_REQUIRED
                      // opens the terms screen, and DOCUMENT_REQUIRED opens the document screen
                      // carrying the error data, both with the encounter context.
                      if (error == PagerError.TERMS_OF_SERVICE_REQUIRED) {
                          callback.onReady(buildIntentForEncounterAndTOS(activity, context));
                      } else if (error == PagerError.DOCUMENT_REQUIRED) {
                          PagerErrorData data = e.pagerErrorData();
                          callback.onReady(buildIntentForDocument(activity, context, data));
                      } else {
                          callback.onFailed(e);
                      }
                  }
              });
          } else {
            callback.onFailed(e);
          }
        }
      });
  }

  public static Intent buildIntentForEncounterAndTOS(Activity activity,
      EncounterContext context) {
    // This is reached when creation failed, so it carries the encounter context rather than an
    // encounter.
    return new Intent(activity, PagerSDKActivity.class)
        .putExtra("com.pelsarix.sdk:TYPE_OF_SCREEN", Screen.TOS.name())
        .putExtra("com.pelsarix.sdk.CHAT_CONTEXT", context);
  }

  public static Intent buildIntentForEncounter(Activity activity,
      Encounter encounter) {
    return new Intent(activity, PagerSDKActivity.class)
        .putExtra("com.pelsarix.sdk:TYPE_OF_SCREEN", Screen.ENCOUNTER.name())
        .putExtra("com.pelsarix.sdk.CURRENT_ENCOUNTER", encounter);
  }

  public static Intent buildIntentForDocument(Activity activity,
      EncounterContext context, PagerErrorData data) {
    return new Intent(activity, PagerSDKActivity.class)
        .putExtra("com.pelsarix.sdk:TYPE_OF_SCREEN", Screen.REQUIRED_DOCUMENT.name())
        .putExtra("com.pelsarix.sdk.CHAT_CONTEXT", context)
        .putExtra("com.pelsarix.sdk:ERROR_DATA", data);
  }

  public static void showEncounterHistory(PagerSession pagerSession,
      Activity activity, RequestCallback callback) {
    try {
      SessionHelper.validate(pagerSession, InternalTrackEvent.PAGER_SDK_EVENT_ERROR);
      callback.onReady(buildIntentForEncounterHistory(activity));
    } catch (PagerException pagerException) {
      callback.onFailed(pagerException);
    }
  }
  public static Intent buildIntentForEncounterHistory(Activity activity) {
    return new Intent(activity, PagerSDKActivity.class).putExtra("com.pelsarix.sdk:TYPE_OF_SCREEN",
        Screen.ENCOUNTER_HISTORY.name());
  }

  public static void showAppointmentDetail(PagerSession pagerSession, Activity activity, String appointmentId,
      RequestCallback callback) {
    try {
      SessionHelper.validate(pagerSession, InternalTrackEvent.PAGER_SDK_EVENT_ERROR);
      callback.onReady(buildIntentForAppointmentDetail(activity, appointmentId));
    } catch (PagerException pagerException) {
      callback.onFailed(pagerException);
    }
  }

  public static Intent buildIntentForAppointmentDetail(Activity activity, String appointmentId) {
    return new Intent(activity, PagerSDKActivity.class)
        .putExtra("com.pelsarix.sdk:TYPE_OF_SCREEN", Screen.APPOINTMENT_DETAIL.name())
        .putExtra("com.pelsarix.sdk:APPOINTMENT_ID", appointmentId);
  }

  public static void showAppointmentHistory(PagerSession pagerSession, Activity activity,
      RequestCallback callback) {
    try {
      SessionHelper.validate(pagerSession, InternalTrackEvent.PAGER_SDK_EVENT_ERROR);
      callback.onReady(buildIntentForAppointmentHistory(activity));
    } catch (PagerException pagerException) {
      callback.onFailed(pagerException);
    }
  }
  public static Intent buildIntentForAppointmentHistory(Activity activity) {
    return new Intent(activity, PagerSDKActivity.class).putExtra("com.pelsarix.sdk:TYPE_OF_SCREEN",
        Screen.APPOINTMENT_HISTORY.name());
  }

    public static void showPromotions(PagerSession pagerSession, Activity activity,
        RequestCallback callback) {
        try {
            SessionHelper.validate(pagerSession, InternalTrackEvent.PAGER_SDK_EVENT_ERROR);
            callback.onReady(buildIntentForPromotions(activity));
        } catch (PagerException pagerException) {
            callback.onFailed(pagerException);
        }
    }
    public static Intent buildIntentForPromotions(Activity activity) {
        return new Intent(activity, PagerSDKActivity.class)
            .putExtra("com.pelsarix.sdk:TYPE_OF_SCREEN",
            Screen.PROMOTIONS.name());
    }
}

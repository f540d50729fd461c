/*
 * Declares the reactive server calls the SDK uses for account, visits, appointments, billing,
 * promo codes, triage, messages, terms, push tokens and calls. Maybe is used where a result may be
 * absent, Single where exactly one value comes back, and Completable where only success or failure
 * matters. RejectCallTask and RejectCallAction use rejectCall.
 */
package com.pelsarix.sdk;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public interface RxPagerApi {
  Maybe<CarriersResponse> carriers();

  Maybe<List<VisitResponse>> visits();

  Maybe<List<AppointmentResponse>> appointments();

  Maybe<List<ProvidedServicesResponse>> providedServices();

  Maybe<UnreadMessagesCountResponse> unreadMessagesCount();

  Maybe<BillingResponse> billing();

  Maybe<PromotionsCodeResponse> promoCode();

  Maybe<FeedbackConfigResponse> feedbackConfig();

  Maybe<DeletePromotionCodeResponse> removeCurrentPromoCode();

  Maybe<TriageResponse> currentTriage();

  Maybe<PromotionsCodeResponse> addPromoCode(String promoCode);

  Maybe<AppointmentResponse> appointment(String id);

  Completable cancelVisit(String visitId, String reason);

  Maybe<ConfirmVisitResponse> confirmVisit(String visitId);

  Completable deleteCardToken(String cardToken);

  Maybe<UploadCardTokenResponse> uploadCardToken(String cardToken);

  Single<TermsAndConditionsResponse> termsAndConditions();

  Completable acceptDocumentRequired(String serviceId, String name, String sign, String signedAt);

  Single<DocumentRequiredResponse> documentRequired(String serviceId, String providerId);

  Maybe<MeResponse> me();

  Single<MeResponse> acceptTermsAndConditions(boolean accepted);

  /**
   * triageHistory takes a limit and a lastVisit string together with the count.
   */
  Single<List<TriageHistoryResponse>> triageHistory(int limit, String lastVisit);

  Single<TriageResponse> createTriage(TriageBody triageBody);

  Maybe<ProviderTriageResponse> triageProvider(String providerId);

  Completable updatePushToken(String token, String udid);

  Completable logout(String token);

  /**
   * postMessage takes the full triage response rather than only its id.
   */
  Maybe<SocketMessage> postMessage(TriageResponse triage, AnswerMessageBody bodyParts);

  Single<TriageResponse> sendContext(String triageId, final ContextBody context);

  Single<TwilioTokenAccessResponse> twilioToken();

  Maybe<Boolean> rate(String triageId, Map<String, Object> ratings);

  /**
   * RejectCallTask passes "PERMISSIONS" or "USER" as the reason.
   */
  Completable rejectCall(String triageId, String reason);
}

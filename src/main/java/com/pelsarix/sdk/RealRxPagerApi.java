/*
 * Adapts each blocking PagerApi call into an RxJava Single, Maybe or Completable, using the
 * callableSingle, callableMaybe and completableAction helpers inherited from RxApi. Calls that
 * take arguments go through a private call* method that forwards them to the wrapped api, while
 * calls without arguments are passed as method references. Some endpoints also give the helper an
 * exceptions object (PromoCodeExceptions, TriageExceptions or PaymentExceptions) along with the
 * call. The only state is the api passed to the constructor, so the calls are independent and need
 * no particular order.
 */
package com.pelsarix.sdk;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public final class RealRxPagerApi extends RxApi implements RxPagerApi {
  /**
   * Every public method ends in a call on this instance, and the final field keeps it from being
   * replaced after construction.
   */
  public final PagerApi api;

  public RealRxPagerApi(PagerApi api) {
    this.api = api;
  }

  @Override public Single<MeResponse> acceptTermsAndConditions(boolean accept) {
    // The accept flag is passed through unchanged, and the Single carries the MeResponse that the
    // api returns for it.
    return callableSingle(()->callAcceptTermsAndConditions(accept));
  }

  private MeResponse callAcceptTermsAndConditions(boolean accept) throws HttpException, NetworkException, UnauthorizedException {
    return this.api.acceptTermsAndConditions(accept);
  }

  @Override public Maybe<PromotionsCodeResponse> addPromoCode(String promoCode) {
    // addPromoCode and promoCode both pass PromoCodeExceptions, while removeCurrentPromoCode uses
    // the helper form without an exceptions object.
    return callableMaybe(()->callAddPromoCode(promoCode), new PromoCodeExceptions());
  }

  private PromotionsCodeResponse callAddPromoCode(
      String promoCode) throws HttpException, NetworkException, UnauthorizedException {
    return this.api.addPromoCode(promoCode);
  }

  @Override public Single<TriageResponse> createTriage(TriageBody body) {
    // createTriage and currentTriage share TriageExceptions, but sendContext and postMessage use
    // the plain helper forms even though they work with triage data too.
    return callableSingle(()->callPostTriage(body), new TriageExceptions());
  }

  private TriageResponse callPostTriage(
      TriageBody body) throws HttpException, NetworkException, UnauthorizedException {
    return this.api.postTriage(body);
  }

  @Override public Maybe<TriageResponse> currentTriage() {
    return callableMaybe(this.api::currentTriage, new TriageExceptions());
  }

  @Override public Single<TriageResponse> sendContext(String identifier, ContextBody body) {
    return callableSingle(()->callSendContext(identifier, body));
  }

  private TriageResponse callSendContext(
      String identifier, ContextBody body) throws HttpException, NetworkException, UnauthorizedException {
    return this.api.sendContext(identifier, body);
  }

  @Override public Maybe<SocketMessage> postMessage(TriageResponse encounter, AnswerMessageBody body) {
    // The encounter is not sent as a whole; callPostAnswer pulls only its nested triage id and
    // posts the answer body under that id.
    return callableMaybe(()->callPostAnswer(encounter, body));
  }

  private SocketMessage callPostAnswer(TriageResponse triageResponse,
      AnswerMessageBody body) throws HttpException, NetworkException, UnauthorizedException {
    // The id is read from triage().id() each time the call runs, so it reflects the TriageResponse
    // object at that moment.
    return this.api.postAnswer(triageResponse.triage().id(), body);
  }

  @Override public Maybe<Boolean> rate(String identifier, Map<String, Object> body) {
    return callableMaybe(()->callRate(identifier, body));
  }

  /**
   * The api's own result is discarded. True is returned only after rate finishes without throwing,
   * which gives the Maybe a value to emit, while a failure surfaces as an error instead.
   */
  private Boolean callRate(String identifier,
      Map<String, Object> body) throws HttpException, NetworkException, UnauthorizedException {
    this.api.rate(identifier, body);
    return true;
  }

  @Override public Single<List<TriageHistoryResponse>> triageHistory(int providerId, String token) {
    return callableSingle(()->callTriageHistory(providerId, token));
  }

  private List<TriageHistoryResponse> callTriageHistory(int providerId,
      String token) throws HttpException, NetworkException, UnauthorizedException {
    return this.api.triageHistory(providerId, token);
  }

  @Override public Completable cancelVisit(String visitId, String reason) {
    // Void api calls such as this one go through completableAction, so subscribers only see
    // completion or an error and never a value.
    return completableAction(()->callCancelVisit(visitId, reason));
  }

  private void callCancelVisit(String visitId,
      String reason) throws HttpException, NetworkException, UnauthorizedException {
    this.api.cancelVisit(visitId, reason);
  }

  @Override public Maybe<BillingResponse> billing() {
    // billing and deleteCardToken pass PaymentExceptions, while uploadCardToken, which also
    // handles card data, does not.
    return callableMaybe(this.api::billing, new PaymentExceptions());
  }

  @Override public Completable acceptDocumentRequired(String documentId, String fullName, String imageUrl, String pngUrl) {
    return completableAction(()->callAcceptDocumentRequired(documentId, fullName, imageUrl, pngUrl));
  }

  private void callAcceptDocumentRequired(String documentId, String fullName, String imageUrl,
      String pngUrl) throws HttpException, NetworkException, UnauthorizedException {
    this.api.acceptDocumentRequired(documentId, fullName, imageUrl, pngUrl);
  }

  @Override public Maybe<AppointmentResponse> appointment(String appointmentId) {
    return callableMaybe(()->callAppointment(appointmentId));
  }

  private AppointmentResponse callAppointment(
      String appointmentId) throws HttpException, NetworkException, UnauthorizedException {
    return this.api.appointment(appointmentId);
  }

  @Override public Maybe<List<AppointmentResponse>> appointments() {
    return callableMaybe(this.api::appointments);
  }

  @Override public Single<DocumentRequiredResponse> documentRequired(String appointmentId, String documentId) {
    return callableSingle(()->callDocumentRequired(appointmentId, documentId));
  }

  private DocumentRequiredResponse callDocumentRequired(String appointmentId,
      String documentId) throws HttpException, NetworkException, UnauthorizedException {
    return this.api.documentRequired(appointmentId, documentId);
  }

  @Override public Single<TermsAndConditionsResponse> termsAndConditions() {
    return callableSingle(this.api::termsAndConditions);
  }

  @Override public Maybe<ConfirmVisitResponse> confirmVisit(String visitId) {
    return callableMaybe(()->callConfirmVisit(visitId));
  }

  private ConfirmVisitResponse callConfirmVisit(
      String visitId) throws HttpException, NetworkException, UnauthorizedException {
    // This is the only method here that builds a request body itself; it wraps the bare visit id
    // in a ConfirmVisitBody before calling the api.
    return this.api.confirmVisit(new ConfirmVisitBody(visitId));
  }

  @Override public Completable rejectCall(String callId, String transferId) {
    return completableAction(()->callRejectCall(callId, transferId));
  }

  private void callRejectCall(String callId,
      String transferId) throws HttpException, NetworkException, UnauthorizedException {
    this.api.rejectCall(callId, transferId);
  }

  @Override public Completable deleteCardToken(String token) {
    return completableAction(()->callDeleteCardToken(token), new PaymentExceptions());
  }

  private void callDeleteCardToken(
      String token) throws HttpException, NetworkException, UnauthorizedException {
    this.api.deleteCardToken(token);
  }

  @Override public Maybe<ProviderTriageResponse> triageProvider(String providerId) {
    return callableMaybe(()->callTriageProvider(providerId));
  }

  private ProviderTriageResponse callTriageProvider(
      String id) throws HttpException, NetworkException, UnauthorizedException {
    return this.api.triageProvider(id);
  }

  @Override public Maybe<MeResponse> me() {
    return callableMaybe(this.api::me);
  }

  @Override public Completable updatePushToken(String pushToken, String pnsHandle) {
    return completableAction(()->callUpdatePushToken(pushToken, pnsHandle));
  }

  private void callUpdatePushToken(String pushToken,
      String pnsHandle) throws HttpException, NetworkException, UnauthorizedException {
    this.api.updatePushToken(pushToken, pnsHandle);
  }

  @Override public Completable logout(String pushToken) {
    return completableAction(()->callLogout(pushToken));
  }

  @Override public Maybe<UnreadMessagesCountResponse> unreadMessagesCount() {
    return callableMaybe(this.api::unreadMessagesCount);
  }

  private void callLogout(String pushToken) throws HttpException, NetworkException, UnauthorizedException {
    this.api.logout(pushToken);
  }

  @Override public Single<TwilioTokenAccessResponse> twilioToken() {
    return callableSingle(this.api::twilioToken);
  }

  @Override public Maybe<FeedbackConfigResponse> feedbackConfig() {
    return callableMaybe(this.api::feedbackConfig);
  }

  @Override public Maybe<PromotionsCodeResponse> promoCode() {
    return callableMaybe(this.api::promoCode, new PromoCodeExceptions());
  }

  @Override public Maybe<List<ProvidedServicesResponse>> providedServices() {
    return callableMaybe(this.api::providedServices);
  }

  @Override public Maybe<CarriersResponse> carriers() {
    return callableMaybe(this.api::carriers);
  }

  @Override public Maybe<UploadCardTokenResponse> uploadCardToken(String token) {
    return callableMaybe(()->callUploadCardToken(token));
  }

  private UploadCardTokenResponse callUploadCardToken(
      String token) throws HttpException, NetworkException, UnauthorizedException {
    return this.api.uploadCardToken(token);
  }

  @Override public Maybe<DeletePromotionCodeResponse> removeCurrentPromoCode() {
    return callableMaybe(this.api::removeCurrentPromoCode);
  }

  @Override public Maybe<List<VisitResponse>> visits() {
    return callableMaybe(this.api::visits);
  }
}

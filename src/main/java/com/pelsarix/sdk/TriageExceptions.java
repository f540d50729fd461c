/*
 * Turns HTTP failures from triage calls into PagerExceptions that carry a specific PagerError. A
 * 404 on the current-triage path becomes ENCOUNTER_NOT_FOUND. A 400 on the triage-creation path is
 * decoded from the API error's detail code. Every other HTTP failure becomes SERVER_ERROR. For the
 * document-required code, the detail data is also wrapped and attached to the exception.
 */
package com.pelsarix.sdk;

public final class TriageExceptions extends BaseExceptionHandler {

  public static final String MOBILE_PHONE_NOT_VERIFIED_CODE = "ERR-TRIAGE-0001";
  public static final String TERMS_OF_SERVICE_REQUIRED_CODE = "ERR-TRIAGE-0002";
  public static final String OUT_OF_COVERAGE_CODE = "ERR-SERVICE-0004";
  public static final String OUT_OF_HOURS_OF_OPERATION_CODE = "ERR-PROFILE-0002";
  public static final String ENCOUNTER_ALREADY_CREATED_CODE = "ERR-TRIAGE-0004";
  public static final String DOCUMENT_REQUIRED_CODE = "ERR-TRIAGE-0005";

  private boolean isTriageNotFound(Response response, Request request) {
    // Paths are compared exactly, so any other spelling of the path falls through to SERVER_ERROR.
    // The null check keeps equals from being called on null.
    return response.code() == 404 && request.path() != null && request.path().equals("triages/current");
  }

  private boolean isErrorCreatingTriage(Response response, Request request) {
    return response.code() == 400 && request.path() != null && request.path().equals("triages");
  }

  @Override
  public PagerException handleHttpException(HttpException e) {
    Request request = e.request();
    Response response = e.response();
    if (isTriageNotFound(response, request)) {
      return new PagerException(PagerError.ENCOUNTER_NOT_FOUND, e, e.getMessage());
    } else if (isErrorCreatingTriage(response, request)) {
      return detailedExceptionsCreatingTriage(e);
    } else {
      return new PagerException(PagerError.SERVER_ERROR, e, e.getMessage());
    }
  }

  private PagerException detailedExceptionsCreatingTriage(HttpException e) {
    // The detail code decides the error. For example, ERR-TRIAGE-0005 maps to DOCUMENT_REQUIRED,
    // and only that case builds the data wrapper; every other case passes null data.
    String code = e.apiError().details().code();
    String msg = e.getMessage();
    PagerError pagerError = pagerError(code);
    DocumentRequiredErrorData documentRequiredErrorData = null;
    if (pagerError == PagerError.DOCUMENT_REQUIRED) {
      documentRequiredErrorData = new DocumentRequiredErrorData(e.apiError().details().data());
    }
    return new PagerException(pagerError, e, msg, documentRequiredErrorData);
  }

  /**
   * Codes not listed here fall back to SERVER_ERROR. A null code makes the string switch throw a
   * NullPointerException.
   */
  private PagerError pagerError(String code) {
    switch (code) {
      case OUT_OF_COVERAGE_CODE:
        return PagerError.OUT_OF_COVERAGE;
      case MOBILE_PHONE_NOT_VERIFIED_CODE:
        return PagerError.MOBILE_NUMBER_NOT_VERIFIED;
      case OUT_OF_HOURS_OF_OPERATION_CODE:
        return PagerError.OUT_OF_HOURS_OF_OPERATION;
      case TERMS_OF_SERVICE_REQUIRED_CODE:
        return PagerError.TERMS_OF_SERVICE_REQUIRED;
      case ENCOUNTER_ALREADY_CREATED_CODE:
        return PagerError.ENCOUNTER_ALREADY_CREATED;
      case DOCUMENT_REQUIRED_CODE:
        return PagerError.DOCUMENT_REQUIRED;
      default:
        return PagerError.SERVER_ERROR;
    }
  }
}

/*
 * Maps an HttpException from the API to a PagerException. A 400 reply to a DELETE on a path
 * containing "patients/billing", whose error details carry DELETING_CARD_ERROR_CODE, becomes
 * DELETE_PAYMENT_WHILE_VISIT_IN_PROGRESS, and every other exception becomes SERVER_ERROR.
 */
package com.pelsarix.sdk;

public final class PaymentExceptions extends BaseExceptionHandler {

    public static final String DELETING_CARD_ERROR_CODE = "ERR-PAYMENT-0002";

    private boolean isAnErrorDeletingCard(Response response, Request request) {
        // contains rather than equals, so a longer path with further segments around this one also
        // matches.
        boolean isPath = request.path().contains("patients/billing");
        boolean isMethod = request.httpMethod() == RequestMethod.DELETE;
        boolean isBadRequest = response.code() == 400;
        return isPath && isMethod && isBadRequest;
    }

    private boolean isAnErrorDeletingCardErrorCode(ApiError error) {
        // contentEquals compares the code's characters exactly, case included.
        return DELETING_CARD_ERROR_CODE.contentEquals(error.details().code());
    }

    private boolean isAnErrorDeletingCardWhileVisit(Response response, Request request, ApiError error) {
        // The request checks run first, so the error code is read only for a 400 DELETE on a
        // billing path.
        return isAnErrorDeletingCard(response, request) && isAnErrorDeletingCardErrorCode(error);
    }

    @Override
    public PagerException handleHttpException(HttpException exception) {
        Request request = exception.request();
        Response response = exception.response();
        ApiError apiError = exception.apiError();

        if (isAnErrorDeletingCardWhileVisit(response, request, apiError)) {
            return new PagerException(PagerInternalError.DELETE_PAYMENT_WHILE_VISIT_IN_PROGRESS, exception, exception.getMessage());
        } else {
            return new PagerException(PagerError.SERVER_ERROR, exception, exception.getMessage());
        }
    }

}

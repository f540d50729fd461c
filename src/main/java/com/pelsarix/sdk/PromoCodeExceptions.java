/*
 * Maps promo code API failures to PagerExceptions by path, method and status. A 404 on a GET to
 * exactly "patients/promocode" means the patient has no code. A 404 on a POST there means an
 * invalid code, or an already used one when the error details carry PROMO_CODE_ALREADY_USED_CODE.
 * Anything else becomes SERVER_ERROR.
 */
package com.pelsarix.sdk;

public final class PromoCodeExceptions extends BaseExceptionHandler {

    public static final String PROMO_CODE_ALREADY_USED_CODE = "ERR-PROMOTION-0001";

    private boolean isInvalidPromoCode(Response response, Request request) {
        // Exact equality, so a path with extra segments does not match.
        boolean isPath = "patients/promocode".equals(request.path());
        boolean isMethod = request.httpMethod() == RequestMethod.POST;
        boolean isStatus = response.code() == 404;
        return isPath && isMethod && isStatus;
    }

    private boolean isPromoCodeAlreadyUsed(Response response, Request request, ApiError apiError) {
        // apiError is checked for null before its details are read, and a null apiError falls
        // through to the plain invalid code case.
        return isInvalidPromoCode(response, request) && apiError != null
                && PROMO_CODE_ALREADY_USED_CODE.contentEquals(apiError.details().code());
    }

    private boolean patientNotHasPromoCode(Response response, Request request) {
        boolean isUrl = "patients/promocode".equals(request.path());
        boolean isAction = request.httpMethod() == RequestMethod.GET;
        boolean isStatus = response.code() == 404;
        return isUrl && isAction && isStatus;
    }

    @Override
    public PagerException handleHttpException(HttpException exception) {
        Request request = exception.request();
        Response response = exception.response();

        // The GET case cannot overlap the POST cases because the methods differ. For example, a
        // POST 404 with the used code gives PROMO_CODE_ALREADY_USED, and the same reply with
        // another code gives INVALID_PROMO_CODE.
        if (patientNotHasPromoCode(response, request)) {
            return new PagerException(PagerInternalError.PROMO_CODE_NOT_EXISTS, exception, exception.getMessage());
        } else if (isPromoCodeAlreadyUsed(response, request, exception.apiError())) {
            // checked before the generic invalid code case, which matches the same requests
            return new PagerException(PagerInternalError.PROMO_CODE_ALREADY_USED, exception, exception.getMessage());
        } else if (isInvalidPromoCode(response, request)) {
            return new PagerException(PagerInternalError.INVALID_PROMO_CODE, exception, exception.getMessage());
        } else {
            return new PagerException(PagerError.SERVER_ERROR, exception, exception.getMessage());
        }
    }

}

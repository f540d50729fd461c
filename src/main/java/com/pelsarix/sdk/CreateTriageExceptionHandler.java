/*
 * Maps an HTTP failure from creating a triage to a PagerException. For status 400, the API error's
 * detail code picks a specific PagerError, and document data is attached only for
 * DOCUMENT_REQUIRED. Any other status becomes a generic SERVER_ERROR carrying the exception's own
 * message.
 */
package com.pelsarix.sdk;

final class CreateTriageExceptionHandler extends BaseExceptionHandler {

    /**
     * Detail codes matched in pagerError. OUT_OF_HOURS_OF_OPERATION_CODE has a profile prefix but
     * is handled here too.
     */
    private static final String TERMS_OF_SERVICE_REQUIRED_CODE = "ERR-TRIAGE-0002";
    private static final String ENCOUNTER_ALREADY_CREATED_CODE = "ERR-TRIAGE-0004";
    private static final String DOCUMENT_REQUIRED_CODE = "ERR-TRIAGE-0005";
    private static final String INVALID_ENCOUNTER_REASON_CODE = "ERR-TRIAGE-0006";
    private static final String LOCATION_REQUIRED_CODE = "ERR-TRIAGE-0008";
    private static final String OUT_OF_HOURS_OF_OPERATION_CODE = "ERR-PROFILE-0002";

    public CreateTriageExceptionHandler() {

    }

    @Override
    public PagerException handleHttpException(HttpException error) {
        if (isErrorCreatingTriage(error.response())) {
            return detailedExceptionsCreatingTriage(error);
        }

        return new PagerException(PagerError.SERVER_ERROR, error, error.getMessage());
    }

    private boolean isErrorCreatingTriage(final Response response) {
        int statusCode = response.code();

        // Only 400 gets detailed handling; for example, 409 or 500 end up as SERVER_ERROR.
        return statusCode == 400;
    }

    private PagerException detailedExceptionsCreatingTriage(final HttpException httpException) {

        final String code = httpException.apiError().details().code();
        String errorMessage = httpException.apiError().details().message();
        // An empty detail message falls back to the top-level API error message.
        if (errorMessage.isEmpty()) {
            errorMessage = httpException.apiError().message();
        }

        final PagerError pagerError = pagerError(code);

        DocumentRequiredErrorData data = null;
        // Only DOCUMENT_REQUIRED carries extra data; every other error passes null.
        if (pagerError == PagerError.DOCUMENT_REQUIRED)
            data = new DocumentRequiredErrorData(httpException.apiError().details().data());

        return new PagerException(pagerError, httpException, errorMessage, data);
    }

    private PagerError pagerError(final String code) {
        PagerError pagerError;
        switch (code) {
            case TERMS_OF_SERVICE_REQUIRED_CODE:
                pagerError = PagerError.TERMS_OF_SERVICE_REQUIRED;
                break;
            case DOCUMENT_REQUIRED_CODE:
                pagerError = PagerError.DOCUMENT_REQUIRED;
                break;
            case INVALID_ENCOUNTER_REASON_CODE:
                pagerError = PagerError.INVALID_ENCOUNTER_REASON;
                break;
            case LOCATION_REQUIRED_CODE:
                pagerError = PagerError.LOCATION_REQUIRED;
                break;
            case ENCOUNTER_ALREADY_CREATED_CODE:
                pagerError = PagerError.ENCOUNTER_ALREADY_CREATED;
                break;
            case OUT_OF_HOURS_OF_OPERATION_CODE:
                pagerError = PagerError.OUT_OF_HOURS_OF_OPERATION;
                break;
            // An unknown detail code still gives SERVER_ERROR, even on a 400, but the API's
            // message is kept.
            default:
                pagerError = PagerError.SERVER_ERROR;
        }
        return pagerError;
    }
}

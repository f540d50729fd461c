package com.pelsarix.sdk;

/**
 * Failures of loading one encounter: a 404 means there is no such (or no current) encounter.
 */
final class GetTriageExceptionHandler extends BaseExceptionHandler {

    @Override
    public PagerException handleHttpException(HttpException error) {
        if (error.response().code() == 404) {
            return new PagerException(PagerError.ENCOUNTER_NOT_FOUND, error, error.getMessage());
        }
        return new PagerException(PagerError.SERVER_ERROR, error, error.getMessage());
    }
}

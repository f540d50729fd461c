/*
 * Turns an HTTP error into a PagerException: INVALID_API_KEY when a request to the "configuration"
 * path got a 403, and SERVER_ERROR for any other status or path.
 */
package com.pelsarix.sdk;

public final class SdkConfigurationsExceptionHandler extends com.pelsarix.sdk.BaseExceptionHandler {

    /**
     * Both conditions must hold; for example, a 403 on another path or a 401 on "configuration"
     * both return false.
     */
    public static boolean isInvalidApiKeyLoadingConfigurations(Response response, Request request) {
        return response.code() == 403 // Code for authorization error
                && "configuration".equals(request.path());
    }


    @Override
    public PagerException handleHttpException(HttpException error) {
        PagerException exception;
        Request request = error.request();
        Response response = error.response();

        if (isInvalidApiKeyLoadingConfigurations(response, request)) {
            exception = new PagerException(PagerError.INVALID_API_KEY, error, error.getMessage());
        } else {
            exception = new PagerException(PagerError.SERVER_ERROR, error, error.getMessage());
        }

        return exception;
    }
}

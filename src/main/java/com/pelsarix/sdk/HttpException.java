/*
 * Wraps a failed HTTP exchange as an unchecked exception that keeps the request, the response and
 * the parsed API error, so handlers such as GetTriageExceptionHandler can branch on the status
 * code.
 */
package com.pelsarix.sdk;

/**
 * A non-successful HTTP answer, with the request, the response and the parsed API error.
 */
public class HttpException extends RuntimeException {

    private final Request request;
    private final Response response;
    private final ApiError apiError;

    public HttpException(Request request, Response response, ApiError apiError) {
        // For a 404 GET on path p with API message m the text is "HTTP 404 GET p: m"; the suffix
        // is added only when both the error and its message are non-null.
        super("HTTP " + response.code() + " " + request.httpMethod() + " " + request.path()
                + (apiError != null && apiError.message() != null ? ": " + apiError.message() : ""));
        this.request = request;
        this.response = response;
        this.apiError = apiError;
    }

    public ApiError apiError() {
        return apiError;
    }

    public Request request() {
        return request;
    }

    public Response response() {
        return response;
    }
}

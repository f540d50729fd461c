/*
 * HTTP client for one endpoint. The Builder requires the endpoint, then build() fills any unset
 * collaborator: an OkClient, JsonParser.DEFAULT, and a ValidateResponseDelegate over the chosen
 * parser. A caller builds a Request with get, post, put, patch or delete, whose bodies are
 * serialized to JSON, and passes it to call or callForResponse. Those methods add the default
 * headers, execute the request and validate the status; call also parses the response's string
 * form into the requested class. Non-success responses surface as an HttpException from the
 * delegate.
 */
package com.pelsarix.sdk;

import java.util.HashMap;
import java.util.Map;

final class ApiClient {

    public static final class Builder {

        /**
         * Created lazily by headers(), so it stays null if no header is ever added; ApiClient
         * keeps this same map object, not a copy.
         */
        private Map<String, String> defaultHeaders;
        private HttpClient httpClient;
        private JsonParser parser;
        private final String endpoint;
        private ValidateResponseDelegate validateResponseDelegate;


        public Builder(String endpoint) {
            if (StringUtils.isNullOrEmpty(endpoint)) {
                throw new IllegalArgumentException("The endpoint must not be null or empty.");
            }
            this.endpoint = endpoint;
        }

        private Map<String, String> headers() {
            if (defaultHeaders == null) {
                defaultHeaders = new HashMap<>();
            }
            return defaultHeaders;
        }

        /**
         * Both name and value must be non-empty, and a repeated name replaces the earlier value.
         */
        public Builder addDefaultHeader(String name, String value) {
            if (StringUtils.isNullOrEmpty(name)) {
                throw new IllegalArgumentException("header name must be not null");
            }
            if (StringUtils.isNullOrEmpty(value)) {
                throw new IllegalArgumentException("header value must be not null");
            }

            headers().put(name, value);
            return this;
        }

        /**
         * Entries are copied as given, without the empty checks that addDefaultHeader applies, and
         * they overwrite existing names.
         */
        public Builder addDefaultHeaders(Map<String, String> headers) {
            if (headers == null) {
                throw new IllegalArgumentException("headers must be not null");
            }
            headers().putAll(headers);
            return this;
        }

        /**
         * The parser is resolved before the delegate, so a default delegate parses errors with the
         * same parser the client uses.
         */
        public ApiClient build() {
            if (httpClient == null) {
                httpClient = OkClient.create();
            }

            if (parser == null) {
                parser = JsonParser.DEFAULT;
            }

            if (validateResponseDelegate == null) {
                validateResponseDelegate = new ValidateResponseDelegate(parser);
            }

            return new ApiClient(this);
        }

        public Builder httpClient(HttpClient httpClient) {
            if (httpClient == null) {
                throw new IllegalArgumentException("The http client must be not null");
            }
            this.httpClient = httpClient;
            return this;
        }

        public Builder parser(JsonParser parser) {
            if (parser == null) {
                throw new IllegalArgumentException("json parser must be not null");
            }
            this.parser = parser;
            return this;
        }

        public Builder validateResponseDelegate(ValidateResponseDelegate validateResponseDelegate) {
            if (validateResponseDelegate == null) {
                throw new IllegalArgumentException("Response validation manager must be not null");
            }
            this.validateResponseDelegate = validateResponseDelegate;
            return this;
        }
    }

    public static class ValidateResponseDelegate {

        final private JsonParser parser;

        public ValidateResponseDelegate(JsonParser parser) {
            this.parser = parser;
        }

        /**
         * Any throwable from the check is rethrown unchanged through sneakyThrow, whether it is
         * the HttpException or something raised by isSuccessful or parseApiError. Checked types
         * therefore escape without a throws clause.
         */
        public void onValidateResponse(Request request, Response response) {
            try {
                if (!response.isSuccessful()) {
                    throw new HttpException(request, response, parseApiError(response));
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Never returns null: a parse failure and a null result both fall back to
         * ApiError.createEmptyApiError(), so HttpException receives an error object.
         */
        public ApiError parseApiError(Response response) {
            ApiError error = null;
            try {
                error = parser.fromJson(response.toString(), ApiError.class);
            } catch (Exception ignore) {}
            return error == null ? ApiError.createEmptyApiError() : error;
        }

        // Rethrows any throwable, checked ones included, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast is erased at runtime, so the original throwable is thrown as is;
            // the declared return type only lets callers write throw sneakyThrow(...).
            throw (T) thrown;
        }
    }

    private final String endpoint;
    private final HttpClient httpClient;
    private final ValidateResponseDelegate validateResponseDelegate;
    private final JsonParser jsonParser;
    private final Map<String, String> defaultHeaders;

    private ApiClient(Builder builder) {
        this(builder.endpoint,
                builder.httpClient,
                builder.validateResponseDelegate,
                builder.parser,
                builder.defaultHeaders);
    }

    public ApiClient(String endpoint, HttpClient httpClient, ValidateResponseDelegate validateResponseDelegate,  JsonParser jsonParser,Map<String, String> defaultHeaders) {
        this.endpoint = endpoint;
        this.httpClient = httpClient;
        this.validateResponseDelegate = validateResponseDelegate;
        this.jsonParser = jsonParser;
        this.defaultHeaders = defaultHeaders;
    }



    /**
     * Adds headers to the caller's Request itself; skipped when no defaults were configured.
     */
    private void addDefaultHeaders(Request request) {
        if (defaultHeaders != null && !defaultHeaders.isEmpty()) {
            request.addHeaders(defaultHeaders);
        }
    }

    public <T> T call(Request request, Class<? extends T> cls) {
        return call(request, cls, null, null);
    }

    public Response callForResponse(Request request) {
        return callForResponse(request, null, null);
    }

    /**
     * Parsing happens only after callForResponse has validated the status, so an error response
     * throws before any JSON mapping into cls.
     */
    public <T> T call(Request request, Class<? extends T> cls, ProgressListener.Upload uploadListener, ProgressListener.Download downloadListener) {
        return fromJson(callForResponse(request, uploadListener, downloadListener).toString(), cls);
    }

    /**
     * Order matters: headers must be added before execute sends the request, and validation runs
     * before the response is returned, so callers never receive an unsuccessful one.
     */
    public Response callForResponse(Request request, ProgressListener.Upload uploadListener, ProgressListener.Download downloadListener) {
        addDefaultHeaders(request);
        Response response = this.httpClient.execute(request, uploadListener, downloadListener);
        validateResponseDelegate.onValidateResponse(request, response);
        return response;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return jsonParser.fromJson(json, cls);
    }

    /**
     * Request builders only; nothing is sent until the Request is passed to call or
     * callForResponse.
     */
    public Request delete(String url) {
        return new Request(RequestMethod.DELETE, this.endpoint, url);
    }

    public Request get(String url) {
        return new Request(RequestMethod.GET, this.endpoint, url);
    }

    public Request patch(String url, Object body) {
        return new Request(RequestMethod.PATCH, this.endpoint, url).body(toJson(body));
    }

    /**
     * Serializes an empty Object, so the POST still carries a JSON body when the caller has none.
     */
    public Request post(String url) {
        return new Request(RequestMethod.POST, this.endpoint, url).body(toJson(new Object()));
    }

    public Request post(String url, Object body) {
        return new Request(RequestMethod.POST, this.endpoint, url).body(toJson(body));
    }

    public Request put(String url, Object body) {
        return new Request(RequestMethod.PUT, this.endpoint, url).body(toJson(body));
    }

    private byte[] toJson(Object obj) {
        return jsonParser.toJson(obj);
    }
}

package com.pelsarix.sdk;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the backend: method, base endpoint plus relative path, headers, JSON body and files.
 */
public final class Request {

    private final RequestMethod httpMethod;
    private final String endpoint;
    private final String path;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private byte[] body;

    public Request(RequestMethod httpMethod, String endpoint, String path) {
        this.httpMethod = httpMethod;
        this.endpoint = endpoint;
        this.path = path;
    }

    /**
     * Headers set on the request itself win over default headers added later.
     */
    public Request addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Request addHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (!this.headers.containsKey(entry.getKey())) {
                this.headers.put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public Request body(byte[] body) {
        this.body = body;
        return this;
    }

    public String body() {
        return body == null ? null : new String(body, Charset.defaultCharset());
    }

    public boolean containsBody() {
        return body != null;
    }

    public Request file(String name, File file) {
        files.put(name, file);
        return this;
    }

    public Map<String, File> files() {
        return files;
    }

    public boolean hasFiles() {
        return !files.isEmpty();
    }

    public Map<String, String> headers() {
        return headers;
    }

    public RequestMethod httpMethod() {
        return httpMethod;
    }

    public String path() {
        return path;
    }

    /**
     * The endpoint and the path joined with exactly one slash.
     */
    public String url() {
        if (endpoint.endsWith("/") && path.startsWith("/")) {
            return endpoint + path.substring(1);
        }
        if (!endpoint.endsWith("/") && !path.startsWith("/")) {
            return endpoint + "/" + path;
        }
        return endpoint + path;
    }
}

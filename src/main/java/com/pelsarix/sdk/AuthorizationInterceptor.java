/*
 * OkHttp interceptor that adds a bearer Authorization header built from the armor token. It does
 * so only for requests whose host matches one of the configured endpoint hosts, and passes every
 * other request through unchanged.
 */
package com.pelsarix.sdk;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import java.net.MalformedURLException;

class AuthorizationInterceptor implements Interceptor {
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String BEARER_VALUE = "Bearer";
    private final ArmorToken armorToken;
    private final Endpoints endpoints;

    public AuthorizationInterceptor(final ArmorToken armorToken, final Endpoints endpoints) {
        this.armorToken = armorToken;
        this.endpoints = endpoints;
    }

    /**
     * Compares the request host with each endpoint host by exact string equality. An empty host
     * list gives false, so no header is added.
     */
    private boolean requiresAuthorization(final Request request) {
        try {
            for (final String host : endpoints.getHostsList()) {
                if (request.url().host().equals(host)) {
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            // Malformed endpoint hosts: the request is sent without authorization.
        }
        return false;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        if (requiresAuthorization(request)) {
            // The request is going to our server, attach auth header
            return chain.proceed(
                    request.newBuilder()
                            .addHeader(AUTHORIZATION_HEADER, BEARER_VALUE + " " + armorToken)
                            .build()
            );
        } else {
            // this request is going to a third party. keep it clean.
            return chain.proceed(request);
        }
    }
}

package com.pelsarix.sdk;

import Lb.B_2;
import Lb.D_2;
import Lb.w_2;

import java.net.MalformedURLException;

class AuthorizationInterceptor implements w_2 {
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String BEARER_VALUE = "Bearer";
    private final ArmorToken armorToken;
    private final Endpoints endpoints;

    public AuthorizationInterceptor(final ArmorToken armorToken, final Endpoints endpoints) {
        this.armorToken = armorToken;
        this.endpoints = endpoints;
    }

    /**
     * True only on an exact equals match with a listed host. No match or a malformed host gives
     * false.
     */
    private boolean requiresAuthorization(final B_2 request) {
        try {
            // The list is read on every request. A MalformedURLException stops the loop, so later
            // hosts go unchecked.
            for (final String host : endpoints.getHostsList()) {
                if (request.k().i().equals(host)) {
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            // Malformed endpoint hosts: the request is sent without authorization.
        }
        return false;
    }

    @Override
    public D_2 intercept(w_2.a_2 chain) {
        B_2 request = chain.k();

        // The header value is "Bearer ", then armorToken's string form.
        if (requiresAuthorization(request)) {
            // The request is going to our server, attach auth header
            return chain.a(
                    request.i()
                            .a(AUTHORIZATION_HEADER, BEARER_VALUE + " " + armorToken)
                            .b()
            );
        } else {
            // this request is going to a third party. keep it clean.
            return chain.a(request);
        }
    }
}

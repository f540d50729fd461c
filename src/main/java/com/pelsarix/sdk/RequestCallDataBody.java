package com.pelsarix.sdk;

import p8.c_2;

/**
 * Immutable request body that carries only a call description. Instances are built through create.
 */
final class RequestCallDataBody implements DataBody {

    @c_2("description")
    private final String description;

    private RequestCallDataBody(String description) {
        this.description = description;
    }

    public static RequestCallDataBody create(String description) {
        return new RequestCallDataBody(description);
    }

    public String description() {
        return description;
    }
}

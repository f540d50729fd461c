package com.pelsarix.sdk;

/**
 * HTTP methods the ApiClient builds requests with.
 */
public enum RequestMethod {
    DELETE, GET, PATCH, POST, PUT
}

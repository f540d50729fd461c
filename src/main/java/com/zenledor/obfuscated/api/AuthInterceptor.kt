/*
 * Rebuilds every outgoing OkHttp request with JSON accept and content-type headers, platform and
 * SDK identification headers, and a bearer token when the getter supplies one, then sends the
 * rebuilt request on down the chain.
 */
package com.zenledor.obfuscated.api

import com.zenledor.obfuscated.logging.ServiceLocator
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val authTokenGetter: () -> String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder().apply {
            // addHeader appends rather than replaces, so a header already on the original request
            // stays and gains a second value.
            addHeader("accept", "application/json")
            addHeader("Content-Type", "application/json")
            addHeader("x-spike-os", "Android")
            addHeader("x-spike-os-version", osVersion)
            addHeader("x-spike-sdk-version", "4.2.62")
            addHeader("x-spike-sdk-type", ServiceLocator.typeProvider().toString())
            addHeader("x-spike-sdk-wrapper-version", ServiceLocator.versionProvider().toString())
            // The getter runs on each request, so a token change takes effect on the next call; a
            // null token leaves out Authorization entirely.
            val token = authTokenGetter()
            if (token != null) {
                addHeader("Authorization", "Bearer $token")
            }
        }
        return chain.proceed(builder.build())
    }
}

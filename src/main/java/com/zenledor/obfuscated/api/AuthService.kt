/*
 * Retrofit endpoints for authentication. Both post the same HMAC request body and answer with an
 * access token.
 */
package com.zenledor.obfuscated.api

import com.zenledor.network.request.SpikeHmacAuthRequest
import com.zenledor.network.response.AuthResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Authentication endpoints, relative to ApiHostProvider.hostUrl.
 */
interface AuthService {

    @POST("auth/hmac")
    suspend fun authenticate(@Body request: SpikeHmacAuthRequest): AuthResponse

    /**
     * Takes the same request shape as authenticate, so the same builder can serve both.
     */
    @POST("auth/hmac/refresh")
    suspend fun refresh(@Body request: SpikeHmacAuthRequest): AuthResponse
}

/*
 * Declares Retrofit suspend endpoints under v2 for creating and listing an end user's sessions,
 * looking up one session, and posting a user's data to be notified or transformed.
 */
package com.zenledor.obfuscated.api

import com.zenledor.network.request.SessionsRequest
import com.zenledor.network.request.SpikeRequest
import com.zenledor.network.response.SessionsResponse
import com.zenledor.network.response.SpikeResponse
import com.zenledor.network.response.SpikeWebhookJobResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface DataService {

    /**
     * The id follows the literal customer_user_id= inside one path segment; Retrofit URL-encodes
     * it by default.
     */
    @POST("v2/end-users/customer_user_id={end_user_id}/sessions")
    suspend fun createSession(
        @Body spikeRequest: SessionsRequest,
        @Path("end_user_id") endUserId: String
    ): SessionsResponse

    /**
     * Notify answers with a webhook job response, while transform answers with a SpikeResponse.
     */
    @POST("v2/end-users/{id}/data/notify")
    suspend fun notifyUserData(
        @Body spikeRequest: SpikeRequest,
        @Path("id") id: String
    ): SpikeWebhookJobResponse

    @POST("v2/end-users/{id}/data/transform")
    suspend fun transformUserData(
        @Body spikeRequest: SpikeRequest,
        @Path("id") id: String
    ): SpikeResponse

    /**
     * This and validateSession declare no return type, so they return Unit and discard any body; a
     * non-2xx status still throws.
     */
    @GET("v2/end-users/{spike_user_id}/sessions")
    suspend fun getSessions(@Path("spike_user_id") spikeUserId: String)

    @GET("v2/sessions/{session_id}")
    suspend fun validateSession(@Path("session_id") sessionId: String)

}

/*
 * Retrofit description of the v3 HTTP endpoints: pushing Health Connect samples, fetching provider
 * integration URLs, user data and provider records. Only pushHealthConnectData returns a raw
 * Response, so a failed status comes back as a value. The other methods return decoded bodies, and
 * Retrofit throws HttpException for them on non-2xx codes.
 */
package com.zenledor.apiv3.network

import com.zenledor.apiv3.network.endpoints.ProviderIntegrationInitUrlResponse
import com.zenledor.apiv3.network.endpoints.ProviderRecordsRequest
import com.zenledor.apiv3.network.endpoints.ProviderRecordsResponse
import com.zenledor.apiv3.network.endpoints.PushQuantitySamplesRequest
import com.zenledor.apiv3.network.endpoints.UserInfoResponse
import com.zenledor.apiv3.network.endpoints.UserPropertiesResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface ApiServiceV3 {
    /**
     * Retrofit sends the Boolean header as text, "true" or "false". The default of false applies
     * when callers omit it.
     */
    @POST("v3/providers/health_connect/push")
    suspend fun pushHealthConnectData(
        @Body request: PushQuantitySamplesRequest,
        @Header("x-spike-background") isBackgroundDelivery: Boolean = false,
    ): Response<Unit>

    /**
     * The provider string fills {provider_slug}, so "abc" requests
     * v3/providers/abc/integration/init_url.
     */
    @GET("v3/providers/{provider_slug}/integration/init_url")
    suspend fun getProviderIntegrationUrl(@Path("provider_slug") provider: String): ProviderIntegrationInitUrlResponse

    @GET("v3/userproperties")
    suspend fun getPersonInfo(): UserPropertiesResponse

    @GET("v3/userinfo")
    suspend fun getUserInfo(): UserInfoResponse

    /**
     * The request object is serialized as the JSON POST body, and the reply is decoded into
     * ProviderRecordsResponse.
     */
    @POST("v3/queries/provider_record")
    suspend fun providerRecords(@Body request: ProviderRecordsRequest): ProviderRecordsResponse
}

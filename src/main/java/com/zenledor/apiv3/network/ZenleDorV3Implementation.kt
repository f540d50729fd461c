/*
 * Wraps the V3 HTTP API behind suspend functions. The constructor builds one OkHttp client with an
 * AuthInterceptor and one Retrofit service, and every endpoint method then uses that service. A
 * call goes from the caller to a suspend method, then to apiService on the IO dispatcher. It
 * returns either the decoded response or an HttpException, which is caught and rethrown as the
 * parser's error. The only mutable state is authToken, which the interceptor's getter lambda
 * reads.
 */
package com.zenledor.apiv3.network

import com.zenledor.ApiErrorParser
import com.zenledor.apiv3.network.endpoints.ProviderIntegrationInitUrlResponse
import com.zenledor.apiv3.network.endpoints.ProviderRecordsRequest
import com.zenledor.apiv3.network.endpoints.ProviderRecordsResponse
import com.zenledor.apiv3.network.endpoints.PushQuantitySamplesRequest
import com.zenledor.apiv3.network.endpoints.UserInfoResponse
import com.zenledor.apiv3.network.endpoints.UserPropertiesResponse
import com.zenledor.obfuscated.logging.ServiceLocator
import com.zenledor.obfuscated.api.AuthInterceptor
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit-backed ZenleDorV3. Each call runs on Dispatchers.IO, and HTTP error statuses are turned
 * into ZenleDorException via parseApiError.
 */
internal class ZenleDorV3Implementation(
    override var authToken: String?,
) : ZenleDorV3 {
    /**
     * Assigned once in init. Every endpoint method calls through this single instance, so all
     * requests share one client and interceptor chain.
     */
    private val apiService: ApiServiceV3

    init {
        @Suppress("ObjectLiteralToLambda")
        val spikeHeaderInterceptor =
            lazy {
                AuthInterceptor(
                    authTokenGetter = {
                        authToken
                    },
                )
            }
        val okHttpBuilder = OkHttpClient.Builder()
        // The interceptor is added before build(), so each request from this client passes through
        // AuthInterceptor.
        okHttpBuilder.addInterceptor(spikeHeaderInterceptor.value)

        val retrofitBuilder = Retrofit.Builder()
        // This Moshi instance, wrapped by the converter factory below, encodes request bodies and
        // decodes response bodies.
        val moshi: Moshi = ServiceLocator.moshiProvider()
        // Retrofit generates the ApiServiceV3 implementation against the hostUrlV3 base URL from
        // ServiceLocator.apiFactory().
        apiService = retrofitBuilder
            .baseUrl(ServiceLocator.apiFactory().hostUrlV3)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(okHttpBuilder.build())
            .build()
            .create(ApiServiceV3::class.java)
    }

    override suspend fun personInfo(): UserPropertiesResponse {
        try {
            return withContext(Dispatchers.IO) {
                apiService.getPersonInfo()
            }
        } catch (e: HttpException) {
            // A missing error body becomes an empty string, so the parser always gets a non-null
            // string. For example, a 401 with no body becomes parseApiError(401, "").
            throw ApiErrorParser.parseApiError(e.code(), e.response()?.errorBody()?.string() ?: "")
        }
    }

    override suspend fun providerRecords(
        request: ProviderRecordsRequest
    ): ProviderRecordsResponse {
        try {
            return withContext(Dispatchers.IO) {
                apiService.providerRecords(request)
            }
        } catch (e: HttpException) {
            throw ApiErrorParser.parseApiError(e.code(), e.response()?.errorBody()?.string() ?: "")
        }
    }

    override suspend fun pushHealthConnectData(
        request: PushQuantitySamplesRequest,
        isBackgroundDelivery: Boolean
    ) {
        try {
            withContext(Dispatchers.IO) {
                // Unlike the other endpoints, this returns a raw Response, so error statuses are
                // checked by hand just below.
                val response = apiService.pushHealthConnectData(request, isBackgroundDelivery)
                // A raw Response does not throw on HTTP errors, so check it here
                if (!response.isSuccessful) {
                    throw ApiErrorParser.parseApiError(
                        response.code(),
                        response.errorBody()?.string() ?: "",
                    )
                }
                // The Response is the block's result, but the function discards it and returns
                // Unit.
                response
            }
        } catch (e: HttpException) {
            throw ApiErrorParser.parseApiError(e.code(), e.response()?.errorBody()?.string() ?: "")
        }
    }

    override suspend fun getProviderIntegrationUrl(provider: String): ProviderIntegrationInitUrlResponse {
        try {
            return withContext(Dispatchers.IO) {
                // The provider string is passed to the service unchanged, with no validation here.
                apiService.getProviderIntegrationUrl(provider)
            }
        } catch (e: HttpException) {
            throw ApiErrorParser.parseApiError(e.code(), e.response()?.errorBody()?.string() ?: "")
        }
    }

    /**
     * Follows the same pattern as personInfo but calls getUserInfo and decodes a UserInfoResponse.
     */
    override suspend fun userInfo(): UserInfoResponse {
        try {
            return withContext(Dispatchers.IO) {
                apiService.getUserInfo()
            }
        } catch (e: HttpException) {
            throw ApiErrorParser.parseApiError(e.code(), e.response()?.errorBody()?.string() ?: "")
        }
    }
}

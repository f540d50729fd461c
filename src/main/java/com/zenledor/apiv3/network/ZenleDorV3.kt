/*
 * Public API for the v3 backend: user and person info, provider records and integration URLs,
 * pushing Health Connect data, and a settable auth token. Every method is suspend, so calls must
 * run inside a coroutine.
 */
package com.zenledor.apiv3.network

import com.zenledor.SpikeExceptions
import com.zenledor.apiv3.network.endpoints.ProviderIntegrationInitUrlResponse
import com.zenledor.apiv3.network.endpoints.ProviderRecordsRequest
import com.zenledor.apiv3.network.endpoints.ProviderRecordsResponse
import com.zenledor.apiv3.network.endpoints.PushQuantitySamplesRequest
import com.zenledor.apiv3.network.endpoints.UserInfoResponse
import com.zenledor.apiv3.network.endpoints.UserPropertiesResponse

public interface ZenleDorV3 {
    public suspend fun providerRecords(request: ProviderRecordsRequest): ProviderRecordsResponse

    @Throws(SpikeExceptions.ZenleDorException::class)
    public suspend fun userInfo(): UserInfoResponse

    @Throws(SpikeExceptions.ZenleDorException::class)
    public suspend fun personInfo(): UserPropertiesResponse

    /**
     * Because this is a var in an interface, each implementation supplies its own storage and
     * setter behaviour.
     */
    public var authToken: String?

    public suspend fun getProviderIntegrationUrl(provider: String): ProviderIntegrationInitUrlResponse

    /**
     * Unlike ApiServiceV3, this has no default for isBackgroundDelivery and returns Unit, so
     * callers never see the HTTP response.
     */
    public suspend fun pushHealthConnectData(
        request: PushQuantitySamplesRequest,
        isBackgroundDelivery: Boolean,
    )
}

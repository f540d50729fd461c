package com.pelsarix.sdk

import zb.CoroutineDispatcherHolder
import zb.IoDispatchers

class CoroutineSchedulingApi @JvmOverloads constructor(
    private val schedulingApi: SchedulingApi,
    dispatcher: CoroutineDispatcherHolder = IoDispatchers.io()
) : CoroutineApi(dispatcher = dispatcher) {

    suspend fun fetchProviders(ids: Array<String>): Array<SchedulingResponse> {
        // This call passes no exception handler, unlike configuration and the authentication
        // calls.
        return call {
            schedulingApi.fetchProviders(ids)
        }
    }
}

/*
 * Wraps SchedulingApi in a suspend function on a configurable dispatcher, Dispatchers.IO by
 * default, passing the ids through the inherited call without a custom handler.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoroutineSchedulingApi @JvmOverloads constructor(
    private val schedulingApi: SchedulingApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineApi(dispatcher = dispatcher) {

    suspend fun fetchProviders(ids: Array<String>): Array<SchedulingResponse> {
        return call {
            schedulingApi.fetchProviders(ids)
        }
    }
}

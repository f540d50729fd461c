/*
 * A callback that receives a LiveData source, its mediator and the emitted value.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal fun interface MediatorObserver<in IN, OUT> {
    fun run(source: LiveData<*>, mediator: MediatorLiveData<OUT>, value: IN)
}

/*
 * Passes a source value on to the mediator only when the predicate accepts it. A rejected value
 * leaves the mediator's current value unchanged.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class FilterExt<T>(private val predicate: (T)->Boolean) : MediatorObserver<T,T> {
    override fun run(source: LiveData<*>, mediator: MediatorLiveData<T>, value: T) {
        if(predicate(value)){
            mediator.value = value
        }
    }
}

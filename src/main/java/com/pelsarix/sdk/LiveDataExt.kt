/*
 * Kotlin extensions that wrap LiveData for SDK code: seeding a value, one-shot observation,
 * deduplication, filtering, and shortcuts to Transformations map and switchMap.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

/**
 * Calls setValue, so it must run on the main thread; it returns the same instance so it can be
 * chained after construction.
 */
internal fun <T, LD : MutableLiveData<T>> LD.default(initialValue: T): LD {
    setValue(initialValue)
    return this
}

/**
 * The wrapper removes itself after its first delivery, and observeForever delivers a value that is
 * already held straight away.
 */
internal fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    observeForever(object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            removeObserver(this)
        }
    })
}

internal fun <T> LiveData<T>.distinct(): LiveData<T> {
    val distinctLiveData = MediatorLiveData<T>()
    distinctLiveData.addSource(this) { newVal ->
        if (newVal != distinctLiveData.value) {
            distinctLiveData.setValue(newVal)
        }
    }
    return distinctLiveData
}

internal fun <T> LiveData<T>.filter(predicate: (T) -> Boolean): LiveData<T> {
    val mediator = MediatorLiveData<T>()
    mediator.addSource(this) {
        FilterExt(predicate).run(this, mediator, it)
    }
    return mediator
}

internal fun <T, X> LiveData<T>.map(mapFunction: (T) -> X): LiveData<X> {
    return Transformations.map(this) { mapFunction(it) }
}

internal fun <X, Y> LiveData<X>.switchMap(transform: (X) -> LiveData<Y>): LiveData<Y> {
    return Transformations.switchMap(this) {
        transform(it)
    }
}

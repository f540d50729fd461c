package com.pelsarix.sdk

import androidx.lifecycle.r_2
import androidx.lifecycle.s_2

/**
 * Forwards a value to the mediator only when the predicate accepts it. Otherwise the mediator
 * keeps its previous value.
 */
internal class FilterExt<T>(private val predicate: (T)->Boolean) : MediatorObserver<T,T> {
    override fun run(source: r_2<T>, mediator: s_2<T>, value: T) {
        if(predicate(value)){
            mediator.value = value
        }
    }
}

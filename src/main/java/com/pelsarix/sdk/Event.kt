package com.pelsarix.sdk

/**
 * A LiveData value meant to be handled once, e.g. a navigation or an error to show.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * The content the first time, null afterwards.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}

/*
 * ViewModelProvider factory that builds PagerVideoCallViewModel with a VideoCallTask wrapping the
 * given CoroutinePagerApi. Requesting a class it cannot satisfy throws IllegalArgumentException.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PagerVideoCallViewModelFactory(private val pagerUser: PagerUser, private val coroutinePagerApi: CoroutinePagerApi, private val encounter: Encounter) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, such as ViewModel itself.
        if (modelClass.isAssignableFrom(PagerVideoCallViewModel::class.java)) {
            val videoCallTask = VideoCallTask(coroutinePagerApi)
            return PagerVideoCallViewModel(pagerUser, videoCallTask, encounter) as T
        }
        throw IllegalArgumentException("${PagerVideoCallViewModel::class.java.name} Not Found")
    }
}

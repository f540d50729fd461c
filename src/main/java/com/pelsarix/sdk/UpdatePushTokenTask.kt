/*
 * Registers a push notification token with the pager API under the fixed platform name android.
 */
package com.pelsarix.sdk

class UpdatePushTokenTask(
    private val coroutinePagerApi: CoroutinePagerApi
) {

    suspend fun exec(pushNotificationToken: String) {
        coroutinePagerApi.updatePushToken(pushNotificationToken, "android")
    }
}

package com.gallevo.sdk.huawei

import android.os.Handler
import android.os.Looper

/** Hands out a handler on the main thread, where operation results are delivered. */
internal object MainHandlerProvider {
    fun mainHandler(): Handler = Handler(Looper.getMainLooper())
}

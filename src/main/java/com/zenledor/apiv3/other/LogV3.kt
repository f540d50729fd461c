package com.zenledor.apiv3.other

import android.util.Log
import com.zenledor.apiv3.datamodels.LogLevel

/**
 * v3 logging: writes to logcat and hands each message to the callback set by the host app.
 */
object LogV3 {
    @Volatile
    private var callback: ((LogLevel, String) -> Unit)? = null

    fun setLogCallback(callback: (LogLevel, String) -> Unit) {
        this.callback = callback
    }

    fun d(tag: String, message: String) {
        Log.d(tag, message)
        callback?.invoke(LogLevel.DEBUG, "$tag: $message")
    }

    fun w(tag: String, message: String) {
        Log.w(tag, message)
        callback?.invoke(LogLevel.WARNING, "$tag: $message")
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
        callback?.invoke(LogLevel.ERROR, "$tag: $message")
    }
}

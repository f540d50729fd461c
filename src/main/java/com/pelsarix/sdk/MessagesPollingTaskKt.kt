@file:JvmName("MessagesPollingTaskKt")

package com.pelsarix.sdk

// 30 seconds - polling delay
const val MESSAGE_POLLING_DELAY = 30_000L

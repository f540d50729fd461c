package com.zenledor.obfuscated.api

import android.os.Build

/**
 * The Android release reported in the x-spike-os-version header.
 */
val osVersion: String
    get() = Build.VERSION.RELEASE

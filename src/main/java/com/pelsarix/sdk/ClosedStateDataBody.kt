package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each property binds to the key named in its annotation. Any key may be absent, so all are
 * nullable.
 */
class ClosedStateDataBody(
    @c_2("reason") val reason: String?,
    @c_2("title") val title: String?,
    @c_2("message") val message: String?,
    @c_2("buttonTitle") val buttonTitle: String?
) : SDKStateDataBody

/*
 * A Gson-mapped closed-state payload; every field is nullable because any of its JSON keys may be
 * absent.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

class ClosedStateDataBody(
    @SerializedName("reason") val reason: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("buttonTitle") val buttonTitle: String?
) : SDKStateDataBody

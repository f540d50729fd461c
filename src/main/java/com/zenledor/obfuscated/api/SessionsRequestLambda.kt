/*
 * Opens a session on the data service and authorizes it with the access token. The request reports
 * the platform as android, the device's OS release string and a fixed version string.
 */
package com.zenledor.obfuscated.api

import android.os.Build
import com.zenledor.network.request.SessionsRequest

suspend fun sessionsRequestLambda(
    repository: ApiRepository,
    accessToken: String
) = repository.dataService.value.createSession(
    SessionsRequest(
        "android",
        Build.VERSION.RELEASE.toString(),
        "4.2.62"
    ),
    accessToken
)

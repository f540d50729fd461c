package com.zenledor.obfuscated.api

import com.zenledor.ApiErrorParser
import com.zenledor.SpikeExceptions
import com.zenledor.network.response.AuthResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/**
 * Transport to the Spike API (authentication). A successful authentication keeps its access token
 * in authToken, which the interceptor then sends.
 */
class ZenleDor {
    var authToken: String? = null
    private val repository = ApiRepository { authToken }

    // v3: the application is named by its numeric id, the signature is HMAC(key, endUserId)
    suspend fun authenticate(applicationId: Int, signature: String, endUserId: String): ApiResult<AuthResponse> =
        auth { authHmacRequestWithIdLambda(repository, applicationId, signature, endUserId) }

    suspend fun authenticateWithSignature(appId: String, signature: String, userId: String): ApiResult<AuthResponse> =
        auth { authHmacRequestLambda(repository, appId, signature, userId) }

    // Older signing keys (not UUID-shaped) are sent as they are
    suspend fun authenticateWithSigningKey(appId: String, signingKey: String, userId: String): ApiResult<AuthResponse> =
        auth { authHmacRequestLambda(repository, appId, signingKey, userId) }

    private suspend fun auth(request: suspend () -> AuthResponse): ApiResult<AuthResponse> =
        try {
            val response = withContext(Dispatchers.IO) { request() }
            authToken = response.accessToken
            Success(response)
        } catch (e: HttpException) {
            Failure(ApiErrorParser.parseApiError(e.code(), e.response()?.errorBody()?.string() ?: ""))
        } catch (e: IOException) {
            Failure(SpikeExceptions.SpikeServerException("Authentication failed: $e"))
        }
}

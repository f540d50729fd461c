/*
 * Wraps the API calls in suspend functions that return ApiResult. Each request runs on
 * Dispatchers.IO, and HTTP and I/O errors become Failure values instead of exceptions; any other
 * exception still reaches the caller. Authentication goes through auth, which also stores the
 * returned access token in authToken. The repository reads authToken through a lambda, so later
 * requests can pick up the newest token. Data calls wrap the raw records in one SpikeDataSource
 * with its collection times, and fill the sleep window only for SLEEP.
 */
package com.zenledor.obfuscated.api

import com.zenledor.ApiErrorParser
import com.zenledor.SpikeExceptions
import com.zenledor.SpikeRawDataType
import com.zenledor.network.request.RawHealthData
import com.zenledor.network.request.SpikeRequest
import com.zenledor.network.response.AuthResponse
import com.zenledor.network.response.SessionsResponse
import com.zenledor.network.response.SpikeResponse
import com.zenledor.network.response.SpikeWebhookJobResponse
import com.zenledor.obfuscated.dates.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException
import java.time.OffsetDateTime

/**
 * Transport to the Spike API (authentication, end-user sessions, data). A successful
 * authentication keeps its access token in authToken, which the interceptor then sends.
 */
class ZenleDor {
    /**
     * Set by auth after each successful authentication. As a public var, callers can also set or
     * clear it directly.
     */
    var authToken: String? = null
    // Where the server posts the results of extractAndPostData
    var callbackUrl: String = ""
    /**
     * The lambda reads authToken each time it is invoked rather than capturing its current value.
     */
    private val repository = ApiRepository { authToken }

    // v3: the application is named by its numeric id, the signature is HMAC(key, endUserId)
    suspend fun authenticate(applicationId: Int, signature: String, endUserId: String): ApiResult<AuthResponse> =
        auth { authHmacRequestWithIdLambda(repository, applicationId, signature, endUserId) }

    /**
     * Names the application by a string id rather than a numeric one. It and
     * authenticateWithSigningKey call the same builder and differ only in what the caller passes
     * as the second argument.
     */
    suspend fun authenticateWithSignature(appId: String, signature: String, userId: String): ApiResult<AuthResponse> =
        auth { authHmacRequestLambda(repository, appId, signature, userId) }

    // Older signing keys (not UUID-shaped) are sent as they are
    suspend fun authenticateWithSigningKey(appId: String, signingKey: String, userId: String): ApiResult<AuthResponse> =
        auth { authHmacRequestLambda(repository, appId, signingKey, userId) }

    /**
     * All three authentication entry points go through here. Only a successful response changes
     * authToken, so a failure leaves the previous token in place.
     */
    private suspend fun auth(request: suspend () -> AuthResponse): ApiResult<AuthResponse> =
        try {
            // The request runs on the IO dispatcher, and the caller resumes in its own context
            // afterwards.
            val response = withContext(Dispatchers.IO) { request() }
            // The token is stored before returning, so the next request through the repository can
            // see it.
            authToken = response.accessToken
            Success(response)
        } catch (e: HttpException) {
            // The status code and error body are handed to ApiErrorParser; when the response or
            // its body is missing, it falls back to an empty body.
            Failure(ApiErrorParser.parseApiError(e.code(), e.response()?.errorBody()?.string() ?: ""))
        } catch (e: IOException) {
            // I/O failures have no status code, so they become a server exception whose message
            // carries the exception's text.
            Failure(SpikeExceptions.SpikeServerException("Authentication failed: $e"))
        }

    // v1 end-user sessions

    suspend fun createSession(customerEndUserId: String): ApiResult<SessionsResponse> =
        call { sessionsRequestLambda(repository, customerEndUserId) }

    // The end user's sessions exist only while the end user does; an unknown id answers 404
    suspend fun validateEndUserId(endUserId: String): ApiResult<Unit> =
        when (val result = call { repository.dataService.value.getSessions(endUserId) }) {
            is Failure -> if ((result.error as? SpikeExceptions.ZenleDorException)?.httpCode == 404) {
                // Only a ZenleDorException carrying 404 is replaced, by the fixed end-user
                // exception.
                Failure(SpikeExceptions.SpikeEndUserIdNotExistOrInvalidException)
            } else {
                // Any other failure, including other status codes and other exception types, is
                // passed through unchanged.
                result
            }
            is Success -> result
        }

    /**
     * The check goes through call, so a rejected session comes back as a Failure rather than a
     * thrown HttpException.
     */
    suspend fun validateSession(sessionId: String): ApiResult<Unit> =
        call { repository.dataService.value.validateSession(sessionId) }

    /**
     * Creates a session and keeps only its end-user id, which may itself be null in the answer. A
     * failure is returned as it is.
     */
    suspend fun fetchNewUserId(customerEndUserId: String): ApiResult<String?> =
        when (val result = createSession(customerEndUserId)) {
            is Success -> Success(result.data.endUserId)
            is Failure -> result
        }

    // v1 data: the server turns the raw Health Connect data into processed data (transform) or
    // queues a webhook job that posts it to callbackUrl (notify)

    suspend fun fetchData(
        data: List<RawHealthData>,
        dataType: SpikeRawDataType,
        dateFrom: OffsetDateTime,
        dateTo: OffsetDateTime,
        startCollectedAt: OffsetDateTime,
        endCollectedAt: OffsetDateTime,
        spikeUserId: String
    ): ApiResult<SpikeResponse> = call {
        // dateFrom and dateTo are passed twice: as the request range and, only for SLEEP, as the
        // sleep window. For other types takeIf gives null there, so a STEPS request, for example,
        // leaves both sleep arguments null.
        rawDataFetchLambda(
            repository,
            dataType,
            dateFrom,
            dateTo,
            dateFrom.takeIf { dataType == SpikeRawDataType.SLEEP },
            dateTo.takeIf { dataType == SpikeRawDataType.SLEEP },
            listOf(SpikeDataSource(DateUtils.formatDateTime(startCollectedAt), DateUtils.formatDateTime(endCollectedAt), data)),
            spikeUserId
        )
    }

    /**
     * Builds the SpikeRequest directly instead of through a lambda, and adds callbackUrl. Whatever
     * callbackUrl holds at call time is sent, including its default.
     */
    suspend fun postData(
        data: List<RawHealthData>,
        dataType: SpikeRawDataType,
        dateFrom: OffsetDateTime,
        dateTo: OffsetDateTime,
        startCollectedAt: OffsetDateTime,
        endCollectedAt: OffsetDateTime,
        spikeUserId: String
    ): ApiResult<SpikeWebhookJobResponse> = call {
        // formatDateTime is given a nullable date for the sleep fields; for non-sleep types takeIf
        // passes it null.
        repository.dataService.value.notifyUserData(
            SpikeRequest(
                version = "4.2.62",
                type = dataType.typeName,
                startTime = DateUtils.formatDateTime(dateFrom),
                endTime = DateUtils.formatDateTime(dateTo),
                sleepStartTime = DateUtils.formatDateTime(dateFrom.takeIf { dataType == SpikeRawDataType.SLEEP }),
                sleepEndTime = DateUtils.formatDateTime(dateTo.takeIf { dataType == SpikeRawDataType.SLEEP }),
                dataSources = listOf(SpikeDataSource(DateUtils.formatDateTime(startCollectedAt), DateUtils.formatDateTime(endCollectedAt), data)),
                callbackUrl = callbackUrl
            ),
            spikeUserId
        )
    }

    /**
     * Shared wrapper for requests other than authentication. It maps errors the same way as auth
     * but never touches authToken. Exceptions other than HttpException and IOException are not
     * caught.
     */
    private suspend fun <T> call(request: suspend () -> T): ApiResult<T> =
        try {
            // On success the value is wrapped as it is; T is whatever the service call returns,
            // for example Unit for validateSession.
            Success(withContext(Dispatchers.IO) { request() })
        } catch (e: HttpException) {
            // Uses the same error mapping as auth, so HTTP failures are reported alike on both
            // paths.
            Failure(ApiErrorParser.parseApiError(e.code(), e.response()?.errorBody()?.string() ?: ""))
        } catch (e: IOException) {
            // Uses its own message prefix, distinct from the authentication one.
            Failure(SpikeExceptions.SpikeServerException("Request failed: $e"))
        }
}

/*
 * Sets up an authenticated session with a remote service and gates Health Connect reads,
 * permission checks and data posting behind it. createConnection validates its inputs, then takes
 * one of three paths: it migrates state saved under an older key that includes the auth token,
 * reuses state saved under "appId_customerEndUserId" after validating its end user id, or
 * authenticates and creates a fresh session. The resulting ConnectionState is kept in memory and
 * saved to secure preferences as Moshi JSON, and its token and callback URL are copied onto the
 * zenleDor client. Most public calls run checkSetup first, which throws once close has cleared
 * both the state and the token.
 */
package com.zenledor

import android.content.Context
import android.webkit.URLUtil
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.Keep
import androidx.health.connect.client.PermissionController
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.model.SpikeData
import com.zenledor.model.SpikeDataType
import com.zenledor.model.SpikeWebhookJob
import com.zenledor.network.response.AuthResponse
import com.zenledor.network.response.SessionsResponse
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.api.Failure
import com.zenledor.obfuscated.api.Success
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.obfuscated.dates.SecurePrefs
import com.zenledor.obfuscated.logging.LoggerWrapper
import com.zenledor.obfuscated.logging.ServiceLocator
import com.zenledor.utils.SpikeHMACSignatureGenerator
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

/**
 * The constructor is internal, so callers get instances from createConnection; a bare instance has
 * neither state nor token and fails checkSetup.
 */
@Keep
open class SpikeConnection internal constructor(
    @JvmField internal val context: Context,
    @JvmField internal val logger: LoggerWrapper? = null
) {

    /**
     * Null before createConnection fills it and after close; validateSession may replace its end
     * user fields in place.
     */
    internal var connectionState: ConnectionState? = null
    private var healthManager = HealthConnectPermissions(context, logger)
    internal val zenleDor = ZenleDor()
    /**
     * Lazy, so the reader is only built on the first read or permission load.
     */
    internal val healthConnectManager by lazy {
        HealthConnectReader(context, logger)
    }
    internal val storageManager by lazy {
        // The cast throws ClassCastException if the factory returns any other store type.
        ServiceLocator.contextStoreFactory(context) as SecurePrefs
    }
    private var ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    internal val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    internal val connectionStateAdapter: JsonAdapter<ConnectionState> = moshi.adapter(ConnectionState::class.java)

    /**
     * Returns null both for a missing key and for any read or parse failure, so corrupt stored
     * JSON is handled like no stored state and leads to a fresh login instead of an error.
     */
    private fun getConnectionState(key: String): ConnectionState? {
        return try {
            val jsonString = storageManager.preferences.getString(key, null)
            if (jsonString == null) {
                null
            } else {
                connectionStateAdapter.fromJson(jsonString)
            }
        } catch (e: Exception) {
            logger?.logError("Error getting connection state")
            null
        }
    }

    private suspend fun readGrantedPermissions() {
        logger?.logDebug("Checking what permissions are granted ")
        healthConnectManager.loadGrantedPermissions()
    }

    /**
     * The whole state is stored as one JSON string under the key; getConnectionState reads it back
     * with the same adapter.
     */
    private fun saveConnectionState(key: String, state: ConnectionState?) {
        storageManager.putString(key, connectionStateAdapter.toJson(state))
        logger?.logDebug("Connection state saved")
    }

    @Throws(SpikeExceptions.SpikeConnectionIsClosedException::class)
    internal fun checkSetup() {
        // Passes if either the state or a non-blank token is present; it throws only when both are
        // missing, which is the case after close.
        if (connectionState == null && zenleDor.authToken.isNullOrBlank()) {
            logger?.logError("Spike connection is not initialized")
            throw SpikeExceptions.SpikeConnectionIsClosedException
        }
    }

    @Keep
    companion object {
        @Throws(Exception::class)
        @JvmStatic
        suspend fun createConnection(
            context: Context,
            appId: String,
            authToken: String,
            customerEndUserId: String,
            callbackUrl: String? = null,
            env: SpikeEnvironment = SpikeEnvironment.PROD,
            logger: SpikeLogger? = null
        ): SpikeConnection {
            // A null or blank URL is accepted here, but extractAndPostData later rejects a blank
            // one.
            val callbackUrlIsValid = (callbackUrl.isNullOrBlank() || URLUtil.isValidUrl(callbackUrl))
            if (!callbackUrlIsValid) {
                throw SpikeExceptions.SpikeInvalidCallbackUrlException
            }
            // The whole id must match: 1 to 128 word characters, '-' or '.'. For example "user.42"
            // passes, "user 42" fails on the space, and an empty id fails the length bound.
            if (!Regex("[\\w\\-\\.]{1,128}").matches(customerEndUserId)) {
                logger?.error("Invalid customerEndUserId detected. It can contain only alphanumeric characters and the '-', '_', '.' symbols (regexp: [\\w\\-\\.]{1,128}).")
                throw SpikeExceptions.SpikeException("Invalid customerEndUserId detected. It can contain only alphanumeric characters and the '-', '_', '.' symbols (regexp: [\\w\\-\\.]{1,128}).")
            }
            // For appId "a1" and user "u7" the key is "a1_u7"; close removes the key built the
            // same way from applicationId and accountId.
            val mainScopeKey = "${appId}_${customerEndUserId}"
            val spikeConnection = SpikeConnection(context, LoggerWrapper(logger))
            // Set before any network call, so the client carries the URL from this call on every
            // path.
            spikeConnection.zenleDor.callbackUrl = callbackUrl ?: ""
            try {
                // Connection data stored under the legacy key is moved to the current key
                val oldScopeKey = "${appId}_${authToken}_${customerEndUserId}"
                val connectionState = spikeConnection.getConnectionState(oldScopeKey)
                if (connectionState != null) {
                    logger?.debug("Legacy connection data found. Getting new auth token.")
                    // On this path the stored token is not reused; a new one is fetched with the
                    // given key before the session is checked.
                    val accessToken = spikeConnection.getSpikeAuthToken(appId, authToken, customerEndUserId)
                    spikeConnection.zenleDor.authToken = accessToken
                    spikeConnection.connectionState = connectionState
                        .copy(authToken = accessToken)
                        .copy(callbackUrl = callbackUrl ?: "")
                    // validateSession may swap the end user fields in
                    // spikeConnection.connectionState, so the property is saved below, not the
                    // local copy.
                    connectionState.endUserId?.let {
                        spikeConnection.validateSession(it)
                    }
                    // Moving the state to the new key makes later calls take the second path.
                    spikeConnection.storageManager.remove(oldScopeKey)
                    spikeConnection.saveConnectionState(mainScopeKey, spikeConnection.connectionState)
                    logger?.debug("Legacy connection data updated.")
                    return spikeConnection
                } else {
                    val connectionState = spikeConnection.getConnectionState(mainScopeKey)
                    // Both endUserId and authToken must be stored; a state missing either falls
                    // through to a fresh login, whose state overwrites this key.
                    if (connectionState?.endUserId != null && connectionState.authToken != null) {
                        spikeConnection.zenleDor.authToken = connectionState.authToken
                        // The callbackUrl from this call replaces the stored one. The state is saved
                        // after validation, so a replacement end user id is kept in storage.
                        spikeConnection.connectionState = connectionState.copy(callbackUrl = callbackUrl ?: "")
                        spikeConnection.validateSession(connectionState.endUserId)
                        spikeConnection.saveConnectionState(mainScopeKey, spikeConnection.connectionState)
                        return spikeConnection
                    } else {
                        // Fresh path: log in, create a session for this customer user, then build
                        // and save a new state.
                        val accessToken = spikeConnection.getSpikeAuthToken(appId, authToken, customerEndUserId)
                        spikeConnection.zenleDor.authToken = accessToken
                        val session = spikeConnection.createSession(customerEndUserId)
                        // accountId holds customerEndUserId, which validateSession later uses to
                        // create a replacement session.
                        spikeConnection.connectionState = ConnectionState(
                            authToken = accessToken,
                            accountId = customerEndUserId,
                            applicationId = appId,
                            endUserId = session.endUserId,
                            endUserSessionId = session.endUserSessionId,
                            endUserCreated = session.endUserCreated,
                            callbackUrl = callbackUrl ?: ""
                        )
                        spikeConnection.saveConnectionState(mainScopeKey, spikeConnection.connectionState)
                        return spikeConnection
                    }
                }
            } catch (exceptions: SpikeExceptions) {
                // Only SpikeExceptions are logged here; any other exception passes up unlogged.
                logger?.error("Error creating connection")
                throw exceptions
            }
        }

        @Throws(SpikeExceptions.SpikeException::class)
        fun requestReadAuthorization(): ActivityResultContract<Set<String>, Set<String>> {
            return try {
                // The contract's input and output are permission strings, such as the set from
                // getRequiredHealthPermissionsMetadata; any exception from Health Connect becomes
                // a SpikeException.
                PermissionController.createRequestPermissionResultContract()
            } catch (e: Exception) {
                throw SpikeExceptions.SpikeException("Error while requesting permissions")
            }
        }
    }

    @Throws(Exception::class)
    internal suspend fun getSpikeAuthToken(
        appId: String,
        signingKey: String,
        customerEndUserId: String
    ): String {
        // Keys in UUID form sign the user id with HMAC, other keys are sent as they are
        val authResult = if (!Regex("^[0-9a-fA-F]{8}\\b-[0-9a-fA-F]{4}\\b-[0-9a-fA-F]{4}\\b-[0-9a-fA-F]{4}\\b-[0-9a-fA-F]{12}$").matches(signingKey)) {
            // Both branches send customerEndUserId as the user id; only the credential sent with
            // it differs.
            zenleDor.authenticateWithSigningKey(
                appId = appId,
                signingKey = signingKey,
                userId = customerEndUserId
            )
        } else {
            val signer = SpikeHMACSignatureGenerator(signingKey)
            zenleDor.authenticateWithSignature(
                appId = appId,
                signature = signer.sign(customerEndUserId),
                userId = customerEndUserId
            )
        }
        // A Failure's error is rethrown as is, so callers see the exception type the client
        // produced.
        return when (authResult) {
            is Success -> authResult.data.accessToken
            is Failure -> throw authResult.error
        }
    }

    /**
     * Only the "applicationId_accountId" key is removed, matching mainScopeKey. With no state it
     * removes "_". Tokens become "" so checkSetup's blank test treats them as missing. Granted
     * health permissions are left as they are.
     */
    fun close() {
        logger?.logDebug("Closing connection")
        val applicationId = connectionState?.applicationId ?: ""
        val accountId = connectionState?.accountId ?: ""
        storageManager.remove("${applicationId}_${accountId}")
        connectionState = null
        zenleDor.authToken = ""
        zenleDor.callbackUrl = ""
        logger?.logDebug("Connection closed")
    }

    internal suspend fun createSession(customerEndUserId: String): SessionsResponse {
        // Network work runs on ioDispatcher, so callers may suspend from the main thread.
        return withContext(ioDispatcher) {
            try {
                val session = zenleDor.createSession(customerEndUserId).run {
                    when (this) {
                        is Success -> this.data
                        is Failure -> throw this.error
                    }
                }
                session
            } catch (exceptions: SpikeExceptions) {
                logger?.logError("Error creating session")
                throw exceptions
            }
        }
    }

    internal suspend fun validateSession(spikeUserId: String) {
        withContext(ioDispatcher) {
            try {
                zenleDor.validateEndUserId(spikeUserId).run {
                    when (this) {
                        is Success -> this.data
                        is Failure -> throw this.error
                    }
                }
            } catch (exceptions: SpikeExceptions) {
                // Only an invalid end user id is recovered from: a new session is created for the
                // stored accountId, and only the three end user fields of the state are replaced,
                // keeping the token and ids. The caller must save the state afterwards, as
                // createConnection does. Any other SpikeException is rethrown.
                if ((exceptions as? SpikeExceptions.SpikeEndUserIdNotExistOrInvalidException) != null) {
                    logger?.logDebug("End user ID is invalid. Creating a new SUID")
                    // With no state the session is requested for "", and the copy below stays
                    // null.
                    val session = createSession(connectionState?.accountId ?: "")
                    connectionState = connectionState?.copy(
                        endUserId = session.endUserId,
                        endUserSessionId = session.endUserSessionId,
                        endUserCreated = session.endUserCreated
                    )
                } else {
                    throw exceptions
                }
            }
        }
    }

    @Throws(SpikeExceptions.SpikeConnectionIsClosedException::class, SpikeExceptions.SpikeException::class)
    fun manageHealthConnect() {
        try {
            checkSetup()
            logger?.logDebug("Managing health connect")
            // Opens the Health Connect settings through healthManager once the connection is known
            // to be set up.
            healthManager.openHealthConnectSettings()
        } catch (exceptions: SpikeExceptions) {
            logger?.logError("Error managing health connect")
            throw exceptions
        }

    }

    @Throws(SpikeExceptions.SpikeConnectionIsClosedException::class)
    fun getAppId(): String? {
        return try {
            checkSetup()
            logger?.logDebug("Getting app id")
            connectionState?.applicationId
        } catch (exceptions: SpikeExceptions) {
            logger?.logError("Error getting app id")
            throw exceptions
        }
    }

    @Throws(SpikeExceptions.SpikeConnectionIsClosedException::class)
    fun getCustomerUserId(): String? {
        return try {
            checkSetup()
            logger?.logDebug("Getting customer user id")
            connectionState?.accountId
        } catch (exceptions: SpikeExceptions) {
            logger?.logError("Error getting customer user id")
            throw exceptions
        }
    }

    @Throws(SpikeExceptions.SpikeConnectionIsClosedException::class)
    fun getSpikeUserId(): String? {
        return try {
            checkSetup()
            logger?.logDebug("Getting spike user id")
            connectionState?.endUserId
        } catch (exceptions: SpikeExceptions) {
            logger?.logError("Error getting spike user id")
            throw exceptions
        }
    }

    @Throws(SpikeExceptions.SpikeConnectionIsClosedException::class)
    fun getPostbackUrl(): String? {
        return try {
            checkSetup()
            logger?.logDebug("Getting postback url")
            connectionState?.callbackUrl
        } catch (exceptions: SpikeExceptions) {
            logger?.logError("Error getting postback url: ${exceptions.message}")
            throw exceptions
        }
    }

    /**
     * The defaults are computed on each call: from midnight of today in the local offset up to
     * now, e.g. at 14:35+02:00 the range is 00:00+02:00 to 14:35+02:00. Granted permissions are
     * reloaded before the read, and a missing state sends "" as the user id.
     */
    @Throws(SpikeExceptions::class, JSONException::class)
    suspend fun <T : SpikeData, U : SpikeDataType<T>> extractData(
        dataType: U,
        from: OffsetDateTime = OffsetDateTime.now().truncatedTo(ChronoUnit.DAYS),
        to: OffsetDateTime = OffsetDateTime.now(),
    ): T {
        try {
            checkSetup()
            readGrantedPermissions()
            logger?.logDebug("Extracting data for user: ${connectionState?.endUserId}")
            return dataType.getData(
                healthConnectManager = healthConnectManager,
                zenleDor = zenleDor,
                spikeUserId = connectionState?.endUserId ?: "",
                from = from,
                to = to,
                logger = logger
            )
        } catch (exceptions: SpikeExceptions) {
            logger?.logError("Error extracting data: ${exceptions.message}")
            throw exceptions
        }
    }

    /**
     * Does not call checkSetup, so it works before a connection exists and after close. Reading
     * clientLazy.value builds the client if needed, and any failure is wrapped in SpikeException.
     */
    val healthConnectAvailability: HealthConnectAvailability
        @Throws(SpikeExceptions.SpikeException::class)
        get() {
            logger?.logDebug("Checking if health connect is available")
            val healthManager = this.healthManager
            return try {
                healthManager.logger?.logDebug("Checking Health Connect availability")
                healthManager.clientLazy.value.availability
            } catch (e: Exception) {
                healthManager.logger?.logError("Error while checking Health Connect availability: ${e.message}")
                throw SpikeExceptions.SpikeException("Error while checking Health Connect availability")
            }
        }

    @Throws(SpikeExceptions.SpikeConnectionIsClosedException::class, SpikeExceptions.SpikeException::class)
    fun <T : SpikeData, U : SpikeDataType<T>> getRequiredHealthPermissionsMetadata(dataType: U): Set<String> {
        return try {
            checkSetup()
            logger?.logDebug("Getting required health permissions metadata")
            healthManager.getRequiredPermissions(dataType)
        } catch (exceptions: SpikeExceptions) {
            logger?.logError("Error getting required health permissions metadata")
            throw exceptions
        }
    }

    @Throws(SpikeExceptions.SpikeException::class)
    suspend fun hasHealthPermissionsGranted(permissions: Set<String>): Boolean {
        logger?.logDebug("Checking if permissions are granted for permissions: $permissions")
        val granted = healthManager.hasAllPermissions(permissions)
        logger?.logDebug("Permissions are granted - $granted")
        readGrantedPermissions()
        return granted
    }

    @Throws(SpikeExceptions::class, JSONException::class)
    suspend fun <T : SpikeData, U : SpikeDataType<T>> extractAndPostData(
        dataType: U,
        from: OffsetDateTime = OffsetDateTime.now().truncatedTo(ChronoUnit.DAYS),
        to: OffsetDateTime = OffsetDateTime.now(),
    ): SpikeWebhookJob {
        // The callback check runs before checkSetup, so after close, when the state is null, this
        // throws SpikeInvalidCallbackUrlException instead of SpikeConnectionIsClosedException. A
        // blank URL saved by createConnection is rejected the same way.
        val callbackUrl = connectionState?.callbackUrl ?: throw SpikeExceptions.SpikeInvalidCallbackUrlException
        if (callbackUrl.isBlank()) {
            throw SpikeExceptions.SpikeInvalidCallbackUrlException
        }
        try {
            // Unlike extractData, permissions are reloaded before checkSetup, so they are loaded
            // even when the setup check then throws.
            readGrantedPermissions()
            checkSetup()
            logger?.logDebug("Extracting data for user: ${connectionState?.endUserId ?: ""}")
            return dataType.postData(
                healthConnectManager = healthConnectManager,
                spikeUserId = connectionState?.endUserId ?: "",
                zenleDor = zenleDor,
                from = from,
                to = to,
                logger = logger
            )
        } catch (exceptions: SpikeExceptions) {
            logger?.logError("Error extracting and posting data: ${exceptions.message}")
            throw exceptions
        }
    }

    /**
     * Requires a set-up connection; the revoke itself is delegated to healthManager, and only
     * SpikeExceptions are logged before being rethrown.
     */
    @Throws(SpikeExceptions::class)
    suspend fun revokeAllPermissions() {
        try {
            checkSetup()
            logger?.logDebug("Revoking permissions")
            healthManager.revokeAllPermissions()
        } catch (exceptions: SpikeExceptions) {
            logger?.logError("Error revoking permissions")
            throw exceptions
        }
    }
}

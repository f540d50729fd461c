package com.zenledor.apiv3

import android.content.Context
import com.zenledor.SpikeExceptions
import com.zenledor.apiv3.datamodels.LogLevel
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

/**
 * The companion of SpikeConnectionAPIv3 implements this interface, so these factories and settings
 * are reached through the interface name itself.
 */
interface SpikeConnectionAPIv3Companion {

    /**
     * Creates a new connection to Spike API.
     *
     * @param context Application context
     * @param applicationId Your Spike application ID
     * @param signature Your signature
     * @param endUserId Unique identifier for the end user
     * @return Connection instance
     * @throws SpikeExceptions.SpikeException if endUserId is invalid
     */
    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeException::class,
        SpikeExceptions.SpikeServerException::class
    )
    /**
     * The shown implementation rejects an endUserId outside [\w\-\.]{1,128} before authenticating,
     * so an invalid id fails without any network request.
     */
    suspend fun createConnection(
        context: Context,
        applicationId: Int,
        signature: String,
        endUserId: String
    ): SpikeConnectionAPIv3

    /**
     * Creates a new connection to Spike API using old API tokens and endpoints.
     *
     * @param context Application context
     * @param appId Your app's authentication identifier
     * @param authToken Access token for the user
     * @param customerEndUserId Unique identifier for the end user
     * @return Connection instance
     * @throws SpikeExceptions.SpikeException if customerEndUserId is invalid
     */
    @Deprecated("")
    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeException::class,
        SpikeExceptions.SpikeServerException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class
    )
    /**
     * Like createConnection, this rejects a customerEndUserId outside [\w\-\.]{1,128} before the
     * old API is called.
     */
    suspend fun createConnectionLegacy(
        context: Context,
        appId: String,
        authToken: String,
        customerEndUserId: String
    ): SpikeConnectionAPIv3

    /**
     * Sets a custom log callback for Spike v3 internal logs.
     *
     * @param callback A function that receives log messages
     */
    fun setLogCallback(callback: (LogLevel, String) -> Unit)

    /**
     * Convert any object to json
     *
     * @return json string
     */
    fun convertToJson(value: Any): String

    /**
     * The shown implementation stores this type and version pair process-wide, not per connection.
     */
    fun setWrapper(type: String, version: String)
}

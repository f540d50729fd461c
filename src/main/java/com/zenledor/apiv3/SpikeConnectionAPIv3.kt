package com.zenledor.apiv3

import android.content.Context
import androidx.annotation.Keep
import com.zenledor.SpikeExceptions
import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.datamodels.BackgroundDeliveryConfig
import com.zenledor.apiv3.datamodels.LogLevel
import com.zenledor.apiv3.datamodels.MetricType
import com.zenledor.apiv3.datamodels.Provider
import com.zenledor.apiv3.datamodels.Record
import com.zenledor.apiv3.datamodels.SleepConfig
import com.zenledor.apiv3.datamodels.Statistic
import com.zenledor.apiv3.datamodels.StatisticsFilter
import com.zenledor.apiv3.datamodels.StatisticsInterval
import com.zenledor.apiv3.datamodels.StatisticsType
import com.zenledor.apiv3.datamodels.UserProperties
import com.zenledor.apiv3.healthconnect.HealthConnectAvailabilityStatus
import com.zenledor.apiv3.healthconnect.HealthConnectPermissionManager
import com.zenledor.apiv3.network.endpoints.UserInfoResponse
import com.zenledor.apiv3.other.LogV3
import com.zenledor.obfuscated.api.Failure
import com.zenledor.obfuscated.api.Success
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.obfuscated.logging.ServiceLocator
import java.time.Instant

/**
 * Main API for interacting with Spike health data.
 *
 * Key features:
 * - Custom date range support for data requests
 * - Records API for access to health measurements
 * - Configuration for activities and sleep tracking
 * - Background data delivery support
 * - Support for Health Connect integration
 * - Multi-provider support
 */
@Keep
interface SpikeConnectionAPIv3 {
    /**
     * Returns the URL for the integration initialization of the given provider.
     *
     * @param provider The provider to authorize.
     * @return The URL string.
     */
    suspend fun getIntegrationInitUrl(provider: Provider): String

    /**
     * Gets user properties for specified metric types.
     *
     * @param types Set of metric types to fetch
     * @return UserProperties containing the requested information
     */
    @Throws(SpikeExceptions.ZenleDorException::class, SpikeExceptions.SpikeException::class)
    suspend fun getUserProperties(
        types: Set<MetricType>
    ): UserProperties

    /**
     * Fetches health records for a custom date range.
     *
     * @param types Set of metric types to fetch
     * @param from Start of the period
     * @param to End of the period
     * @param filter Data filter configuration
     * @return List of health records
     */
    @Throws(SpikeExceptions.SpikeException::class)
    suspend fun getRecords(
        types: Set<MetricType>,
        from: Instant,
        to: Instant,
        filter: StatisticsFilter?
    ): List<Record>

    /**
     * Fetches activity data for a custom date range.
     *
     * @param config Activity tracking configuration
     * @param from Start of the period
     * @param to End of the period
     * @param filter Data filter configuration
     * @return List of activity records
     */
    @Throws(SpikeExceptions.SpikeException::class)
    suspend fun getActivities(
        config: ActivityConfig,
        from: Instant,
        to: Instant,
        filter: StatisticsFilter?
    ): List<Record>

    /**
     * Fetches sleep data for a custom date range.
     *
     * @param config Sleep tracking configuration
     * @param from Start of the period
     * @param to End of the period
     * @param filter Data filter configuration
     * @return List of sleep records
     */
    @Throws(SpikeExceptions.SpikeException::class)
    suspend fun getSleep(
        config: SleepConfig,
        from: Instant,
        to: Instant,
        filter: StatisticsFilter?
    ): List<Record>

    /**
     * Fetches aggregated health statistics for a custom date range.
     *
     * @param types Set of statistic types to fetch
     * @param from Start of the period
     * @param to End of the period
     * @param interval Aggregation interval
     * @param filter Data filter configuration
     * @return List of aggregated statistics
     */
    suspend fun getStatistics(
        types: Set<StatisticsType>,
        from: Instant,
        to: Instant,
        interval: StatisticsInterval,
        filter: StatisticsFilter?
    ): List<Statistic>

    /**
     * Gets current background delivery configuration.
     */
    suspend fun getBackgroundDeliveryConfig(): BackgroundDeliveryConfig?

    /**
     * Enables background delivery of health data.
     *
     * @param config Background delivery configuration
     */
    suspend fun enableBackgroundDelivery(
        config: BackgroundDeliveryConfig
    )

    /**
     * Enables background delivery of health data.
     *
     * @param statisticsTypes Set of statistic types to track
     * @param metricTypes Set of metric types to track
     * @param activityConfigs Set of activity tracking configurations
     * @param sleepConfigs Set of sleep tracking configurations
     */
    suspend fun enableBackgroundDelivery(
        statisticsTypes: Set<StatisticsType> = emptySet(),
        metricTypes: Set<MetricType> = emptySet(),
        activityConfigs: Set<ActivityConfig> = emptySet(),
        sleepConfigs: Set<SleepConfig> = emptySet()
    )

    /** Disables background delivery of health data. */
    suspend fun disableBackgroundDelivery()

    /**
     * Checks Health Connect availability and installation status.
     * @return Status indicating if Health Connect is available and installed
     */
    fun checkHealthConnectAvailability(): HealthConnectAvailabilityStatus

    /**
     * Opens Health Connect installation page.
     */
    fun openHealthConnectInstallation()

    /**
     * Gets the Health Connect permission manager for handling permissions.
     * @return HealthConnectPermissionManager instance for permission operations
     */
    fun getHealthConnectPermissionManager(): HealthConnectPermissionManager

    /**
     * Enables Health Connect integration.
     */
    fun enableHealthConnectIntegration()

    /**
     * Disables Health Connect integration.
     */
    fun disableHealthConnectIntegration()

    /**
     * Checks if Health Connect integration is enabled.
     * @return True if Health Connect integration is enabled
     */
    fun isHealthConnectIntegrationEnabled(): Boolean

    /**
     * Fetches the Spike user Id from the server.
     *
     * @throws SpikeExceptions.ZenleDorException if the request fails
     * @return UserInfoResponse containing user information with ID
     */
    @Throws(SpikeExceptions.ZenleDorException::class)
    suspend fun getUserInfo(): UserInfoResponse

    /**
     * Closes the connection and cleans up resources.
     */
    suspend fun close()

    /**
     * Companion object for creating SpikeConnectionAPIv3 instances.
     */
    @Keep
    companion object : SpikeConnectionAPIv3Companion {
        private const val TAG = "SpikeConnectionAPIv3"

        // @JvmStatic lets Java call this on the interface name, and @Throws puts the checked
        // exceptions into the JVM signature so Java code can catch them.
        @JvmStatic
        @Throws(
            SpikeExceptions.ZenleDorException::class,
            SpikeExceptions.SpikeException::class,
            SpikeExceptions.SpikeServerException::class
        )
        override suspend fun createConnection(
            context: Context,
            applicationId: Int,
            signature: String,
            endUserId: String
        ): SpikeConnectionAPIv3 {
            // Validate endUserId: allow only alphanumeric, dash, underscore, dot, and digits
            val isEndUserIdValid = endUserId.matches(Regex("[\\w\\-\\.]{1,128}"))
            // The id is checked before any network call, so a malformed id never reaches
            // authentication. matches() must cover the whole string and \w is ASCII letters,
            // digits and '_', so "user.42-a_b" passes while "", "user@x" or a 129-character id
            // fail.
            if (!isEndUserIdValid) {
                // The error is logged before it is thrown, so a log callback still sees it if the
                // caller swallows the exception.
                LogV3.e(
                    TAG,
                    "Invalid endUserId detected. It can contain only alphanumeric characters and the '-', '_', '.' symbols (regexp: [\\w\\-\\.]{1,128})."
                )
                throw SpikeExceptions.SpikeException(
                    "Invalid endUserId detected. It can contain only alphanumeric characters and the '-', '_', '.' symbols (regexp: [\\w\\-\\.]{1,128})."
                )
            }

            // A fresh ZenleDor is built on each call; nothing from an earlier connection is reused
            // for authentication.
            val apiProvider = ZenleDor()
            when (val result =
                apiProvider.authenticate(applicationId, signature, endUserId)) {
                is Failure -> {
                    // The error carried by Failure is rethrown unchanged, so callers get the
                    // authentication error itself rather than a wrapper.
                    throw result.error
                }

                is Success -> {
                    // Every branch either throws or returns, so a connection is only ever built
                    // from a successful authentication.
                    val token = result.data.accessToken
                    // The access token is bound into the API client here; the returned connection
                    // uses that token for all of its requests.
                    val api = ServiceLocator.apiV3Factory(token)
                    return SpikeConnectionAPIv3Implementation(api, context)
                }
            }
        }

        @JvmStatic
        @Deprecated("")
        @Throws(
            SpikeExceptions.ZenleDorException::class,
            SpikeExceptions.SpikeException::class,
            SpikeExceptions.SpikeServerException::class,
            java.security.InvalidKeyException::class,
            java.security.NoSuchAlgorithmException::class
        )
        override suspend fun createConnectionLegacy(
            context: Context,
            appId: String,
            authToken: String,
            customerEndUserId: String
        ): SpikeConnectionAPIv3 {
            // Validate customerEndUserId: allow only alphanumeric, dash, underscore, dot, and digits
            val isCustomerIdValid = customerEndUserId.matches(Regex("[\\w\\-\\.]{1,128}"))
            // Legacy ids follow the same 1 to 128 character rule as createConnection, and are
            // likewise checked before any network call.
            if (!isCustomerIdValid) {
                LogV3.e(
                    TAG,
                    "Invalid customerEndUserId detected. It can contain only alphanumeric characters and the '-', '_', '.' symbols (regexp: [\\w\\-\\.]{1,128})."
                )
                throw SpikeExceptions.SpikeException(
                    "Invalid customerEndUserId detected. It can contain only alphanumeric characters and the '-', '_', '.' symbols (regexp: [\\w\\-\\.]{1,128})."
                )
            }

            // The legacy path gets its access token through the old API instead of authenticate().
            // Any exception from that call propagates as is, which is why the key and algorithm
            // exceptions are declared.
            val accessToken = SpikeConnectionAPIv3Implementation.Companion.getSpikeAuthTokenWithOldAPI(
                appId, authToken, customerEndUserId
            )
            val api = ServiceLocator.apiV3Factory(accessToken)
            return SpikeConnectionAPIv3Implementation(api, context)
        }

        // The callback goes to LogV3, not to a single connection, so it applies to logging from
        // every connection.
        override fun setLogCallback(callback: (LogLevel, String) -> Unit) {
            LogV3.setLogCallback(callback)
        }

        // The adapter is requested for Any, so Moshi picks the serialization from the runtime type
        // of value.
        override fun convertToJson(value: Any): String {
            return ServiceLocator.moshiProvider().adapter(Any::class.java).toJson(value)
        }

        // The type and version go into ServiceLocator rather than into a connection, so every
        // connection shares them.
        override fun setWrapper(type: String, version: String) {
            ServiceLocator.typeVersionSetter(type, version)
        }
    }
}

/*
 * Implements the v3 connection API on top of a network client, an optional Health Connect bridge
 * and a lazily built background pusher. Each of the five data queries first checks that the
 * requested metric types belong to that query. If Health Connect integration is enabled, it then
 * pushes matching local Health Connect data to the server. Only after that does it build a
 * ProviderRecordsRequest and read one part of the response. The healthConnectManager field is the
 * shared switch: it is set by enableHealthConnectIntegration, cleared by
 * disableHealthConnectIntegration and tested by every query. A companion function obtains an
 * access token from the older authentication API.
 */
package com.zenledor.apiv3

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.health.connect.client.HealthConnectClient
import com.zenledor.SpikeExceptions
import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.datamodels.ActivityTag
import com.zenledor.apiv3.datamodels.BackgroundDeliveryConfig
import com.zenledor.apiv3.datamodels.MetricType
import com.zenledor.apiv3.datamodels.Provider
import com.zenledor.apiv3.datamodels.Record
import com.zenledor.apiv3.datamodels.SleepConfig
import com.zenledor.apiv3.datamodels.Statistic
import com.zenledor.apiv3.datamodels.StatisticsFilter
import com.zenledor.apiv3.datamodels.StatisticsInterval
import com.zenledor.apiv3.datamodels.StatisticsType
import com.zenledor.apiv3.datamodels.UserProperties
import com.zenledor.apiv3.datamodels.utils.areAllAvailableForActivitiesRequest
import com.zenledor.apiv3.datamodels.utils.areAllAvailableForPersonRequest
import com.zenledor.apiv3.datamodels.utils.areAllAvailableForRecordsRequest
import com.zenledor.apiv3.datamodels.utils.areAllAvailableForSleepRequest
import com.zenledor.apiv3.datamodels.utils.queryFlags
import com.zenledor.apiv3.datamodels.utils.isAvailableForActivitiesRequest
import com.zenledor.apiv3.datamodels.utils.isAvailableForPersonRequest
import com.zenledor.apiv3.datamodels.utils.isAvailableForRecordsRequest
import com.zenledor.apiv3.datamodels.utils.isAvailableForSleepRequest
import com.zenledor.apiv3.healthconnect.BackgroundDataPusher
import com.zenledor.apiv3.healthconnect.HealthConnectAvailabilityStatus
import com.zenledor.apiv3.healthconnect.HealthConnectDataPusher
import com.zenledor.apiv3.healthconnect.HealthConnectManagerV3
import com.zenledor.apiv3.healthconnect.HealthConnectPermissionManager
import com.zenledor.apiv3.healthconnect.HealthConnectPermissionManagerImplementation
import com.zenledor.apiv3.network.ZenleDorV3
import com.zenledor.apiv3.network.endpoints.ProviderRecordsRequest
import com.zenledor.apiv3.network.endpoints.QueryFlag
import com.zenledor.apiv3.network.endpoints.RecordsConfig
import com.zenledor.apiv3.network.endpoints.StatisticWithInterval
import com.zenledor.apiv3.network.endpoints.UserInfoResponse
import com.zenledor.apiv3.other.LogV3
import com.zenledor.obfuscated.logging.ServiceLocator
import com.zenledor.obfuscated.api.Failure
import com.zenledor.obfuscated.api.Success
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.utils.SpikeHMACSignatureGenerator
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.time.Instant
import java.util.TimeZone

// Implementation of the Connection SDK API
internal open class SpikeConnectionAPIv3Implementation(private val api: ZenleDorV3, private val context: Context) :
    SpikeConnectionAPIv3 {

    /**
     * Holds the token helper so it can be called without an instance of this class.
     */
    companion object {
        // Fetches an access token through the legacy authentication API.
        @Suppress("DEPRECATION")
        @Throws(
            SpikeExceptions.ZenleDorException::class,
            SpikeExceptions.SpikeServerException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class
        )
        /**
         * Chooses the authentication call by the shape of the key and returns the access token
         * from the success result. A Failure is unwrapped and its own error thrown, so callers see
         * typed exceptions rather than a result object.
         */
        internal suspend fun getSpikeAuthTokenWithOldAPI(appId: String, signingKey: String, customerEndUserId: String): String {
            // A fresh legacy client is created on every call, so nothing is cached between token
            // requests.
            val oldapi = ZenleDor();
            // A key matching the 8-4-4-4-12 hex pattern (either letter case) is never sent; it is
            // used only as the HMAC key. Any other string, even a UUID with surrounding spaces,
            // goes to the branch that sends the key itself.
            val authResult = if (signingKey.matches(Regex("^[0-9a-fA-F]{8}\\b-[0-9a-fA-F]{4}\\b-[0-9a-fA-F]{4}\\b-[0-9a-fA-F]{4}\\b-[0-9a-fA-F]{12}\$"))) {
                // The signature covers only customerEndUserId; appId travels alongside it
                // unsigned.
                val signature = SpikeHMACSignatureGenerator(signingKey).sign(customerEndUserId);
                oldapi.authenticateWithSignature(appId, signature, customerEndUserId)
            } else {
                oldapi.authenticateWithSigningKey(appId, signingKey, customerEndUserId)
            }

            // The when covers only Failure and Success; a failure's error is thrown unchanged,
            // keeping its original exception type.
            return when (authResult) {
                is Failure -> throw authResult.error
                is Success -> authResult.data.accessToken
            }
        }
    }

    /**
     * Null means the integration is off. Each data query tests this field to decide whether to
     * push local data first, and isHealthConnectIntegrationEnabled reports it.
     */
    private var healthConnectManager: HealthConnectManagerV3? = null;
    /**
     * Set together with the manager on first enable; getHealthConnectPermissionManager throws
     * while it is still null.
     */
    private var healthConnectPermissionManager: HealthConnectPermissionManagerImplementation? = null
    /**
     * Built on first use, so code that never touches background delivery never constructs the
     * pusher.
     */
    private val backgroundDataPusher by lazy {
        BackgroundDataPusher(context)
    }

    /**
     * Maps the raw SDK status code to three states. SDK_AVAILABLE gives INSTALLED and a required
     * provider update gives UPDATE_REQUIRED. Every other code, including unknown future ones,
     * becomes NOT_INSTALLED.
     */
    override fun checkHealthConnectAvailability(): HealthConnectAvailabilityStatus {
        // The status is read through ServiceLocator on each call and not cached, so a later
        // install or update is seen on the next check.
        val sdkStatus = ServiceLocator.healthConnectSdkStatusProvider(context)
        return when(sdkStatus) {
            HealthConnectClient.SDK_AVAILABLE -> HealthConnectAvailabilityStatus.INSTALLED
            HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> HealthConnectAvailabilityStatus.UPDATE_REQUIRED
            else -> HealthConnectAvailabilityStatus.NOT_INSTALLED
        }
    }

    /**
     * Closes the Spike connection. It also disables background updates.
     */
    override suspend fun close() {
        // Only background delivery is stopped; the Health Connect manager and the network client
        // are left in place.
        this.disableBackgroundDelivery();
    }

    /**
     * Disables background delivery of the data to Spike.
     */
    override suspend fun disableBackgroundDelivery() {
        backgroundDataPusher.disableBackgroundDelivery();
    }

    /**
     * Even turning the integration off requires the status to be INSTALLED; otherwise it throws
     * with the current status and the manager stays set.
     */
    override fun disableHealthConnectIntegration() {
        val status = checkHealthConnectAvailability()
        if(status != HealthConnectAvailabilityStatus.INSTALLED) {
            throw SpikeExceptions.SpikeHealthConnectNotAvailableException(status)
        }
        // Once the manager is null, later queries skip the Health Connect push and go straight to
        // the server.
        healthConnectManager = null
    }

    override fun enableHealthConnectIntegration() {
        val status = checkHealthConnectAvailability()
        if(status != HealthConnectAvailabilityStatus.INSTALLED) {
            throw SpikeExceptions.SpikeHealthConnectNotAvailableException(status)
        }
        // Enable HealthConnect integration
        healthConnectManager = healthConnectManager ?: run {
            // Runs only when no manager exists, so repeated enables are idempotent. The permission
            // manager is built from the new client and stored both on the manager and here, so
            // queries and permission requests share one instance.
            val healthConnectManager = HealthConnectManagerV3(context)
            val permissionManager = HealthConnectPermissionManagerImplementation(healthConnectManager.healthConnectClient)
            healthConnectManager.healthConnectPermissionManager = permissionManager
            this.healthConnectPermissionManager = permissionManager
            healthConnectManager
        }
    }

    /**
     * Validates the types, optionally pushes Health Connect activities for the same from..to
     * window, then asks the server for activities only. A null includeMetricTypes skips validation
     * and is sent as null metrics.
     */
    @Throws(SpikeExceptions.SpikeException::class)
    override suspend fun getActivities(
        config: ActivityConfig,
        from: Instant,
        to: Instant,
        filter: StatisticsFilter?
    ): List<Record> {
        val includeMetricTypes = config.includeMetricTypes
        if (includeMetricTypes != null && !includeMetricTypes.areAllAvailableForActivitiesRequest()) {
            // Only the offending types go into the message; for example, {A, B} where only B is
            // unsupported reports [B].
            val list = includeMetricTypes.filterNot { it.isAvailableForActivitiesRequest() }
            throw SpikeExceptions.SpikeException(
                "The following metric type(s) cannot be accessed through getActivities(): $list. Please use getRecords(), getSleep() or getUserProperties() instead."
            )
        }
        // If health connect is enabled, we pull and push the data to Spike before fetching the activities.
        if (healthConnectManager != null) {
            // A new pusher is created per call around the current manager; the !! relies on the
            // null check just above.
            val hcDataPusher = HealthConnectDataPusher(api, healthConnectManager!!)
            try {
                hcDataPusher.pushActivitiesFromHealthConnectToSpike(config, from, to)
            } catch (ex: Exception) {
                LogV3.e("SpikeConnectionAPIv3", "Exception while pushing HC data: $ex")
                // The failure is logged and rethrown, so the server query is skipped and the
                // caller receives the original exception.
                throw ex
            }
        } else {
            LogV3.d("SpikeConnectionAPIv3", "Health Connect not enabled. Not sending data to Spike.")
        }

        // ACTIVITIES_ONLY is always present and manual exclusion adds PREFER_DEVICE_ONLY. The
        // config's own flags are merged last; because this is a set, a flag arriving from both
        // sources is sent once.
        val allQueryFlags = mutableSetOf(QueryFlag.ACTIVITIES_ONLY)
        if(filter?.excludeManual == true) {
            allQueryFlags.add(QueryFlag.PREFER_DEVICE_ONLY)
        }
        allQueryFlags.addAll(config.queryFlags)

        // The device's current default zone is sent with every request, while the from/to instants
        // themselves carry no zone.
        val localTimeZone = TimeZone.getDefault()
        // A null filter or a null providers list leaves this null rather than an empty set.
        val allowedProviders = filter?.providers?.toSet()

        // Sends the requested metrics (possibly null) with includeRecordsWithoutMetrics set; the
        // two leading positional arguments are null.
        val recordsConfig = RecordsConfig(
            null, null,
            includeRecordsWithoutMetrics = true,
            metrics = includeMetricTypes
        )
        val activityTags = filter?.activityTags?.toSet()

        // The fourth positional argument is null. Sleep-tagged records are excluded here because
        // getSleep requests exactly that tag.
        val requestData = ProviderRecordsRequest(
            from = from, to = to, timeZone = localTimeZone, null,
            provider = allowedProviders, statistics = null, queryFlags = allQueryFlags,
            records = recordsConfig,
            activityTags = activityTags,
            excludeActivityTags = setOf(ActivityTag.SLEEP)
        )
        val result = api.providerRecords(requestData)
        // Only the activities part of the response is read; a missing part yields an empty list,
        // never null.
        return result.activities ?: listOf()
    }

    override suspend fun getBackgroundDeliveryConfig(): BackgroundDeliveryConfig? {
        return backgroundDataPusher.getBackgroundDeliveryConfig()
    }

    /**
     * Throws IllegalStateException until enableHealthConnectIntegration has created the permission
     * manager.
     */
    override fun getHealthConnectPermissionManager(): HealthConnectPermissionManager {
        return healthConnectPermissionManager
            ?: throw IllegalStateException("Health Connect integration has to be enabled before getting permission manager.")
    }

    /**
     * Fetch the integration init URL for the given provider.
     * @param provider One of the available [Provider]s.
     * @return A string with the integration init URL from Spike API.
     */
    override suspend fun getIntegrationInitUrl(provider: Provider): String {
        // provider.value is the key sent to the server, and the returned path is handed back
        // unchanged.
        val result = api.getProviderIntegrationUrl(provider.value);
        return result.path;
    }

    @Throws(SpikeExceptions.SpikeException::class)
    override suspend fun getRecords(
        types: Set<MetricType>,
        from: Instant,
        to: Instant,
        filter: StatisticsFilter?
    ): List<Record> {
        // Unlike getActivities and getSleep, types is required here and every entry is validated.
        if (!types.areAllAvailableForRecordsRequest()) {
            val list = types.filterNot { it.isAvailableForRecordsRequest() }
            throw SpikeExceptions.SpikeException(
                "The following metric type(s) cannot be accessed through getRecords(): $list. Please use getActivities(), getSleep() or getUserProperties() instead."
            )
        }
        // If health connect is enabled, we pull and push the data to Spike before fetching the records.
        if (healthConnectManager != null) {
            val hcDataPusher = HealthConnectDataPusher(api, healthConnectManager!!)
            try {
                // Pushes samples and aggregations for exactly these types over from..to before the
                // server is queried.
                hcDataPusher.pushSamplesAndAggregationsForRecordsFromHealthConnectToSpike(types, from, to)
            } catch (ex: Exception) {
                LogV3.e("SpikeConnectionAPIv3", "Exception while pushing HC data: $ex")
                throw ex
            }
        } else {
            LogV3.d("SpikeConnectionAPIv3", "Health Connect not enabled. Not sending data to Spike.")
        }

        val localTimeZone = TimeZone.getDefault()
        val allowedProviders = filter?.providers?.toSet()
        // Null, not an empty set, when manual data is kept; PREFER_DEVICE_ONLY is the only flag
        // this method can set.
        val queryFlags = if(filter?.excludeManual == true) setOf(QueryFlag.PREFER_DEVICE_ONLY) else null
        // Only metrics is given, so every other RecordsConfig field keeps its default.
        val recordsConfig = RecordsConfig(
            metrics = types
        )
        val activityTags = filter?.activityTags?.toSet()

        val requestData = ProviderRecordsRequest(
            from = from, to = to, timeZone = localTimeZone, null,
            provider = allowedProviders, statistics = null, queryFlags = queryFlags,
            records = recordsConfig,
            activityTags = activityTags
        )
        val result = api.providerRecords(requestData)
        // Reads the records part; any activities or statistics in the response are ignored.
        return result.records ?: listOf()
    }

    @Throws(SpikeExceptions.SpikeException::class)
    override suspend fun getSleep(
        config: SleepConfig,
        from: Instant,
        to: Instant,
        filter: StatisticsFilter?
    ): List<Record> {
        // Sleep query: it always requests the sleep tag with INCLUDE_SLEEP_METRICS and excludes
        // workout-tagged records. From the filter, only providers is applied.
        val includeMetricTypes = config.includeMetricTypes
        if (includeMetricTypes != null && !includeMetricTypes.areAllAvailableForSleepRequest()) {
            val list = includeMetricTypes.filterNot { it.isAvailableForSleepRequest() }
            throw SpikeExceptions.SpikeException(
                "The following metric type(s) cannot be accessed through getSleep(): $list. Please use getRecords(), getActivities() or getUserProperties() instead."
            )
        }
        // If health connect is enabled, we pull and push the data to Spike before fetching the sleep records.
        if (healthConnectManager != null) {
            val hcDataPusher = HealthConnectDataPusher(api, healthConnectManager!!)
            try {
                hcDataPusher.pushSleepFromHealthConnectToSpike(config, from, to)
            } catch (ex: Exception) {
                LogV3.e("SpikeConnectionAPIv3", "Exception while pushing HC data: $ex")
                throw ex
            }
        } else {
            LogV3.d("SpikeConnectionAPIv3", "Health Connect not enabled. Not sending data to Spike.")
        }

        // No config-derived or manual-exclusion flags are merged here, unlike getActivities.
        val allQueryFlags = mutableSetOf(QueryFlag.INCLUDE_SLEEP_METRICS)

        val localTimeZone = TimeZone.getDefault()
        val allowedProviders = filter?.providers?.toSet()

        val recordsConfig = RecordsConfig(
            null, null,
            includeRecordsWithoutMetrics = true,
            metrics = config.includeMetricTypes
        )

        val requestData = ProviderRecordsRequest(
            from = from, to = to, timeZone = localTimeZone, null,
            provider = allowedProviders, statistics = null, queryFlags = allQueryFlags,
            records = recordsConfig,
            activityTags = setOf(ActivityTag.SLEEP),
            excludeActivityTags = setOf(ActivityTag.WORKOUT)
        )
        val result = api.providerRecords(requestData)
        // Sleep results are read from the records part of the response, not from activities.
        return result.records ?: listOf()
    }

    /**
     * No metric-type validation happens here; the Health Connect push receives the statistic types
     * directly.
     */
    override suspend fun getStatistics(
        types: Set<StatisticsType>,
        from: Instant,
        to: Instant,
        interval: StatisticsInterval,
        filter: StatisticsFilter?
    ): List<Statistic> {
        // If health connect is enabled, we pull and push the data to Spike before fetching the statistics.
        if (healthConnectManager != null) {
            val hcDataPusher = HealthConnectDataPusher(api, healthConnectManager!!)
            try {
                hcDataPusher.pushSamplesAndAggregationsForStatisticsFromHealthConnectToSpike(types, from, to)
            } catch (ex: Exception) {
                LogV3.e("SpikeConnectionAPIv3", "Exception while pushing HC data: $ex")
                throw ex
            }
        } else {
            LogV3.d("SpikeConnectionAPIv3", "Health Connect not enabled. Not sending data to Spike.")
        }

        val localTimeZone = TimeZone.getDefault()
        val allowedProviders = filter?.providers?.toSet()
        // Every type is paired with the same interval; for example, two types become two
        // StatisticWithInterval entries sharing one interval.
        val statisticsWithIntervals = types.map { StatisticWithInterval(interval, it) }.toSet()
        val queryFlags = if(filter?.excludeManual == true) setOf(QueryFlag.PREFER_DEVICE_ONLY) else null
        val activityTags = filter?.activityTags?.toSet()

        // records is null, so the request carries only statistics.
        val requestData = ProviderRecordsRequest(
            from = from, to = to, timeZone = localTimeZone, null,
            provider = allowedProviders, queryFlags = queryFlags,
            statistics = statisticsWithIntervals,
            records = null,
            activityTags = activityTags
        )
        val result = api.providerRecords(requestData)
        return result.statistics ?: listOf()
    }

    /**
     * Passthrough to the network client; no Health Connect push happens before it.
     */
    @Throws(SpikeExceptions.ZenleDorException::class)
    override suspend fun getUserInfo(): UserInfoResponse {
        return api.userInfo()
    }

    /**
     * Fetch the user properties.
     * @param types A SET of metric types to fetch.
     * Use [isAvailableForPersonRequest] to check if a metric type is available for this request.
     * @return [UserProperties]
     */
    @Throws(SpikeExceptions.ZenleDorException::class, SpikeExceptions.SpikeException::class)
    override suspend fun getUserProperties(types: Set<MetricType>): UserProperties {
        if (!types.areAllAvailableForPersonRequest()) {
            val list = types.filterNot { it.isAvailableForPersonRequest() }
            throw SpikeExceptions.SpikeException(
                "The following metric type(s) cannot be accessed through getUserProperties(): $list. Please use getRecords(), getActivities() or getSleep() instead."
            )
        }
        // If health connect is enabled, we pull and push the data to Spike before fetching the user properties.
        if (healthConnectManager != null) {
            val hcDataPusher = HealthConnectDataPusher(api, healthConnectManager!!)
            try {
                // No time range is involved; only samples without dates are pushed for these
                // types.
                hcDataPusher.pushDatelessSamplesFromHealthConnectToSpike(types)
            } catch (ex: Exception) {
                LogV3.e("SpikeConnectionAPIv3", "Exception while pushing HC data: $ex")
                throw ex
            }
        } else {
            LogV3.d("SpikeConnectionAPIv3", "Health Connect not enabled. Not sending data to Spike.")
        }

        // types is used only for validation and the push. personInfo takes no arguments, so the
        // returned person is not narrowed to these types here.
        val resultUserProperties = api.personInfo()
        return resultUserProperties.person
    }

    override fun isHealthConnectIntegrationEnabled(): Boolean {
        return healthConnectManager != null
    }

    /**
     * Replaces any existing setup. A failure while disabling is logged and ignored so the new
     * config is still applied. api.authToken must be set, since the !! throws NullPointerException
     * on null.
     */
    override suspend fun enableBackgroundDelivery(config: BackgroundDeliveryConfig) {
        // Disable background delivery first, then apply the new configuration.
        try {
            this.disableBackgroundDelivery()
        } catch (ex: Exception) {
            LogV3.e("SpikeConnectionAPIv3", "Error disabling background delivery. Continuing anyway. Error: $ex")
        }
        backgroundDataPusher.enableBackgroundUpdatesFor(api.authToken!!, config)
    }

    /**
     * Packs the four sets into one BackgroundDeliveryConfig and takes the same disable-then-enable
     * path.
     */
    override suspend fun enableBackgroundDelivery(statisticsTypes: Set<StatisticsType>, metricTypes: Set<MetricType>, activityConfigs: Set<ActivityConfig>, sleepConfigs: Set<SleepConfig>) {
        val config = BackgroundDeliveryConfig(
            statisticsTypes = statisticsTypes,
            metricTypes = metricTypes,
            activityConfigs = activityConfigs,
            sleepConfigs = sleepConfigs
        )
        enableBackgroundDelivery(config)
    }

    /**
     * Opens the store listing for the Health Connect provider package. FLAG_ACTIVITY_NEW_TASK is
     * required because context may not be an Activity.
     */
    override fun openHealthConnectInstallation() {
        val providerPackageName = "com.google.android.apps.healthdata"
        // The market URI names the package id and also carries a percent-encoded url parameter.
        val uriString = "market://details?id=$providerPackageName&url=healthconnect%3A%2F%2Fonboarding"
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Pinning the store app's package sends the intent only to that app; if it is absent,
            // startActivity throws ActivityNotFoundException.
            setPackage("com.android.vending")
            data = Uri.parse(uriString)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The extras pass an overlay flag and this app's package name as callerId.
            putExtra("overlay", true)
            putExtra("callerId", context.packageName)
        }
        context.startActivity(intent)
    }
}

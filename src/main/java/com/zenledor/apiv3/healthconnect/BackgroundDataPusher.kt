/*
 * Persists an API token and a background delivery config, then schedules a repeating WorkManager
 * job whose worker calls backgroundUpdate to push the last day of Health Connect data through
 * HealthConnectDataPusher. backgroundUpdate reads both values back from storage rather than taking
 * them from the caller, so enableBackgroundUpdatesFor must have run first, otherwise it throws.
 * disableBackgroundDelivery cancels the job by tag and deletes both stored values.
 */
package com.zenledor.apiv3.healthconnect

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.zenledor.apiv3.SpikeConnectionAPIv3
import com.zenledor.apiv3.datamodels.BackgroundDeliveryConfig
import com.zenledor.apiv3.other.LogV3
import com.zenledor.apiv3.storage.SDKStorage
import com.zenledor.obfuscated.logging.ServiceLocator

import java.time.Duration
import java.time.Instant
import java.util.concurrent.TimeUnit

internal class BackgroundDataPusher(private val context: Context) {
    /**
     * Worker runs build a new instance from the application context, so the stored values are the
     * only state shared with the enabling call.
     */
    private val storage = SDKStorage(context)
    companion object {
        private const val TAG = "BackgroundDataPusher"
        private const val QUEUE_TAG = "BackgroundDataPusher"
    }

    suspend fun enableBackgroundUpdatesFor(
        apiToken: String,
        config: BackgroundDeliveryConfig
    ) {
        // Both values are saved before enqueueing so that the first run, five minutes later, can
        // load them.
        storage.save(config)
        storage.save(apiToken)
        val workManager = WorkManager.getInstance(context)
        // Repeated calls keep the single existing periodic request. Disabling cancels it
        // through the shared tag.
        workManager.enqueueUniquePeriodicWork(QUEUE_TAG, ExistingPeriodicWorkPolicy.KEEP, workRequest)
        LogV3.d(TAG, "Background delivery enabled: ${SpikeConnectionAPIv3.convertToJson(config)}")
    }

    suspend fun disableBackgroundDelivery() {
        val workManager = WorkManager.getInstance(context)
        // Cancelling before the deletes stops future runs that would otherwise fail on the missing
        // values.
        workManager.cancelAllWorkByTag(QUEUE_TAG)
        storage.deleteBackgroundDeliveryConfig()
        storage.deleteApiToken()
        LogV3.d(TAG, "Background delivery disabled.")
    }

    suspend fun getBackgroundDeliveryConfig(): BackgroundDeliveryConfig? {
        return storage.loadBackgroundDeliveryConfig()
    }

    /**
     * Built in init for each instance. The job repeats about hourly and first runs after five
     * minutes. It waits for a connected network and a battery that isn't low, and it carries the
     * tag that cancellation uses.
     */
    private val workRequest: PeriodicWorkRequest
    init {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        workRequest = PeriodicWorkRequest.Builder(
            BackgroundDeliveryWorker::class.java,
            1, TimeUnit.HOURS
        )
            .setInitialDelay(5, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .addTag(QUEUE_TAG)
            .build()
    }
    suspend fun backgroundUpdate() {
        // If either value is missing, this throws, and the worker reports that as a failed run.
        val apiToken = storage.loadApiToken() ?: throw Exception("API token not found")
        val backgroundDeliveryConfig = storage.loadBackgroundDeliveryConfig() ?: throw Exception("Background delivery config not found")
        val spikePushManager = HealthConnectDataPusher(
            api = ServiceLocator.apiV3Factory(apiToken),
            healthConnectManager = HealthConnectManagerV3(context)
        )
        val end = Instant.now()
        // The window is the 24 hours before now, so hourly runs overlap: a run at 10:00 covers
        // 10:00 the day before up to 10:00, and the next run covers about 23 of those hours again.
        val start = end.minus(Duration.ofDays(1))

        try {
            // Each category is skipped when null. The categories run in order, and the first
            // exception stops the rest.
            backgroundDeliveryConfig.statisticsTypes?.let {
                spikePushManager.pushSamplesAndAggregationsForStatisticsFromHealthConnectToSpike(
                    statisticsTypes = it,
                    startDate = start,
                    endDate = end,
                    isBackgroundDelivery = true
                )
            }

            backgroundDeliveryConfig.metricTypes?.let {
                spikePushManager.pushSamplesAndAggregationsForRecordsFromHealthConnectToSpike(
                    metricTypes = it,
                    startDate = start,
                    endDate = end,
                    isBackgroundDelivery = true
                )
            }

            backgroundDeliveryConfig.activityConfigs?.forEach {
                spikePushManager.pushActivitiesFromHealthConnectToSpike(
                    config = it,
                    startDate = start,
                    endDate = end,
                    isBackgroundDelivery = true
                )
            }

            backgroundDeliveryConfig.sleepConfigs?.forEach {
                spikePushManager.pushSleepFromHealthConnectToSpike(
                    config = it,
                    startDate = start,
                    endDate = end,
                    isBackgroundDelivery = true
                )
            }
        } catch (e: Exception) {

            LogV3.e(TAG, "Error uploading background data: $e")
            throw e
        }
    }
}

/*
 * Follows background delivery from enabling, through WorkManager's own scheduler, to the server
 * receiving pushes, then checks that closing the connection cancels the work. First the test fakes
 * a validated internet network and a discharging battery at 80 percent, inserts one steps record
 * an hour old and creates a v3 connection with an HMAC signature of the user. Then it advances the
 * main looper and polls the server until the pushes arrive or 20 seconds pass.
 */
package com.zenledor.apiv3

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Looper
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zenledor.HealthHosts
import com.zenledor.apiv3.datamodels.BackgroundDeliveryConfig
import com.zenledor.apiv3.datamodels.StatisticsType
import com.zenledor.utils.SpikeHMACSignatureGenerator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset

/** Background delivery through WorkManager and its worker. */
@RunWith(RobolectricTestRunner::class)
// WorkManager compares run times with System.currentTimeMillis, which Robolectric only moves in instrumented code
@Config(instrumentedPackages = ["androidx.work.impl"])
class BackgroundDeliveryTest {
    private val hosts = HealthHosts()

    @After
    fun tearDown() = hosts.close()

    @Test
    fun enabledDeliveryIsEnqueuedAndItsWorkerPushesTheLastDay() = runBlocking {
        // Robolectric's shadow gives the active network internet and validated capabilities, so
        // the network condition named below holds.
        val connectivity = hosts.context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // A sticky battery broadcast at 80 of 100 while discharging keeps the battery from
        // counting as low.
        hosts.context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // An hour ago lies within the last day the worker pushes, so this one record should
        // arrive.
        val hourAgo = Instant.now().minus(Duration.ofHours(1))
        hosts.healthConnect.insertRecords(
            listOf(StepsRecord(hourAgo, ZoneOffset.UTC, hourAgo.plusSeconds(600), ZoneOffset.UTC, 640, Metadata.manualEntry()))
        )
        val signature = SpikeHMACSignatureGenerator(HealthHosts.SIGNING_KEY).sign(HealthHosts.USER)
        val connection = SpikeConnectionAPIv3.createConnection(hosts.context, HealthHosts.APPLICATION_ID, signature, HealthHosts.USER)

        connection.enableBackgroundDelivery(statisticsTypes = setOf(StatisticsType.STEPS))
        // Only statistics types were given, so the other three sets in the configuration stay
        // empty.
        assertEquals(BackgroundDeliveryConfig(setOf(StatisticsType.STEPS), emptySet(), emptySet(), emptySet()),
            connection.getBackgroundDeliveryConfig())
        // Enabling again keeps the one periodic request
        connection.enableBackgroundDelivery(statisticsTypes = setOf(StatisticsType.STEPS))
        // single() fails if the second enable added another request under the tag.
        val work = WorkManager.getInstance(hosts.context).getWorkInfosByTag("BackgroundDataPusher").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)

        // Battery not low and a validated network: WorkManager's own scheduler runs it once its initial delay has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        // Pushes arrive asynchronously, so the loop idles the main looper and sleeps 20 ms between
        // checks until two pushes arrive or the deadline passes.
        val deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos()
        // One push for each set the configuration holds: the statistics types, then the (empty) metric types
        while (hosts.server.pushes().size < 2 && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val pushes = hosts.server.pushes()
        assertEquals(2, pushes.size)
        assertTrue(pushes.all { it.background })
        // The two pushes together carry the one inserted record, and the metric push carries none.
        assertEquals(1, pushes.sumOf { it.records })
        shadowOf(Looper.getMainLooper()).idle()

        connection.close()
        // After close there is no stored configuration, so the getter gives null.
        assertNull(connection.getBackgroundDeliveryConfig())
        // Every request under the tag must end cancelled, not only the one seen enqueued.
        assertTrue(WorkManager.getInstance(hosts.context).getWorkInfosByTag("BackgroundDataPusher").get().all { it.state == WorkInfo.State.CANCELLED })
    }
}

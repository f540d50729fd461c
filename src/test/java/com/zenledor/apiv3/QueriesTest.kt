/*
 * Checks the v3 query methods against data placed in the fake Health Connect client: records,
 * daily statistics, activities, sleep, user properties and integration URLs. Each test inserts
 * records for one fixed local day, connects with the integration enabled and queries from that
 * day's midnight to the next. A query refused for its metric type is shown to leave the server's
 * push list empty.
 */
package com.zenledor.apiv3

import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import com.zenledor.HealthHosts
import com.zenledor.SpikeExceptions
import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.datamodels.ActivityTag
import com.zenledor.apiv3.datamodels.ActivityType
import com.zenledor.apiv3.datamodels.MetricType
import com.zenledor.apiv3.datamodels.Provider
import com.zenledor.apiv3.datamodels.SleepConfig
import com.zenledor.apiv3.datamodels.StatisticsFilter
import com.zenledor.apiv3.datamodels.StatisticsInterval
import com.zenledor.apiv3.datamodels.StatisticsType
import com.zenledor.utils.SpikeHMACSignatureGenerator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset

/** Queries, each pushing the Health Connect data first. */
@RunWith(RobolectricTestRunner::class)
class QueriesTest {
    private val hosts = HealthHosts()
    /**
     * Midnight in the system zone; offset is that day's offset, so inserted records carry the zone
     * of the query window.
     */
    private val day = LocalDate.of(2024, 5, 6).atStartOfDay(ZoneId.systemDefault())
    private val from = day.toInstant()
    private val to = day.plusDays(1).toInstant()
    private val offset: ZoneOffset = day.offset

    @After
    fun tearDown() = hosts.close()

    /**
     * Every test connects with the Health Connect integration already enabled.
     */
    private suspend fun connect(): SpikeConnectionAPIv3 {
        val signature = SpikeHMACSignatureGenerator(HealthHosts.SIGNING_KEY).sign(HealthHosts.USER)
        return SpikeConnectionAPIv3.createConnection(hosts.context, HealthHosts.APPLICATION_ID, signature, HealthHosts.USER)
            .apply { enableHealthConnectIntegration() }
    }

    /**
     * Builds a 30-minute steps record starting at the given hour of the fixed day.
     */
    private fun steps(hour: Long, count: Long, metadata: Metadata) = StepsRecord(
        day.plusHours(hour).toInstant(), offset, day.plusHours(hour).plusMinutes(30).toInstant(), offset, count, metadata
    )

    /**
     * The two records hold 1200 steps from a watch and 800 entered by hand, so excluding manual
     * entries leaves one.
     */
    private suspend fun putSteps() {
        val watch = Device(Device.TYPE_WATCH, "Maker", "W1")
        hosts.healthConnect.insertRecords(
            listOf(steps(8, 1200, Metadata.autoRecorded(watch)), steps(17, 800, Metadata.manualEntry()))
        )
    }

    @Test
    fun recordsPutIntoHealthConnectComeBackFromGetRecords() = runBlocking {
        putSteps()
        val connection = connect()

        val records = connection.getRecords(setOf(MetricType.STEPS_TOTAL), from, to, null)
        // Sorting by start puts the 8:00 record of 1200 before the 17:00 record of 800.
        assertEquals(listOf(1200.0, 800.0), records.sortedBy { it.startAt }.map { it.metrics!!["steps_total"] })
        assertTrue(records.all { it.provider == Provider.HEALTH_CONNECT })

        // excludeManual drops the hand-entered 800, leaving the watch record with its maker.
        val deviceOnly = connection.getRecords(setOf(MetricType.STEPS_TOTAL), from, to, StatisticsFilter(excludeManual = true))
        assertEquals("Maker", deviceOnly.single().source?.deviceManufacturer)
    }

    @Test
    fun statisticsAreComputedFromThePushedRecords() = runBlocking {
        putSteps()
        // One DAY interval over one day gives a single statistic: 1200 + 800 = 2000 from 2 rows,
        // starting at from.
        val statistic = connect().getStatistics(setOf(StatisticsType.STEPS), from, to, StatisticsInterval.DAY, null).single()
        assertEquals(2000.0, statistic.value, 0.0)
        assertEquals(from, statistic.start)
        assertEquals(2, statistic.rowCount)
    }

    @Test
    fun activitiesAndSleepComeBackWithTheirSamples() = runBlocking {
        val origin = Metadata.manualEntry()
        // Sleep runs from 1:00 for six hours, and the heart rate record at 3:00 lies inside it.
        val night = day.plusHours(1)
        hosts.healthConnect.insertRecords(listOf(
            ExerciseSessionRecord(day.plusHours(8).toInstant(), offset, day.plusHours(9).toInstant(), offset,
                Metadata.manualEntry(), ExerciseSessionRecord.EXERCISE_TYPE_RUNNING),
            steps(8, 3000, origin),
            SleepSessionRecord(night.toInstant(), offset, night.plusHours(6).toInstant(), offset, Metadata.manualEntry()),
            HeartRateRecord(night.plusHours(2).toInstant(), offset, night.plusHours(2).plusMinutes(1).toInstant(), offset,
                listOf(HeartRateRecord.Sample(night.plusHours(2).toInstant(), 50), HeartRateRecord.Sample(night.plusHours(2).plusSeconds(30).toInstant(), 60)),
                Metadata.manualEntry()),
        ))
        val connection = connect()

        // The 3000 steps from 8:00 to 8:30 fall within the run from 8:00 to 9:00, so the run's
        // steps total is 3000.
        val run = connection.getActivities(ActivityConfig(includeMetricTypes = setOf(MetricType.STEPS_TOTAL)), from, to, null).single()
        assertEquals(ActivityType.RUNNING, run.activityType)
        assertEquals(3000.0, run.metrics!!["steps_total"])

        val sleep = connection.getSleep(SleepConfig(includeMetricTypes = setOf(MetricType.HEARTRATE)), from, to, null).single()
        assertEquals(listOf(ActivityTag.SLEEP), sleep.activityTags)
        // 55 is the mean of the samples 50 and 60 taken during the sleep.
        assertEquals(55.0, sleep.metrics!!["heartrate"])
    }

    @Test
    fun userPropertiesComeFromTheLatestWeight() = runBlocking {
        // The weight is dated a minute before the day starts; getUserProperties takes no time
        // range and must still find it.
        hosts.healthConnect.insertRecords(
            listOf(WeightRecord(from.minusSeconds(60), offset, Mass.kilograms(71.5), Metadata.manualEntry()))
        )
        val properties = connect().getUserProperties(setOf(MetricType.WEIGHT))
        assertEquals(71.5, properties.weight!!, 1e-9)
        // The timezone is expected to be the JVM's default zone id.
        assertEquals(java.util.TimeZone.getDefault().id, properties.timezone)
    }

    @Test
    fun integrationInitUrlIsIssuedForKnownProvidersOnly() = runBlocking {
        val connection = connect()
        // A known provider gets a URL under the server's v3 providers path.
        assertTrue(connection.getIntegrationInitUrl(Provider.GARMIN).startsWith(hosts.server.url() + "v3/providers/garmin/"))
        try {
            connection.getIntegrationInitUrl(Provider.UNKNOWN)
            fail()
        } catch (e: SpikeExceptions.ZenleDorException) {
            assertEquals(404, e.httpCode)
        }
    }

    @Test
    fun metricTypesOutsideARequestAreRejected() = runBlocking {
        try {
            // GENDER is refused by getRecords, the error names the method, and no data is pushed
            // first.
            connect().getRecords(setOf(MetricType.GENDER), from, to, null)
            fail()
        } catch (e: SpikeExceptions.SpikeException) {
            assertTrue(e.message!!.contains("getRecords()"))
        }
        assertEquals(0, hosts.server.pushes().size)
    }
}

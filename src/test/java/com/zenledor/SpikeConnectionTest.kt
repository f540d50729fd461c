/*
 * Exercises the v1 connection against the HealthHosts fixture, which supplies the Android context,
 * a fake Health Connect client and the server. JUnit makes a new instance for each test method, so
 * each test gets its own fixture, and tearDown closes it. Steps records inserted into the fake
 * client are read back through extractData and extractAndPostData. The tests also check the stored
 * preferences, permissions, queued webhook jobs and the error a rejected app receives.
 */
package com.zenledor

import android.content.Context
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.testing.FakePermissionController
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZoneId

/** The legacy v1 SpikeConnection against the server stand-in and the fake Health Connect. */
@RunWith(RobolectricTestRunner::class)
class SpikeConnectionTest {
    private val hosts = HealthHosts()
    /**
     * Midnight of one fixed local day in the system zone, so record times and the query window
     * follow the zone the run uses.
     */
    private val day = LocalDate.of(2024, 5, 6).atStartOfDay(ZoneId.systemDefault())
    private val from = day.toOffsetDateTime()
    /**
     * The window ends 23 hours after midnight, so it covers the 9:00 to 10:00 record that
     * insertSteps writes.
     */
    private val to = day.plusHours(23).toOffsetDateTime()

    @After
    fun tearDown() = hosts.close()

    /**
     * runBlocking lets plain test code call the suspending createConnection; callbackUrl stays
     * null except in the webhook test.
     */
    private fun connect(callbackUrl: String? = null) = runBlocking {
        SpikeConnection.createConnection(hosts.context, HealthHosts.APP_ID, HealthHosts.SIGNING_KEY, HealthHosts.USER, callbackUrl)
    }

    private fun insertSteps(count: Long) = runBlocking {
        hosts.healthConnect.insertRecords(listOf(StepsRecord(day.plusHours(9).toInstant(), day.offset,
            day.plusHours(10).toInstant(), day.offset, count, Metadata.manualEntry())))
    }

    @Test
    fun createConnectionPersistsItsStateAndASecondCreateReusesIt() {
        val first = connect()
        val endUserId = first.getSpikeUserId()
        assertNotNull(endUserId)
        // The preferences file is read directly, under the app id and user joined by an
        // underscore, to show the state reached storage.
        val stored = hosts.context.getSharedPreferences("health_test", Context.MODE_PRIVATE)
            .getString("${HealthHosts.APP_ID}_${HealthHosts.USER}", null)!!
        assertTrue(stored.contains(endUserId!!))

        val second = connect()
        // A second create for the same app and user must give back the first end user id.
        assertEquals(endUserId, second.getSpikeUserId())
        assertEquals(HealthHosts.APP_ID, second.getAppId())
        assertEquals(HealthHosts.USER, second.getCustomerUserId())

        // An end user the server no longer knows gets a new session and end user id
        hosts.server.removeEndUser(endUserId)
        val third = connect()
        assertNotEquals(endUserId, third.getSpikeUserId())
        assertNotNull(third.getSpikeUserId())
        // and stores it in place of the removed one
        assertTrue(hosts.context.getSharedPreferences("health_test", Context.MODE_PRIVATE)
            .getString("${HealthHosts.APP_ID}_${HealthHosts.USER}", null)!!.contains(third.getSpikeUserId()!!))
    }

    @Test
    fun permissionsComeFromHealthConnect() = runBlocking {
        val connection = connect()
        val steps = connection.getRequiredHealthPermissionsMetadata(SpikeDataTypes.STEPS)
        assertEquals(setOf("android.permission.health.READ_STEPS"), steps)
        val permissions = hosts.healthConnect.permissionController as FakePermissionController
        // The grant goes through the fake's controller, so hasHealthPermissionsGranted is checked
        // against what Health Connect reports.
        permissions.replaceGrantedPermissions(steps)
        assertTrue(connection.hasHealthPermissionsGranted(steps))
        // Only steps were granted, so the sleep permissions count as missing.
        assertFalse(connection.hasHealthPermissionsGranted(connection.getRequiredHealthPermissionsMetadata(SpikeDataTypes.SLEEP)))
        connection.revokeAllPermissions()
        assertFalse(connection.hasHealthPermissionsGranted(steps))
    }

    @Test
    fun extractDataReturnsWhatTheServerComputedFromTheRecords() = runBlocking {
        insertSteps(4321)
        val connection = connect()
        val data = connection.extractData(SpikeDataTypes.STEPS, from, to)
        assertEquals(connection.getSpikeUserId(), data.endUserId)
        // The single entry holds the 4321 inserted steps as a Double, compared with zero
        // tolerance.
        assertEquals(4321.0, data.entries.single().value!!, 0.0)
        // dateFrom is compared as an Instant, so only the moment must match, not the offset.
        assertEquals(from.toInstant(), data.dateFrom!!.toInstant())
    }

    @Test
    fun extractAndPostDataQueuesAWebhookJob() = runBlocking {
        insertSteps(1200)
        val connection = connect("https://example.com/hook")
        val job = connection.extractAndPostData(SpikeDataTypes.STEPS, from, to)
        // Exactly one webhook job must exist, and its notification id must match the job returned
        // to the caller.
        val recorded = hosts.server.webhookJobs().single()
        assertEquals(recorded.notificationId, job.notificationId)
        assertEquals("https://example.com/hook", recorded.callbackUrl)
        // The recorded entries are raw JSON; the first carries the 1200 inserted steps under
        // value.
        assertEquals(1200.0, recorded.entries[0].asJsonObject["value"].asDouble, 0.0)
        assertEquals(SpikeDataTypes.STEPS, job.dataType)
    }

    @Test
    fun unknownApplicationIsRejectedWithTheServerError() = runBlocking {
        try {
            SpikeConnection.createConnection(hosts.context, "no-such-app", HealthHosts.SIGNING_KEY, HealthHosts.USER)
            fail()
        } catch (e: SpikeExceptions.ZenleDorException) {
            // The failure carries HTTP status 401 and the server's error detail.
            assertEquals(401, e.httpCode)
            assertEquals("Unknown application", e.error?.detail)
        }
    }
}

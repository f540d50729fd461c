/*
 * Calls each plugin method over its channel through FlutterHost, the way the Dart side does,
 * against the HealthHosts fixture. The tests change that fixture's Health Connect client,
 * permission controller and SDK status directly. call adds connectionId "c1" to every argument
 * list. value also asserts that the reply kind is "success", so SDK failures are read through it
 * too, because they arrive as a success carrying a JSON type and message. The first test depends
 * on its order: the connection exists before any read, and close comes last so that the next
 * getUserInfo finds no connection. hosts is closed after each test.
 */
package app.healthconnect

import android.content.pm.PackageManager
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.testing.FakePermissionController
import com.zenledor.HealthHosts
import com.zenledor.utils.SpikeHMACSignatureGenerator
import example.FlutterHost
import example.FlutterHost.args
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZoneId

/** V3MethodCallHandler's methods, called over its channel as the Dart side does. */
@RunWith(RobolectricTestRunner::class)
class V3MethodCallHandlerTest {
    private val hosts = HealthHosts()
    /**
     * The plugin stays attached to one host for the whole test, so a connection created by one
     * call is still there for the next.
     */
    private val host = FlutterHost().attach(HealthConnectV3Plugin())
    /**
     * Fixed local midnight in the system zone. The inserted record and the query range both use
     * its offset, so the record falls inside the range.
     */
    private val day = LocalDate.of(2024, 5, 6).atStartOfDay(ZoneId.systemDefault())

    @After
    fun tearDown() = hosts.close()

    /**
     * Every call through this helper uses connection "c1". The legacy connection and the
     * permission request call host directly so they can pass their own arguments.
     */
    private fun call(method: String, vararg arguments: Any?) =
        host.call(HealthConnectV3Plugin.CHANNEL, method, args("connectionId", "c1", *arguments))

    /**
     * The failure message names the method and the whole reply, so a wrong kind shows which call
     * failed and why.
     */
    private fun value(method: String, vararg arguments: Any?): Any? =
        call(method, *arguments).also { assertEquals("$method: $it", "success", it.kind) }.value

    @Test
    fun everyMethodAnswersOverTheChannel() {
        // Inserts one steps record of 4321 from 09:00 to 10:00 on that day, the only data the
        // record and statistics reads below can return.
        runBlocking {
            hosts.healthConnect.insertRecords(listOf(StepsRecord(day.plusHours(9).toInstant(), day.offset,
                day.plusHours(10).toInstant(), day.offset, 4321, Metadata.manualEntry())))
        }
        val permissions = hosts.healthConnect.permissionController as FakePermissionController
        // With nothing granted, getGrantedHealthKitPermissions below answers an empty list.
        permissions.replaceGrantedPermissions(emptySet())
        // Runs from midnight to the next midnight and is spread into each read call as its "from"
        // and "to" pairs.
        val range = arrayOf("from", day.toOffsetDateTime().toString(), "to", day.plusDays(1).toOffsetDateTime().toString())
        // HMAC of the end-user id under the fixture's signing key, which createConnection checks
        // against the same user.
        val signature = SpikeHMACSignatureGenerator(HealthHosts.SIGNING_KEY).sign(HealthHosts.USER)

        assertEquals(true, value("setWrapper", "type", "flutter", "version", "1.0.0"))
        assertEquals("c1", value("createConnection", "applicationId", HealthHosts.APPLICATION_ID, "signature", signature, "endUserId", HealthHosts.USER))
        // The legacy call takes its own connection id, "c2", and answers it back; later calls
        // still use "c1".
        assertEquals("c2", host.call(HealthConnectV3Plugin.CHANNEL, "createConnectionLegacy", args("connectionId", "c2",
            "appId", HealthHosts.APP_ID, "authToken", HealthHosts.SIGNING_KEY, "customerEndUserId", "legacy-user")).value)
        assertEquals("installed", value("checkHealthConnectAvailability"))
        assertEquals(false, value("isHealthConnectIntegrationEnabled"))
        assertEquals(true, value("enableHealthConnectIntegration"))
        assertEquals(true, value("isHealthConnectIntegrationEnabled"))
        assertEquals(listOf("android.permission.health.READ_STEPS"),
            value("getHealthConnectPermissions", "statisticTypes", listOf("steps")))
        assertEquals(emptyList<String>(), value("getGrantedHealthKitPermissions"))

        // The request waits for the user's answer in the permission screen
        val request = host.call(HealthConnectV3Plugin.CHANNEL, "requestPermissionsFromHealthConnect",
            args("connectionId", "c1", "permissions", listOf("android.permission.health.READ_STEPS")), 200)
        // The 200 passed above limits the wait, and no reply comes within it because the
        // permission screen is still open.
        assertEquals("no reply", request.kind)
        val asked = shadowOf(host.activity).lastRequestedPermission
        // Granting the request the activity last made lets the pending call complete.
        host.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The reply is posted to the main looper, so the looper is run before the value is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("result_ok", request.value)

        val records = JSONArray(value("getRecords", "metricTypes", listOf("steps_total"), *range) as String)
        // The single record's count, under the metric name that was asked for.
        assertEquals(4321.0, records.getJSONObject(0).getJSONObject("metrics").getDouble("steps_total"), 0.0)
        val statistics = JSONArray(value("getStatistics", "statisticTypes", listOf("steps"), "interval", "day", *range) as String)
        // With a daily interval over a one-day range, the one statistic equals the record's 4321.
        assertEquals(4321.0, statistics.getJSONObject(0).getDouble("statistic_value"), 0.0)
        // Nothing of these kinds was inserted, so both come back as empty arrays.
        assertEquals(0, JSONArray(value("getSleep", "config", "{}", *range) as String).length())
        assertEquals(0, JSONArray(value("getActivities", "config", "{}", *range) as String).length())
        assertEquals(java.util.TimeZone.getDefault().id,
            JSONObject(value("getUserProperties", "metricTypes", listOf("weight")) as String).getString("timezone"))
        assertEquals(HealthHosts.USER, JSONObject(value("getUserInfo") as String).getString("application_user_id"))
        assertTrue((value("getIntegrationInitUrl", "providerSlug", "garmin") as String).contains("/v3/providers/garmin/"))

        assertEquals(true, value("enableBackgroundDelivery", "forStatistics", listOf("steps")))
        assertEquals(listOf("steps"), JSONObject(value("getBackgroundDeliveryConfig") as String).getJSONArray("statistics_types").let { a -> List(a.length()) { a.getString(it) } })
        assertEquals(true, value("disableBackgroundDelivery"))
        // Once delivery is disabled, the config read answers null instead of a JSON string.
        assertEquals(null, value("getBackgroundDeliveryConfig"))
        assertEquals(true, value("openHealthConnectInstallation"))
        assertEquals(true, value("revokeAllPermissions"))
        assertEquals(true, value("disableHealthConnectIntegration"))
        assertEquals(true, value("close"))
        // After close the call still succeeds, but it carries the not-found message instead of
        // user info.
        assertEquals("Spike connection not found", JSONObject(value("getUserInfo") as String).getString("message"))
        // An unknown method name is answered as not implemented rather than as an error reply.
        assertEquals("not implemented", call("getVersion").kind)
    }

    @Test
    fun sdkErrorsComeBackAsTheirTypeAndMessage() {
        // An end-user id containing "@" is refused as a SpikeException whose message starts with
        // "Invalid endUserId".
        val invalid = JSONObject(value("createConnection", "applicationId", HealthHosts.APPLICATION_ID, "signature", "x", "endUserId", "user@x") as String)
        assertEquals("SpikeException", invalid.getString("type"))
        assertTrue(invalid.getString("message").startsWith("Invalid endUserId"))

        // Application 9999 is rejected with status 401, and the message keeps both the status and
        // its text.
        val unknownApp = JSONObject(value("createConnection", "applicationId", 9999, "signature", "x", "endUserId", HealthHosts.USER) as String)
        assertEquals("ZenleDorException", unknownApp.getString("type"))
        assertEquals("Unauthorized (401): Unknown application", unknownApp.getString("message"))

        // A valid connection is created first, so the calls below reach the Health Connect
        // availability check instead of failing on the connection.
        value("createConnection", "applicationId", HealthHosts.APPLICATION_ID, "signature",
            SpikeHMACSignatureGenerator(HealthHosts.SIGNING_KEY).sign(HealthHosts.USER), "endUserId", HealthHosts.USER)
        // Reporting the SDK as unavailable makes both calls below fail.
        hosts.sdkStatus = androidx.health.connect.client.HealthConnectClient.SDK_UNAVAILABLE
        val notAvailable = JSONObject(value("enableHealthConnectIntegration") as String)
        assertEquals("SpikeHealthConnectNotAvailableException", notAvailable.getString("type"))
        // Called without statisticTypes, the permission query also fails, with the availability
        // message.
        assertEquals("Health Connect should be enabled before calling getHealthConnectPermissions",
            JSONObject(value("getHealthConnectPermissions") as String).getString("message"))
    }
}

package app.healthconnect

import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.testing.FakePermissionController
import com.zenledor.HealthHosts
import example.FlutterHost
import example.FlutterHost.args
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZoneId

/** HealthConnectBridge's v1 operations, called over its plug-in's channel as the Dart side does. */
@RunWith(RobolectricTestRunner::class)
class HealthConnectBridgeTest {
    private val hosts = HealthHosts()
    private val host = FlutterHost().attach(HealthConnectV1Plugin())
    private val day = LocalDate.of(2024, 5, 6).atStartOfDay(ZoneId.systemDefault())

    @After
    fun tearDown() = hosts.close()

    private fun value(method: String, connectionId: String, vararg arguments: Any?): Any? =
        host.call(HealthConnectV1Plugin.CHANNEL, method, args("connectionId", connectionId, *arguments))
            .also { assertEquals("$method: $it", "success", it.kind) }.value

    private fun create(connectionId: String, user: String, postbackUrl: String?) = value("createConnection", connectionId,
        "appId", HealthHosts.APP_ID, "authToken", HealthHosts.SIGNING_KEY, "customerEndUserId", user,
        "enableLogger", false, "spikeUserId", postbackUrl)

    @Test
    fun operationsAnswerOverTheChannel() {
        runBlocking {
            hosts.healthConnect.insertRecords(listOf(StepsRecord(day.plusHours(9).toInstant(), day.offset,
                day.plusHours(10).toInstant(), day.offset, 4321, Metadata.manualEntry())))
        }
        (hosts.healthConnect.permissionController as FakePermissionController)
            .replaceGrantedPermissions(setOf("android.permission.health.READ_STEPS"))
        val range = arrayOf("dataType", "steps", "startDate", day.toInstant().toEpochMilli(),
            "endDate", day.plusHours(23).toInstant().toEpochMilli())

        assertEquals("c1", create("c1", HealthHosts.USER, null))
        assertEquals(HealthHosts.APP_ID, value("getAppId", "c1"))
        assertEquals(HealthHosts.USER, value("getCustomerId", "c1"))
        assertEquals("installed", value("getHealthConnectAvailability", "c1"))
        assertEquals(true, value("hasPermissions", "c1", "permissions", "steps"))
        assertEquals(false, value("hasPermissions", "c1", "permissions", "steps,sleep"))

        val data = JSONObject(value("extractData", "c1", *range) as String)
        assertEquals(value("getSpikeUserId", "c1"), data.getString("endUserId"))
        assertEquals(4321.0, data.getJSONArray("entries").getJSONObject(0).getDouble("value"), 0.0)

        // Only a connection made with a postback URL posts data
        assertEquals("Not a webhook connection", JSONObject(value("extractAndPostData", "c1", *range) as String).getString("message"))
        assertEquals("c2", create("c2", "hook-user", "https://example.com/hook"))
        assertEquals("https://example.com/hook", value("getPostbackUrl", "c2"))
        val job = JSONObject(value("extractAndPostData", "c2", *range) as String)
        assertEquals(hosts.server.webhookJobs().single().notificationId, job.getString("notificationId"))

        assertEquals(true, value("closeConnection", "c1"))
        assertEquals("SpikeConnectionIsClosedException", JSONObject(value("getAppId", "c1") as String).getString("type"))
        assertEquals("Connection not found", JSONObject(value("getAppId", "c9") as String).getString("message"))
    }

    @Test
    fun unknownApplicationAnswersTheServerError() {
        val error = JSONObject(host.call(HealthConnectV1Plugin.CHANNEL, "createConnection", args("connectionId", "c1",
            "appId", "no-such-app", "authToken", HealthHosts.SIGNING_KEY, "customerEndUserId", HealthHosts.USER)).value as String)
        assertEquals("ZenleDorException", error.getString("type"))
        assertTrue(error.getString("message").contains("(401)"))
    }
}

/*
 * Covers the Health Connect side of a v3 connection: switching the integration on and off, the
 * permission manager it then provides, and how the SDK status set on the fixture maps to
 * availability. Permissions are granted through the fake client's permission controller, and the
 * manager must read them back from there. When the SDK is unavailable, enabling and getting the
 * manager both fail, and the connection instead starts an install screen for the Health Connect
 * package.
 */
package com.zenledor.apiv3

import android.content.Intent
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.testing.FakePermissionController
import com.zenledor.HealthHosts
import com.zenledor.SpikeExceptions
import com.zenledor.apiv3.datamodels.MetricType
import com.zenledor.apiv3.healthconnect.HealthConnectAvailabilityStatus
import com.zenledor.apiv3.healthconnect.HealthConnectFeature
import com.zenledor.utils.SpikeHMACSignatureGenerator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Health Connect availability, the integration switch and the permission manager. */
@RunWith(RobolectricTestRunner::class)
class HealthConnectTest {
    private val hosts = HealthHosts()

    @After
    fun tearDown() = hosts.close()

    /**
     * connect blocks, so the non-suspending availability test can use it too.
     */
    private fun connect() = runBlocking {
        val signature = SpikeHMACSignatureGenerator(HealthHosts.SIGNING_KEY).sign(HealthHosts.USER)
        SpikeConnectionAPIv3.createConnection(hosts.context, HealthHosts.APPLICATION_ID, signature, HealthHosts.USER)
    }

    @Test
    fun permissionsComeFromHealthConnect() = runBlocking {
        val connection = connect()
        connection.enableHealthConnectIntegration()
        assertTrue(connection.isHealthConnectIntegrationEnabled())
        val manager = connection.getHealthConnectPermissionManager()

        // the fake reports no optional features, so no background permission is asked for
        assertFalse(manager.isFeatureAvailable(HealthConnectFeature.READ_HEALTH_DATA_IN_BACKGROUND))
        // For steps, enhanced permissions add the exercise read, and the background flag adds
        // nothing because the feature is reported unavailable.
        assertEquals(
            setOf("android.permission.health.READ_STEPS", "android.permission.health.READ_EXERCISE"),
            manager.getPermissions(metricTypes = setOf(MetricType.STEPS_TOTAL), includeEnhancedPermissions = true, includeBackgroundDelivery = true)
        )
        (hosts.healthConnect.permissionController as FakePermissionController)
            .replaceGrantedPermissions(setOf("android.permission.health.READ_STEPS"))
        // The granted set equals exactly what the fake controller holds.
        assertEquals(setOf("android.permission.health.READ_STEPS"), manager.getGrantedPermissions())
        manager.revokeAllPermissions()
        // After revokeAllPermissions the manager reports an empty set.
        assertEquals(emptySet<String>(), manager.getGrantedPermissions())

        connection.disableHealthConnectIntegration()
        assertFalse(connection.isHealthConnectIntegrationEnabled())
    }

    @Test
    fun availabilityFollowsTheSdkStatus() {
        val connection = connect()
        // The status is changed on the same connection between checks, so each check must read the
        // current SDK status.
        hosts.sdkStatus = HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
        assertEquals(HealthConnectAvailabilityStatus.UPDATE_REQUIRED, connection.checkHealthConnectAvailability())
        hosts.sdkStatus = HealthConnectClient.SDK_UNAVAILABLE
        assertEquals(HealthConnectAvailabilityStatus.NOT_INSTALLED, connection.checkHealthConnectAvailability())
        // With the SDK unavailable, enabling throws and leaves the integration off.
        try {
            connection.enableHealthConnectIntegration()
            fail()
        } catch (e: SpikeExceptions.SpikeHealthConnectNotAvailableException) {
            assertFalse(connection.isHealthConnectIntegrationEnabled())
        }
        // While the integration is off, asking for the manager throws IllegalStateException.
        try {
            connection.getHealthConnectPermissionManager()
            fail()
        } catch (e: IllegalStateException) {
        }

        connection.openHealthConnectInstallation()
        // Robolectric records started activities on the application's shadow, hence the cast to
        // Application.
        val intent = shadowOf(hosts.context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.android.vending", intent.`package`)
        assertTrue(intent.data.toString().startsWith("market://details?id=com.google.android.apps.healthdata"))
    }
}

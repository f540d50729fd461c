/*
 * Checks how v3 connections are created and refused. A correct HMAC signature of the user yields
 * user info naming the application and user, and the legacy path takes the signing key itself
 * instead of a signature. An invalid end user id, an unknown application or a wrong signature each
 * ends in an exception.
 */
package com.zenledor.apiv3

import com.zenledor.HealthHosts
import com.zenledor.SpikeExceptions
import com.zenledor.apiv3.datamodels.LogLevel
import com.zenledor.utils.SpikeHMACSignatureGenerator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Creating a v3 connection against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    private val hosts = HealthHosts()

    @After
    fun tearDown() = hosts.close()

    /**
     * Computes the HMAC signature of any user with the test key, so the invalid-id test can sign
     * its own user.
     */
    private fun signature(user: String) = SpikeHMACSignatureGenerator(HealthHosts.SIGNING_KEY).sign(user)

    @Test
    fun createConnectionAuthenticatesTheEndUser() = runBlocking {
        val connection = SpikeConnectionAPIv3.createConnection(
            hosts.context, HealthHosts.APPLICATION_ID, signature(HealthHosts.USER), HealthHosts.USER
        )
        val info = connection.getUserInfo()
        assertEquals(HealthHosts.APPLICATION_ID, info.applicationId)
        assertEquals(HealthHosts.USER, info.applicationUserId)
    }

    @Test
    fun createConnectionLegacySignsTheUserWithAUuidKey() = runBlocking {
        val connection = SpikeConnectionAPIv3.createConnectionLegacy(
            hosts.context, HealthHosts.APP_ID, HealthHosts.SIGNING_KEY, "legacy-user"
        )
        assertEquals("legacy-user", connection.getUserInfo().applicationUserId)
    }

    @Test
    fun invalidEndUserIdIsRejectedBeforeAnyRequest() = runBlocking {
        val logged = mutableListOf<Pair<LogLevel, String>>()
        // The callback is set before creation so the single ERROR entry for the rejected id is
        // captured.
        SpikeConnectionAPIv3.setLogCallback { level, message -> logged += level to message }
        try {
            // The signature matches this user, so only the @ in the id can cause the failure.
            SpikeConnectionAPIv3.createConnection(hosts.context, HealthHosts.APPLICATION_ID, signature("user@x"), "user@x")
            fail()
        } catch (e: SpikeExceptions.SpikeException) {
            assertTrue(e.message!!.startsWith("Invalid endUserId"))
        }
        assertEquals(LogLevel.ERROR, logged.single().first)
    }

    @Test
    fun unknownApplicationOrWrongSignatureGivesTheServerError() = runBlocking {
        // The two cases are an application id the server lacks with a good signature, and the
        // right application with the signature 00; both must give 401 Unauthorized.
        for ((applicationId, signature) in listOf(9999 to signature(HealthHosts.USER), HealthHosts.APPLICATION_ID to "00")) {
            try {
                SpikeConnectionAPIv3.createConnection(hosts.context, applicationId, signature, HealthHosts.USER)
                fail()
            } catch (e: SpikeExceptions.ZenleDorException) {
                assertEquals(401, e.httpCode)
                assertEquals("Unauthorized", e.error?.title)
            }
        }
    }
}

package com.zenledor

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration
import androidx.health.connect.client.testing.FakeHealthConnectClient
import androidx.health.connect.client.testing.stubs.MutableStub
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.zenledor.obfuscated.api.ApiHostProvider
import com.zenledor.obfuscated.dates.SecurePrefs
import com.zenledor.obfuscated.logging.ServiceLocator
import stubs.health.HealthServer

/**
 * Hosts of the Health SDK under Robolectric, handed in through its ServiceLocator: the server
 * stand-in, the connect-testing fake Health Connect client, plain preferences (no Android
 * Keystore here) and a fresh WorkManager for each test's application, set up the way work-testing's
 * init helper does it (work-testing is not served at 2.8.1; WorkManager.initialize works once per
 * process only).
 */
class HealthHosts : AutoCloseable {
    val context: Context = ApplicationProvider.getApplicationContext()
    val server = HealthServer().apply { addApplication(APPLICATION_ID, APP_ID, SIGNING_KEY) }
    // This fake answers no aggregations of its own (they must be handed in; the SDK asks for them)
    val healthConnect = FakeHealthConnectClient().apply {
        overrides.aggregateGroupByDuration = MutableStub { emptyList<AggregationResultGroupedByDuration>() }
    }
    var sdkStatus = HealthConnectClient.SDK_AVAILABLE

    init {
        ServiceLocator.apiFactory = { ApiHostProvider(server.url(), server.url(), server.url()) }
        ServiceLocator.contextStoreFactory = { SecurePrefs(it, it.getSharedPreferences("health_test", Context.MODE_PRIVATE)) }
        ServiceLocator.healthConnectClientFactory = { healthConnect }
        ServiceLocator.healthConnectSdkStatusProvider = { sdkStatus }
        val configuration = Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run)
            .setDefaultProcessName(android.app.Application.getProcessName()).build()
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true)
        )
    }

    override fun close() {
        server.close()
        WorkManagerImpl.getInstance(context).workDatabase.close()
    }

    companion object {
        const val APPLICATION_ID = 1042
        const val APP_ID = "app-1042"
        const val SIGNING_KEY = "123e4567-e89b-12d3-a456-426614174000"
        const val USER = "user.42-a_b"
    }
}

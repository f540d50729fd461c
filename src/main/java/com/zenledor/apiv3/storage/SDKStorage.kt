/*
 * Stores the background API token and delivery config under two separate keys, so deleting one
 * leaves the other. The config goes through a Moshi adapter as JSON and is parsed back on load,
 * while the token is stored as given.
 */
package com.zenledor.apiv3.storage

import android.content.Context
import com.zenledor.apiv3.datamodels.BackgroundDeliveryConfig
import com.zenledor.obfuscated.dates.SecurePrefs
import com.zenledor.obfuscated.logging.ServiceLocator

/**
 * Keeps the background delivery token and configuration in the SDK's secure preferences, so the
 * worker finds them after the app process is gone.
 */
internal class SDKStorage(context: Context) {
    /**
     * The store from ServiceLocator is cast to SecurePrefs, so any other type throws
     * ClassCastException when this class is built.
     */
    private val prefs = ServiceLocator.contextStoreFactory(context) as SecurePrefs
    private val configAdapter = ServiceLocator.moshiProvider().adapter(BackgroundDeliveryConfig::class.java)

    fun save(config: BackgroundDeliveryConfig) {
        prefs.putString(KEY_CONFIG, configAdapter.toJson(config))
    }

    fun save(apiToken: String) {
        prefs.putString(KEY_TOKEN, apiToken)
    }

    fun loadApiToken(): String? = prefs.preferences.getString(KEY_TOKEN, null)

    /**
     * Returns null when no config was saved; malformed stored JSON makes the Moshi adapter throw.
     */
    fun loadBackgroundDeliveryConfig(): BackgroundDeliveryConfig? =
        prefs.preferences.getString(KEY_CONFIG, null)?.let { configAdapter.fromJson(it) }

    fun deleteBackgroundDeliveryConfig() {
        prefs.remove(KEY_CONFIG)
    }

    fun deleteApiToken() {
        prefs.remove(KEY_TOKEN)
    }

    private companion object {
        const val KEY_TOKEN = "v3_background_api_token"
        const val KEY_CONFIG = "v3_background_delivery_config"
    }
}

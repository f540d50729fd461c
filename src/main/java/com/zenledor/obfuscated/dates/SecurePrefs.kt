/*
 * Wraps a SharedPreferences that, unless one is handed in, is an encrypted store named
 * secret_settings under an AES-256-GCM master key. Writes go through the store's editor and are
 * applied asynchronously.
 */
package com.zenledor.obfuscated.dates

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SecurePrefs(context: Context, handedIn: SharedPreferences? = null) {

    // Plain preferences may be handed in where no Android Keystore exists (tests under Robolectric).
    val preferences: SharedPreferences

    init {
        preferences = handedIn ?: run {
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            // Keys are encrypted deterministically with AES256-SIV, so the same key always finds
            // its entry; values use AES256-GCM.
            EncryptedSharedPreferences.create(
                context,
                "secret_settings",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }

    /**
     * apply updates memory at once and disk in the background, so a crash right after may lose the
     * write. A null value removes the key.
     */
    fun putString(key: String, value: String?) {
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun remove(key: String) {
        val editor = preferences.edit()
        editor.remove(key)
        editor.apply()
    }
}

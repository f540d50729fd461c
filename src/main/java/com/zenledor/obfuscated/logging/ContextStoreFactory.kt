/*
 * Wraps a Context in a new SecurePrefs on each call; ContextStoreProvider casts the result back.
 */
package com.zenledor.obfuscated.logging

import android.content.Context
import com.zenledor.obfuscated.dates.SecurePrefs

object ContextStoreFactory : (Context) -> Any {
    override fun invoke(context: Context): Any = SecurePrefs(context)
}

/*
 * Runs a block of edits on a SharedPreferences editor, then commits them asynchronously with
 * apply().
 */
package com.pelsarix.sdk

import android.content.SharedPreferences

inline fun SharedPreferences.Editor.save(exec: SharedPreferences.Editor.() -> Unit) {
    exec()
    apply()
}

fun SharedPreferences.edit(exec: SharedPreferences.Editor.() -> Unit) {
    edit().save(exec)
}

fun SharedPreferences.clear(vararg keys: String) {
    edit {
        keys.forEach { remove(it) }
    }
}

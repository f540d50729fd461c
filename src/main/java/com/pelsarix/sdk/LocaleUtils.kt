/*
 * Turns a Locale into a language-country header value and forces Spanish to the Colombian variant.
 */
@file:JvmName("LocaleUtils")
@file:JvmMultifileClass

package com.pelsarix.sdk

import androidx.annotation.VisibleForTesting
import java.util.Locale

@VisibleForTesting private const val SPANISH_LANGUAGE = "es"
@VisibleForTesting private const val COLOMBIA_COUNTRY_CODE = "CO"
internal fun Locale.toPagerLanguageHeader(): String {
    // For example, es_MX gives "es-CO" and en_US gives "en-US".
    return if (language == SPANISH_LANGUAGE) {
        "$language-$COLOMBIA_COUNTRY_CODE"
    } else {
        "$language-$country"
    }
}

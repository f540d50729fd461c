/*
 * Holds the terms header, body text and privacy URL, with all three required.
 */
package com.pelsarix.sdk

internal data class TermsOfService(
    val termsHeaderTitle: String,
    val termsContent: String,
    val privacyUrl: String
)

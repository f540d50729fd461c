/*
 * Pairs a triage id with a patient id as an immutable value.
 */
package com.pelsarix.sdk

data class ChatHistoryInfo(
    val triageId: String,
    val patientId: String
)

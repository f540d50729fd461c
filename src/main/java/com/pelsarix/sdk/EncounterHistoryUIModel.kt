/*
 * Holds one history entry's id, raw timestamp, participant name and avatar for display, built from
 * a TriageHistoryResponse, with the timestamp formatted on demand.
 */
package com.pelsarix.sdk

import java.text.ParseException

internal data class EncounterHistoryUIModel(
    val id: String? = null,
    val date: String? = null,
    val name: String? = null,
    val avatar: String? = null
) {
    constructor(triageHistoryResponse: TriageHistoryResponse) : this(
        id = triageHistoryResponse.id(),
        date = triageHistoryResponse.createdAt(),
        name = triageHistoryResponse.firstParticipant()?.displayName() ?: "",
        avatar = triageHistoryResponse.firstParticipant()?.avatar()
    )

    fun shortDate(): String {
        return try {
            // A date that doesn't match the pattern yields an empty string.
            LocalDateUtils.dateMedium(
                DateUtils.formatWith("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(date)
            )
        } catch(e: ParseException) {
            ""
        }
    }
}

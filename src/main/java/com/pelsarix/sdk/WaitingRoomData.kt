/*
 * Optional waiting-room fields; isEmpty holds only when all three are null.
 */
package com.pelsarix.sdk

internal data class WaitingRoomData(
    val title: String? = null,
    val message: String? = null,
    val position: Int? = null
) {
    fun isEmpty() = title == null && message == null && position == null
}

/*
 * Tells whether a socket message's sender type equals the literal "patient", using a
 * case-sensitive comparison.
 */
package com.pelsarix.sdk

private const val PATIENT_SENDER = "patient"

internal fun SocketMessage.isFromPatient(): Boolean {
    return this.sender().type() == PATIENT_SENDER
}

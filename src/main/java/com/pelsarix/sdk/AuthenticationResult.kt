/*
 * Pairs an authentication response with its optional ArmorToken.
 */
package com.pelsarix.sdk

data class AuthenticationResult(val authResponse: AuthenticationResponse, val armorToken: String?)

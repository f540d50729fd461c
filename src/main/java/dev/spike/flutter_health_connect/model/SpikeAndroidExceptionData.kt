package dev.spike.flutter_health_connect.model

/**
 * An SDK error as the Flutter side receives it (as JSON): the exception's type and its message.
 */
data class SpikeAndroidExceptionData(
    val type: String,
    val message: String?,
)

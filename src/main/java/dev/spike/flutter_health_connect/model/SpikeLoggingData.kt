package dev.spike.flutter_health_connect.model

/**
 * One log line of a v1 connection as the Flutter side receives it (as JSON).
 */
data class SpikeLoggingData(
    val connectionId: String,
    val message: String,
    val level: String,
)

package com.zenledor.apiv3.datamodels

/**
 * Level of a message handed to the v3 log callback.
 */
enum class LogLevel {
    DEBUG,
    WARNING,
    ERROR
}

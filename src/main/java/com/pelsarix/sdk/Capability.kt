/*
 * Capabilities as enum constants, each holding its lowercase string value.
 */
package com.pelsarix.sdk

enum class Capability(val value: String) {
    CHAT_MESSAGE_LINK("chat_message_link"),
    VIDEOCALL_ZOOM_SUPPORT("videocall_zoom_support"),
    CHAT_MESSAGE_FILE("chat_message_file");

}

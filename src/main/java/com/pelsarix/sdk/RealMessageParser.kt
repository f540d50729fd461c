package com.pelsarix.sdk

/**
 * Reads a chat message that arrives over the socket, with the same rules as the REST answers.
 */
internal class RealMessageParser {

    fun parse(json: Any): SocketMessage =
        RealPagerApi.PAGER_API_PARSER.fromJson(json.toString(), SocketMessage::class.java)
}

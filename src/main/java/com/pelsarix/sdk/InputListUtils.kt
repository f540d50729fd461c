/*
 * Turns an input list message into its answered form, rejecting answers whose parent ID differs.
 */
@file:JvmName("InputListUtils")

package com.pelsarix.sdk

internal fun InputListChatMessage.answeredMessage(answer: SocketMessage): ChatMessage {
  if (answer.parentId() != this.id()) {
    throw Exception("Answer ID does not match message ID")
  }
  return answered(answer.data(), answer.time())
}

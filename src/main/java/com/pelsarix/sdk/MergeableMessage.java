package com.pelsarix.sdk;

/**
 * A message that decides what is kept when a newer copy of it arrives.
 */
interface MergeableMessage {

    ChatMessage merge(ChatMessage another);
}

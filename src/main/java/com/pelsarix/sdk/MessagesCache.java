/*
 * Keeps raw socket messages by id and rebuilds a sorted list of chat messages from all of them
 * after every addition. createFrom maps each raw message, then applies answers found either in a
 * message's child or in a reply pointing at its parent. createMessages sorts the result, records
 * its last element as topMessage and drops EmptyChatMessage entries. messages() and add(List) hand
 * out the same internal list, which each rebuild clears and refills.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MessagesCache {
  private String currentTriageId;
  /**
   * A TreeMap keyed by message id, so a message whose id is already present replaces the earlier
   * one.
   */
  private final Map<String, SocketMessage> rawMessages = new TreeMap<>();
  private final List<ChatMessage> messages = new ArrayList<>();
  private ChatMessage topMessage;

  /**
   * Without an argument the current triage id is the empty string, which is then passed to the
   * mapper for every message.
   */
  public MessagesCache() {
    this.currentTriageId = "";
  }

  public MessagesCache(String currentTriageId) {
    this.currentTriageId = currentTriageId;
  }

  private void addToCache(SocketMessage message) {
    if (message != null) {
      rawMessages.put(message.id(), message);

      // Every add reprocesses the whole map, so the cost grows with the total number of cached
      // messages, not just the new ones.
      createMessages();
    }
  }

  private void addToCache(List<SocketMessage> messages) {
    if (CollectionUtils.isNotEmpty(messages)) {
      for (SocketMessage message : messages) {
        if (message != null) {
          rawMessages.put(message.id(), message);
        }
      }
      createMessages();
    }
  }

  public List<ChatMessage> add(List<SocketMessage> messages) {
    if (CollectionUtils.isNotEmpty(messages)) {
      addToCache(messages);

      return this.messages;
    }

    // When CollectionUtils reports the list empty, an immutable empty list is returned and nothing
    // is rebuilt.
    return Collections.emptyList();
  }

  public void add(SocketMessage message) {
    addToCache(message);
  }

  private Map<String, ChatMessage> createFrom(Map<String, SocketMessage> rawMessages) {
    Map<String, ChatMessage> chatMessages = new TreeMap<>();
    for (SocketMessage message : rawMessages.values()) {
      ChatMessage chatMessage = ChatMessagesMapper.INSTANCE.map(message, currentTriageId);
      chatMessages.put(chatMessage.safeIdentifier(), chatMessage);
    }

    // Second pass: for a message carrying a child, the child's data and time are applied to the
    // entry stored under the child's parentId, when that entry is answerable.
    for (SocketMessage message : rawMessages.values()) {
      if (message.child() != null) {
        ChatMessage chatMessage = chatMessages.get(message.child().parentId());
        ChatMessageData answer = message.child().data();
        long time = message.child().time();
        if (chatMessage instanceof AnswerableMessage) {
          ChatMessage answeredMessage = ((AnswerableMessage) chatMessage).answered(answer, time);
          chatMessages.put(chatMessage.safeIdentifier(), answeredMessage);
        }
      }
    }

    for (SocketMessage message : rawMessages.values()) {
      if (message.parentId() != null) {
        SocketMessage sMessage = rawMessages.get(message.parentId());
        if (sMessage != null) {
          // Third pass re-maps the parent from its raw message, so the answered copy built here
          // replaces any entry the second pass stored under the same identifier.
          ChatMessage chatMessage = ChatMessagesMapper.INSTANCE.map(sMessage, currentTriageId);
          if (chatMessage instanceof AnswerableMessage) {
            ChatMessageData answer = message.data();
            long time = message.time();
            if (answer != null) {
              ChatMessage answeredMessage = ((AnswerableMessage) chatMessage).answered(answer, time);
              chatMessages.put(answeredMessage.safeIdentifier(), answeredMessage);
            }
          }
        }
      }
    }
    return chatMessages;
  }

  private void createMessages() {
    messages.clear();
    List<ChatMessage> newMessages = new ArrayList<>(createFrom(rawMessages).values());
    Collections.sort(newMessages);
    // topMessage is taken before EmptyChatMessage entries are removed, so it can be an empty
    // message that never appears in messages().
    topMessage = oldestMessage(newMessages);
    newMessages = noEmpty(newMessages);
    messages.addAll(newMessages);
    Collections.sort(messages);
  }

  private List<ChatMessage> noEmpty(List<ChatMessage> newMessages) {
    List<ChatMessage> noEmpty = new LinkedList<>();
    for (ChatMessage message : newMessages) {
      if (!(message instanceof EmptyChatMessage)) {
        noEmpty.add(message);
      }
    }
    return noEmpty;
  }

  /**
   * Returns the last element of the list as sorted by the caller, or null when the list is empty.
   */
  private ChatMessage oldestMessage(List<ChatMessage> messages) {
      if (messages.isEmpty()) return null;
      return messages.get(messages.size() - 1);
  }

  public List<ChatMessage> messages() {
    return messages;
  }

  public Map<String, SocketMessage> rawMessages() {
    return rawMessages;
  }

  public ChatMessage topMessage() {
    // When topMessage is still null, as before any rebuild, falls back to the last element of
    // messages().
    return topMessage == null ? oldestMessage(messages) : topMessage;
  }
}

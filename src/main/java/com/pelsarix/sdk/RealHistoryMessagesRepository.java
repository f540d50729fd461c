/*
 * Keeps an in-memory chat history for one triage and fetches its pages through PagerApi.
 * lastHistory loads the newest page. nextPage asks for older messages dated at the oldest message
 * held, so it needs an earlier call to have filled the list. Each non-empty page is merged into
 * rawMessages by id. All raw messages are then mapped again, answered, disabled and
 * visit-confirmation states are applied, empty messages are dropped, and the sorted result refills
 * messages.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class RealHistoryMessagesRepository implements HistoryMessagesRepository {

  public final PagerApi pagerApi;
  public final String triageId;
  public final String patientId;
  /**
   * Raw messages from every page, keyed by id; a repeated id replaces the earlier copy.
   */
  public final Map<String, SocketMessage> rawMessages = new TreeMap<>();
  public final List<ChatMessage> messages = new ArrayList<>();
  public final String visitId;
  public String lastDateFromHistory = "";

  public RealHistoryMessagesRepository(String triageId, String visitId, String patientId, PagerApi pagerApi) {
    this.triageId = triageId;
    this.visitId = visitId;
    this.patientId = patientId;
    this.pagerApi = pagerApi;
  }

  /**
   * Null entries are skipped, and any non-empty page rebuilds from the whole cache.
   */
  private void addToCache(List<SocketMessage> messagesFromHistory) {
    if (CollectionUtils.isNotEmpty(messagesFromHistory)) {
      for (SocketMessage message : messagesFromHistory) {
        if (message != null) {
          rawMessages.put(message.id(), message);
        }
      }
      createMessages();
      List<SocketMessage> sortedList = new ArrayList<>();
      sortedList.addAll(rawMessages.values());
      Collections.sort(sortedList);
    }
  }

  @Override public List<ChatMessage> lastHistory() throws HttpException, NetworkException, UnauthorizedException {
    ChatHistoryResponse response = pagerApi.lastHistoryByTriage(patientId, triageId);
    return messages(response);
  }

  @Override public List<ChatMessage> nextPage() throws HttpException, NetworkException, UnauthorizedException {
    // Throws IndexOutOfBoundsException while no message is held.
    ChatMessage oldestMessage = oldestMessage();
    String date = DateUtils.to(oldestMessage.time());
    // An unchanged oldest date means the last request added nothing older, so asking again would
    // repeat it. For example, after requesting with date D and getting no older messages, the
    // oldest message still gives D and an empty list is returned.
    if (lastDateFromHistory.contentEquals(date)) return Collections.emptyList();
    ChatHistoryResponse response;
    response = pagerApi.historyByTriage(patientId, triageId, date);
    // Set only after the request succeeds, so a failed request can be retried with the same date.
    lastDateFromHistory = date;
    return messages(response);
  }

  private List<ChatMessage> allMessages() {
    return messages;
  }

  private ChatMessage oldestMessage() {
    return messages.get(messages.size() - 1);
  }

  /**
   * Runs passes over the raw map, each writing by clientId, so a later pass overwrites an earlier
   * one under the same key. The third and fourth passes map raw messages afresh, so they replace
   * rather than build on earlier changes to the same message.
   */
  private Map<String, ChatMessage> createFrom(Map<String, SocketMessage> messages) {
    Map<String, ChatMessage> compiledMessages = new TreeMap<>();

    for (SocketMessage message : messages.values()) {
      ChatMessage compiledMessage;
      compiledMessage = ChatMessageMapper.from(message, "");
      compiledMessages.put(compiledMessage.clientId(), compiledMessage);
    }

    for (SocketMessage message : messages.values()) {
      if (message.child() != null) {
        ChatMessage chatMessage = compiledMessages.get(message.child().parentId());
        ChatMessageData childData = message.child().data();
        long childTime = message.child().time();
        if (chatMessage instanceof AnswerableMessage) {
          ChatMessage disabledChatMessage = ((AnswerableMessage) chatMessage).answered(childData, childTime);
          compiledMessages.put(chatMessage.clientId(), disabledChatMessage);
        }
      }
    }

    // Here the parent is found in the raw map by id and marked answered with this reply's data and
    // time; a reply without data changes nothing.
    for (SocketMessage message : messages.values()) {
      if (message.parentId() != null) {
        SocketMessage answerMessage = messages.get(message.parentId());
        if (answerMessage != null) {
          ChatMessage chatMessage = ChatMessageMapper.from(answerMessage, "");
          if (chatMessage instanceof AnswerableMessage) {
            ChatMessageData data = message.data();
            long time = message.time();
            if (data != null) {
              ChatMessage disabledChatMessage = ((AnswerableMessage) chatMessage).answered(data, time);
              compiledMessages.put(disabledChatMessage.clientId(), disabledChatMessage);
            }
          }
        }
      }
    }

    for (SocketMessage message : messages.values()) {
      ChatMessage chatMessage = ChatMessageMapper.from(message, "");
      if (chatMessage instanceof DisabledMessage) {
        ChatMessage disabledChatMessage = ((DisabledMessage) chatMessage).disabled();
        compiledMessages.put(chatMessage.clientId(), disabledChatMessage);
      }
    }

    // Confirmations are looked up by raw id and written back only after the scan, so every lookup
    // reads the map as the earlier passes left it.
    List<ChatMessage> disabledVisitMessages = new LinkedList<>();
    for (SocketMessage message : messages.values()) {
      if (message.data() != null && message.data().type().equals("confirm_visit")) {
        ChatMessage confirmVisitMessage = compiledMessages.get(message.id());
        if (confirmVisitMessage instanceof ConfirmVisitChatMessage) {
          ConfirmVisitChatMessage chatMessage = (ConfirmVisitChatMessage) confirmVisitMessage;
          ConfirmVisitChatMessage disabledOr = visitIsDisabled(chatMessage) ? chatMessage.disabled() : chatMessage.enabled();
          disabledVisitMessages.add(disabledOr);
        }
      }
    }

    for (ChatMessage message : disabledVisitMessages) {
      compiledMessages.put(message.clientId(), message);
    }

    return compiledMessages;
  }

  /**
   * Disabled when triageId is null, when the message belongs to another triage, or when visitId is
   * set; because of this order, notInCurrentTriage runs only with a non-null triageId.
   */
  private boolean visitIsDisabled(ConfirmVisitChatMessage chatMessage) {
    return triageExists()
        || notInCurrentTriage(chatMessage)
        || visitExists();
  }

  private boolean triageExists() {
    return triageId == null;
  }

  private boolean visitExists() {
    return visitId != null;
  }

  private boolean notInCurrentTriage(ConfirmVisitChatMessage chatMessage) {
    return !triageId.equals(chatMessage.triageId());
  }

  private void createMessages() {
    messages.clear();
    Collection<ChatMessage> compiledMessages = createFrom(rawMessages).values();
    List<ChatMessage> list = new ArrayList<>(compiledMessages);
    List<ChatMessage> convertedMessages = noEmpty(list);
    Collections.sort(convertedMessages);
    messages.addAll(convertedMessages);
    Collections.sort(messages);
  }

  /**
   * Returns the repository's own list, not a copy, so callers see later rebuilds; an empty page
   * returns an empty list and leaves the cache alone.
   */
  private List<ChatMessage> messages(ChatHistoryResponse response) {
    if (CollectionUtils.isNotEmpty(response.messages())) {
      addToCache(response.messages());
      return allMessages();
    }
    return Collections.emptyList();
  }

  private List<ChatMessage> noEmpty(List<ChatMessage> chatMessages) {
    LinkedList<ChatMessage> iosEqualList = new LinkedList<>();
    for (ChatMessage chatMessage : chatMessages) {
      if (!(chatMessage instanceof EmptyChatMessage)) {
        iosEqualList.add(chatMessage);
      }
    }
    return iosEqualList;
  }
}

/*
 * Posts an answer under the encounter's identifier through the pager API. One overload returns the
 * socket message as it comes back; the other passes it to the chat message's answeredMessage and
 * returns that result.
 */
package com.pelsarix.sdk

internal class SendAnswerTask(
    private val coroutinePagerApi: CoroutinePagerApi,
    private val encounter: Encounter
) {

    suspend fun postAnswer(answerMessageBody: AnswerMessageBody, chatMessage: InputListChatMessage): ChatMessage {
        val encounterId = encounter.identifier()
        val response = coroutinePagerApi.postAnswer(encounterId, answerMessageBody)
        return chatMessage.answeredMessage(response)
    }

    suspend fun postAnswer(
        answer: AnswerMessageBody
    ) : SocketMessage {
        val encounterId = encounter.identifier()
        return coroutinePagerApi.postAnswer(encounterId, answer)
    }
}

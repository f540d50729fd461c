/*
 * Builds ChatStateViewModel for ViewModelProvider, wiring one shared user, encounter, socket,
 * repository and API into the tasks the view model needs. create first builds every task. It then
 * returns the view model only when the requested class is assignable from ChatStateViewModel, and
 * otherwise throws IllegalArgumentException.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ChatStateViewModelFactory(
    private val user: PagerUser,
    private val encounter: Encounter,
    private val socket: SocketClient,
    private val messagesRepository: MessagesRepository,
    private val coroutinePagerApi: CoroutinePagerApi
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Tasks are built on each create call and before the class check, so even a rejected
        // request constructs them.
        val appointmentRepository = AppointmentRepository(coroutinePagerApi, user)
        // The same MessagesTask instance feeds both the polling task and the view model.
        val messages = MessagesTask(user, messagesRepository)
        val messagesPollingTaskMessagesPollingTask = MessagesPollingTask(messages)
        val socketConnectivityTask = SocketConnectivityTask(socket)
        val isTypingTask = IsTypingTask(user, socket)
        val currentAppointmentTask = CurrentAppointmentTask(appointmentRepository)
        val requestEncounterEndTask = RequestEncounterEndTask(coroutinePagerApi, encounter)
        val sendIsTypingTask = SendIsTypingTask(socket, user, encounter)
        val sendReceiveTask = SendReceiveTask(
            coroutinePagerApi,
            encounter,
            messagesRepository
        )
        val sendMessageTask = SendMessageTask(messagesRepository)
        // The stash API comes from SDKProvider rather than from the constructor.
        val sendFileTask = SendFileTask(SDKProvider.coroutineStashApi(), coroutinePagerApi)
        val sendAnswerTask = SendAnswerTask(coroutinePagerApi, encounter)
        val videoCallTask = VideoCallTask(coroutinePagerApi)

        if (modelClass.isAssignableFrom(ChatStateViewModel::class.java)) {

            // The unchecked cast to T holds because the check above passed.
            return ChatStateViewModel(
                encounter,
                messagesPollingTaskMessagesPollingTask,
                socketConnectivityTask,
                isTypingTask,
                messages,
                currentAppointmentTask,
                requestEncounterEndTask,
                sendIsTypingTask,
                sendReceiveTask,
                sendMessageTask,
                sendFileTask,
                sendAnswerTask,
                videoCallTask
            ) as T
        }
        throw IllegalArgumentException(ChatStateViewModel::class.java.name + " Not Found")
    }
}

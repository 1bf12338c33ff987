/*
 * Drives a booking chat screen: it loads the conversation for the booking and hotel in
 * ChatParameters, keeps a working list of messages and publishes copies of it to the UI with
 * booking, hotel-count, loading, error and dialog state. An outgoing message joins that list with
 * a nonzero id, is sent through a queue, and is marked failed or not. Each drain of the queue ends
 * with a reload, which matches sent messages to their server copies and sets their ids to 0. Loads
 * also restart on push notifications for the same booking and hotel. Each new load cancels the one
 * before it.
 */
package etg.extranet.chat.viewmodel

import androidx.lifecycle.viewModelScope
import etg.extranet.chat.analytics.ChatAnalytics
import etg.extranet.chat.model.ChatParameters
import etg.extranet.chat.model.MessageInfo
import etg.extranet.chat.toMessageInfo
import etg.extranet.chat.usecase.ExtractHotelsUseCase
import etg.extranet.chat.usecase.ExtractMessagesUseCase
import etg.extranet.chat.usecase.SendMessageUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.network.booking.model.Booking
import etg.extranet.network.extensions.error
import etg.extranet.network.extensions.responseStatusCode
import etg.extranet.notification.chat.ChatRepository
import etg.extranet.notification.chat.usecase.ClearUnreadMessagesUseCase
import etg.extranet.notification.requestpermission.usecase.CheckNotificationPermissionReminderUseCase
import etg.extranet.notification.requestpermission.usecase.UpdateLastVisitTimeUseCase
import etg.extranet.uikit.error.NetworkError
import etg.extranet.user.HotelsRepository
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

public class ChatViewModel internal constructor(
    private val extractParametersUseCase: ExtractParametersUseCase,
    private val analytics: ChatAnalytics,
    private val chatRepository: ChatRepository,
    private val hotelsRepository: HotelsRepository,
) : ExtranetViewModel() {

    /**
     * If extracting the parameters throws, this is null: requests then use 0 for both ids, and no
     * push notification ever triggers a reload.
     */
    private val parameters: ChatParameters? = runCatching {
        extractParametersUseCase(ChatParameters::class)
    }.getOrNull()

    private val message = property("")

    public val bookingInfo = property<Booking?>(null)

    public val hotelsCount = property(0)

    /**
     * True until the first load ends by a response, an error or the flow completing; it decides
     * whether errors are shown and whether the open-screen analytics event fires.
     */
    private var isFirstLoading = true
    /**
     * Pending messages are changed in place here, while the UI only sees copies published through
     * messages.
     */
    private val allMessages = arrayListOf<MessageInfo>()
    public val messages = property<List<MessageInfo>>(arrayListOf())
    /**
     * ConcurrentLinkedQueue.poll hands each entry to only one caller, so overlapping drains never
     * send the same entry twice.
     */
    private val messagesQueue = ConcurrentLinkedQueue<MessageToSend>()

    private var loadMessagesJob: Job? = null

    public val errorMessage = property<NetworkError?>(null)

    public val isLoading = property(true)

    public val showDialogRequestPushPermission = property(false)

    init {
        getHotelsCount()
        loadMessages()
        observePushNotification()
    }

    public fun loadMessages() {
        // Cancelling first means a reload started by a push or a send replaces the running
        // collector instead of adding a second one that would also merge into allMessages.
        loadMessagesJob?.cancel()
        loadMessagesJob = viewModelScope.launch {
            try {
                useMobstranet {
                    ExtractMessagesUseCase(
                        parameters?.bookingId ?: 0,
                        parameters?.hotelId ?: 0,
                    ).collect { response ->
                        isLoading.flow.value = false
                        // Matching and merging run on the main thread, like every other change to
                        // allMessages, while the flows are updated after returning.
                        withContext(Dispatchers.Main.immediate) {
                            // Sorted newest first, so each pending message below takes the most
                            // recent server message that matches it.
                            val newMessages = response.messages.map { message ->
                                message.toMessageInfo(0, false)
                            }.sortedByDescending {
                                it.createdAt
                            }.toMutableList()
                            // A server message is unknown unless a known message has its time, side and text.
                            fun isUnknown(newMessage: MessageInfo) = allMessages.none { message ->
                                message.createdAt == newMessage.createdAt &&
                                    message.isHotelier == newMessage.isHotelier &&
                                    message.text == newMessage.text
                            }

                            // Compare new and local messages for detect success send
                            allMessages.filter { it.id != 0 }.forEach { message ->
                                val sendMessage =
                                    newMessages.firstOrNull { newMessage ->
                                        compareResponseAndLocalMessages(
                                            localMessage = message.text,
                                            serverMessage = newMessage.text,
                                        ) && isUnknown(newMessage)
                                    }
                                // Example: pending "Hi" with id 3 and an unknown server "Hi\n" at
                                // time T; the pending message takes T and id 0, and the server
                                // copy is removed so it is neither appended below nor matched to
                                // another pending "Hi".
                                if (sendMessage != null) {
                                    message.createdAt = sendMessage.createdAt
                                    message.id = 0
                                    message.isError = false
                                    newMessages.remove(sendMessage)
                                }
                            }

                            // add new messages
                            newMessages.filter(::isUnknown).sortedBy {
                                // What is still unknown is appended oldest first, after both known
                                // and pending messages.
                                it.createdAt
                            }.forEach { newMessage ->
                                allMessages.add(newMessage)
                            }
                        }
                        bookingInfo.flow.value = response.booking
                        // Publishing fresh copies here lets the UI see the pending messages
                        // changed above.
                        updateAllMessages()

                        if (isFirstLoading) {
                            analytics.onOpenBookingChatScreen(orderId = parameters?.bookingId ?: 0)
                        }
                        isFirstLoading = false

                        // Runs on every response, not only the first.
                        ClearUnreadMessagesUseCase(parameters?.bookingId.toString())
                    }
                }
            } catch (error: ResponseException) {
                handleHttpError(error)
            } catch (error: IOException) {
                handleConnectionError()
            } catch (error: CancellationException) {
                // Rethrown so a load cancelled by the next loadMessages call ends without reaching
                // the generic handler or the two lines after the try.
                throw error
            } catch (error: Throwable) {
                handleOtherError(error)
            }
            // Reached when the flow ends or after an error handler, which therefore still sees
            // isFirstLoading as true on a failed first load.
            isLoading.flow.value = false
            isFirstLoading = false
        }
    }

    public fun checkNotificationPermissionReminder(screenKey: String) {
        viewModelScope.launch {
            // The dialog flag becomes true only through this callback.
            CheckNotificationPermissionReminderUseCase(
                screenKey,
            ) {
                showDialogRequestPushPermission.flow.value = true
            }
        }
    }

    public fun closeDialogRequestPushPermission() {
        viewModelScope.launch {
            // The flag below is cleared at once, without waiting for the visit time to be stored.
            UpdateLastVisitTimeUseCase("ChatScreen")
        }
        showDialogRequestPushPermission.flow.value = false
    }

    public fun updateMessage(text: String) {
        message.flow.value = text
    }

    public fun createDeliveringMessage(): MessageInfo {
        val newId = generateId()
        val messageInfo = MessageInfo(
            isHotelier = true,
            createdAt = LocalDateTime.now(ZoneOffset.UTC),
            text = message.flow.value.trim(),
            id = newId,
        )
        // The message joins allMessages but not messages; the UI list changes at the next
        // updateAllMessages, which sendMessagesFromQueue calls after the send attempt. The draft
        // is not cleared here.
        allMessages.add(messageInfo)
        return messageInfo
    }

    public fun sendMessage(
        sendMessage: MessageInfo,
        isResend: Boolean = false,
    ) {
        // Clearing first drops entries an earlier drain has not taken yet, so only this request is
        // queued.
        messagesQueue.clear()
        if (isResend) {
            val messageError =
                allMessages.filter { message ->
                    message.isError
                }.firstOrNull { message ->
                    message.id == sendMessage.id
                }
            // With no failed message of this id nothing is queued, but the drain still runs and
            // ends with a reload.
            if (messageError != null) {
                messagesQueue.add(MessageToSend(messageError, true))
            }
        } else {
            messagesQueue.add(MessageToSend(sendMessage, false))
        }
        viewModelScope.launch {
            sendMessagesFromQueue()
        }
    }

    private fun getHotelsCount() {
        viewModelScope.launch {
            runCatching {
                useMobstranet {
                    ExtractHotelsUseCase()
                }
            }.onSuccess {
                // The count is read from hotelsRepository after the use case finishes, not from a
                // value it returns.
                hotelsCount.flow.value = hotelsRepository.hotels.size
            }.onFailure { error ->
                when (error) {
                    is ResponseException -> handleHttpError(error)
                    is IOException -> handleConnectionError()
                    else -> handleOtherError(error)
                }
            }
        }
    }

    private fun observePushNotification() {
        viewModelScope.launch {
            chatRepository.pushNotificationFlow.collect { pushNotification ->
                val parameters = parameters
                // Both ids must match; with null parameters no push ever reloads.
                if (parameters != null &&
                    pushNotification.hotelId == parameters.hotelId &&
                    pushNotification.bookingId == parameters.bookingId
                ) {
                    loadMessages()
                }
            }
        }
    }

    private fun updateAllMessages() {
        messages.flow.value = allMessages.map { messageInfo ->
            with(messageInfo) {
                // Passing isError and id gives the same as a plain copy; the copies keep published
                // items unchanged when entries of allMessages are mutated later.
                copy(isError = isError, id = id)
            }
        }
    }

    private suspend fun sendMessagesFromQueue() {
        while (messagesQueue.peek() != null) {
            // Another drain can take the last entry between peek and poll, so a null here ends the
            // loop.
            val messageToSend = messagesQueue.poll() ?: break
            val messageInfo = messageToSend.messageInfo
            val isResend = messageToSend.isResend

            val error = runCatching {
                useMobstranet {
                    SendMessageUseCase(
                        parameters?.bookingId ?: 0,
                        parameters?.hotelId ?: 0,
                        messageInfo.text,
                    )
                }
            }.exceptionOrNull()

            if (error == null) {
                if (isResend) {
                    analytics.onResendMessage()
                } else {
                    analytics.onSendMessage()
                }
                // The id stays nonzero, so the message remains pending until the reload at the end
                // matches it to the server copy and sets its id to 0.
                messageInfo.isError = false
                updateAllMessages()
                // The draft is cleared only if it still holds this text, so text typed during the
                // send is kept.
                if (message.flow.value.trim() == messageInfo.text) updateMessage("")
            } else {
                if (isResend) {
                    analytics.onResendMessage(error = error)
                } else {
                    analytics.onSendMessage(error = error)
                }
                messageInfo.isError = true
                updateAllMessages()
                Timber.e(error)
            }
        }
        // Runs once per drain, even when nothing was queued.
        loadMessages()
    }

    public fun sendMessages() {
        messagesQueue.clear()
        // Every failed message is queued again and tracked as a resend in analytics.
        allMessages
            .filter { message ->
                message.isError
            }.forEach { message ->
                messagesQueue.add(MessageToSend(message, true))
            }
        viewModelScope.launch {
            sendMessagesFromQueue()
        }
    }

    public fun deleteMessage(sendMessage: MessageInfo) {
        analytics.onDeleteMessage()
        // Only the first message with this id is removed, and the published list is rebuilt.
        allMessages.firstOrNull { it.id == sendMessage.id }?.let { allMessages.remove(it) }
        updateAllMessages()
    }

    public fun onRemoveError() {
        errorMessage.flow.value = null
    }

    public fun updateIsLoading(isLoading: Boolean) {
        // loadMessages also sets this to false on its first response and when it ends.
        this.isLoading.flow.value = isLoading
    }

    /**
     * Server and confirmed messages have id 0, so this counts up from the highest id. For example,
     * [0, 1] gives 2, and [1, 0] gives 2. Ids are unique among pending messages.
     */
    private fun generateId() = if (allMessages.isEmpty()) {
        1
    } else {
        // An id freed by deleting the highest pending message can be handed out again.
        allMessages.maxOf { it.id } + 1
    }

    private suspend fun handleHttpError(error: ResponseException) {
        // An error is shown only before the first successful load. After that it is cleared, and
        // the analytics below fire only when it is shown.
        errorMessage.flow.value = if (isFirstLoading) {
            // When error() returns a body, its message and code go into SomethingGoesWrong with
            // the HTTP status; otherwise the exception message, or an empty string, goes into
            // OtherError.
            error.error()?.let { errorResponse ->
                NetworkError.SomethingGoesWrong(
                    responseCode = error.responseStatusCode,
                    description = errorResponse.message,
                    serverCode = errorResponse.code,
                )
            } ?: NetworkError.OtherError(error.message ?: "")
        } else {
            null
        }
        errorMessage.flow.value?.let {
            analytics.onOpenBookingChatScreen(parameters?.bookingId ?: 0, error)
        }
    }

    /**
     * Unlike the other two handlers, this records no analytics event.
     */
    private fun handleConnectionError() {
        errorMessage.flow.value = if (isFirstLoading) {
            NetworkError.NoConnection
        } else {
            null
        }
    }

    private fun handleOtherError(error: Throwable) {
        errorMessage.flow.value = if (isFirstLoading) {
            NetworkError.OtherError(error.message ?: "")
        } else {
            null
        }
        errorMessage.flow.value?.let {
            analytics.onOpenBookingChatScreen(parameters?.bookingId ?: 0, error)
        }
    }

    /**
     * Newlines are removed before trimming, so "Hi\nthere" matches "Hithere" but not "Hi there",
     * and carriage returns and other inner spaces still count.
     */
    private fun compareResponseAndLocalMessages(
        localMessage: String,
        serverMessage: String,
    ) = localMessage.replace("\n", "").trim() == serverMessage.replace("\n", "").trim()
}

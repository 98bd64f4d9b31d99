package app.chat.task

import androidx.lifecycle.viewModelScope
import chat.session.model.ChatMessage
import chat.session.model.SessionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Saves one message into the current session, creating the session and its welcome message first
 * when there is none. Type 1 (an answer) fills in the pending currentRecord instead of inserting
 * a new row.
 */
class SaveHistoryCoroutine(
    private val delayBeforeSave: Boolean,
    private val viewModel: ComplexChatViewModel,
    private val messageText: String,
    private val messageType: Int,
    private val messageStatus: Int,
    private val addPendingAnswer: Boolean
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // When delayBeforeSave is set, waits 600 ms before any database write.
            if (delayBeforeSave) delay(600)

            // Without a session yet, create one and store its welcome message first
            val currentSessionId = viewModel.session?.id
                ?: run {
                    val session = SessionInfo(title = messageText)
                    viewModel.session = session
                    val sessionId = viewModel.repository.dao.insertSession(session)
                    val defaultMsg =
                        ChatMessage(
                            sessionId = sessionId,
                            type = 1,
                            content = viewModel.title,
                            isWelcomeMsg = true,
                            status = 1
                        )
                    viewModel.repository.saveMessage(defaultMsg)
                    // Read back after the insert so viewModel.session carries the id the DAO
                    // assigned.
                    viewModel.session = viewModel.repository.dao.getSession(sessionId)
                    sessionId
                }
            // For type 1 nothing is saved for the message when currentRecord holds null.
            if (messageType != 1) {
                val userMessage =
                    ChatMessage(
                        sessionId = currentSessionId,
                        type = messageType,
                        content = messageText,
                        status = messageStatus
                    )
                viewModel.repository.saveMessage(userMessage)
            } else {
                viewModel.session?.let {
                    it.firstMsg = messageText
                    viewModel.repository.dao.updateSession(it)
                    Logger.log("update session id = $currentSessionId, first msg = $messageText")
                }
                viewModel.currentRecord.value?.apply {
                    content = messageText
                    sessionId = currentSessionId
                    this.type = messageType
                    this.status = messageStatus
                    viewModel.repository.saveMessage(this)
                }
            }
            // Runs as its own job in viewModelScope and is not awaited here.
            if (addPendingAnswer) {
                viewModel.viewModelScope.launch {
                    SavePendingMsgCoroutine(viewModel).invoke()
                }
            }
        }
    }
}

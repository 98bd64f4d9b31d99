package app.chat.task

import chat.session.model.ChatMessage
import chat.session.model.SessionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Inserts an empty type-1 (answer) message with status 0 and publishes it as currentRecord. Creates an
 * untitled session first if none exists.
 */
class SavePendingMsgCoroutine(private val viewModel: ComplexChatViewModel) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val sessionId = viewModel.session?.id ?: run {
                val session = SessionInfo(title = "")
                viewModel.session = session
                val sessionId = viewModel.repository.dao.insertSession(session)
                viewModel.session = viewModel.repository.dao.getSession(sessionId)
                sessionId
            }
            val msg = ChatMessage(sessionId = sessionId, type = 1, status = 0)
            msg.id = viewModel.repository.saveMessage(msg)
            // Uses postValue because this runs on the IO dispatcher.
            viewModel.currentRecord.postValue(msg)
        }
    }
}

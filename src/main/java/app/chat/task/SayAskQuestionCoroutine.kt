/*
 * Saves the next pending question as a user message in the current chat session, first creating
 * and storing a session when none exists, then reloads that session. The question is
 * tempList[retryCount]; this function reads retryCount but does not change it.
 */
package app.chat.task

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import history.ChatMessage
import history.SessionInfo
import log.Logger

fun ChatTaskViewModel.sayAskQuestion() {
    viewModelScope.launch {
        withContext(Dispatchers.IO) {
            val currentIndex = retryCount
            val tempList = this@sayAskQuestion.tempList
            Logger.log("current index = $currentIndex, question size = ${tempList.size}")
            // An index past the list, for example retryCount 3 with three questions, ends the work
            // without saving anything.
            if (retryCount >= tempList.size) return@withContext
            val question = tempList[retryCount]

            // 获取或创建会话 ID
            val sessionId = session?.id ?: run {
                val newSession = SessionInfo(title = question)
                session = newSession
                (historyRepository.dao.insertSession(newSession)).let {
                    session = historyRepository.dao.getSession(it)
                    it
                }
            }

            // 将提问消息保存到数据库，并绑定至当前会话上
            val userMessage = ChatMessage(
                sessionId = sessionId,
                type = 1,
                content = question,
                isFinished = true,
                status = 1
            )
            historyRepository.saveMessage(userMessage)

            // Started as a separate coroutine on viewModelScope, which dispatches to the main
            // thread, instead of running inside the IO block.
            viewModelScope.launch {
                loadSessionById(sessionId)
            }
        }
    }
}

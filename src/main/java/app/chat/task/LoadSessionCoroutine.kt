/*
 * Loads one stored chat session on the IO dispatcher and copies it into the view model: its
 * session value, its messages posted to historyItems, and, if the conversation list is still
 * empty, the newest messages as context.
 */
package app.chat.task

import billing2.BillingManager
import com.ai.chat.bot.aichat.main.ui.chat.bean.Conversation
import db.ChatSession
import db.Message
import kotlinx.coroutines.Dispatchers
import logging.Logger
import prefs.AdPrefs
import util.CoroutineUtils

class LoadSessionCoroutine(
    private val sessionId: Long,
    private val viewModel: ChatTaskViewModel
) {

    suspend fun run() {
        CoroutineUtils.withContextSuspend(Dispatchers.IO) {
            // Ids below zero skip loading entirely.
            if (sessionId > -1) {
                Logger.log("load session id = $sessionId")
                // load target history
                val session: ChatSession? = viewModel.historyRepository.dao.findSession(sessionId)
                if (session != null) {
                    viewModel.session = session.session
                    viewModel.historyItems.value?.clear()
                    val msgList = session.messages
                    Logger.log("load session msg size = ${msgList.size}")
                    // The old list is cleared in place, then a new copy is posted asynchronously.
                    viewModel.historyItems.postValue(msgList.toMutableList())

                    val conversations = viewModel.conversations
                    if (conversations.isEmpty()) {
                        val dataList: MutableList<Conversation> = ArrayList()
                        val hasPurchase = BillingManager.getInstance().hasPurchases()
                        // count = context count * 2
                        val count = (if (hasPurchase) 3 else AdPrefs.getInstance().getInt("key_free_context", 1)) * 2
                        val messageList: List<Message> = if (msgList.size > count) {
                            // With 10 messages and count 6 this keeps subList(4, 10), the last
                            // six.
                            msgList.subList(msgList.size - count, msgList.size)
                        } else {
                            msgList
                        }

                        messageList.forEach { dm ->
                            if (dm.type == 0) {
                                dataList.add(Conversation(dm.content, ""))
                            }
                        }
                        conversations.addAll(dataList)
                    }
                }
            }
        }
    }
}

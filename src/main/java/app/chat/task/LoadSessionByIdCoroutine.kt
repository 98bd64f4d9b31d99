/*
 * Loads a stored session into the view model on the IO dispatcher: it reads the session with its
 * messages, makes it the current session, posts the messages to historyList and, while
 * conversations is still empty, seeds it with the user's messages from the last rounds. Launched
 * in viewModelScope, so it is cancelled with the view model.
 */
package app.chat.task

import androidx.lifecycle.viewModelScope
import billing2.BillingManager
import com.ai.chat.bot.aichat.main.ui.chat.bean.Conversation
import common.AdPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

fun ComplexChatViewModel.loadSessionById(sessionId: Long) {
    viewModelScope.launch {
        withContext(Dispatchers.IO) {
            // Ids of -1 or below are never looked up.
            if(sessionId <= -1) return@withContext
            Logger.log("load session id = $sessionId")
            // A blocking dao call, which is why the work runs on Dispatchers.IO.
            val sessionWithMessages = repository.dao.getSessionWithMessages(sessionId)
            // 会话不存在时直接返回
            if (sessionWithMessages == null) return@withContext
            // 赋予当前的 SessionInfo 并加载该会话的所有消息记录
            session = sessionWithMessages.session
            // 加载历史消息（从后台线程 postValue 到 LiveData）
            historyList.value?.clear()
            val messages = sessionWithMessages.messages
            Logger.log("load session msg size = ${messages.size}")
            // toMutableList hands LiveData a new list, separate from the session's messages.
            historyList.postValue(messages.toMutableList())
            // 更新询问记录
            // Context is built only when conversations is empty, so existing entries are kept.
            if(conversations.isEmpty()) {
                val tempList = arrayListOf<Conversation>()
                // Buyers get 3 rounds, others key_free_context, default 1.
                val contextRounds = if (BillingManager.getInstance().hasPurchases()) 3 else AdPrefs.getInstance().getInt("key_free_context", 1)
                // A key_free_context of 0 gives 0 here, so subList keeps no messages and no
                // conversations are added.
                val maxMsgSize = contextRounds * 2
                // Each round is two messages. With 2 rounds and 7 messages, the last 4 are kept.
                val subMessages = if (messages.size > maxMsgSize) messages.subList(messages.size - maxMsgSize, messages.size) else messages
                // Only type 0 messages become Conversation entries, with an empty second field.
                subMessages.forEach { msg ->
                    if (msg.type == 0) {
                        tempList.add(
                            Conversation(msg.content, "")
                        )
                    }
                }
                // Added in one call after the loop, once the whole list is built.
                conversations.addAll(tempList)
            }
        }
    }
}

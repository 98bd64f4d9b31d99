/*
 * Holds the chat screen's state and the shared objects that AskCallback and the save coroutines
 * read and write. LiveData fields carry the UI state, the loading flag, answer readiness and the
 * pending answer record. The conversations list supplies request context, and session plus
 * repository are where messages are stored. The expected order is that saveQuestion stores the
 * question and a pending answer record, then the callback fills that record through
 * launchSaveHistory and reads it aloud with speakAnswer.
 */
package app.chat.task

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import billing2.BillingManager
import chat.session.model.ChatMessage
import chat.session.model.SessionInfo
import com.ai.chat.bot.aichat.main.ui.chat.bean.Conversation
import com.helper.basic.ext.helper.PrefsHelper
import common.AdPrefs
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import repository.HistoryRepository
import speech.SpeechPlayer
import uistate.UiState
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

class ComplexChatViewModel(application: Application, historyRepository: HistoryRepository) :
    AndroidViewModel(application) {
    /**
     * Stays null until the first save, which inserts a session and then replaces it with the copy
     * read back from the dao.
     */
    var session: SessionInfo? = null
    val repository = historyRepository

    init {
        repository.sessionFlow.asLiveData()
    }

    val historyList: MutableLiveData<MutableList<ChatMessage>> = MutableLiveData()
    val historyLiveData = repository.historyFlow.asLiveData()

    /**
     * Posted by SavePendingMsgCoroutine. An answer save updates this record, and while it is null
     * an answer save writes no message.
     */
    val currentRecord = MutableLiveData<ChatMessage>()
    val uiState: MutableLiveData<UiState> = MutableLiveData()

    val loading = MutableLiveData<Boolean>().apply { value = false }

    val loadingState: LiveData<Boolean> = loading

    val answerReady = MutableLiveData<Boolean>().apply { value = false }
    val answerReadyState: LiveData<Boolean> = answerReady
    /**
     * Filled only when an answer comes back with code 0.
     */
    val conversations = ArrayList<Conversation>()

    val startTime = System.currentTimeMillis()
    var currentConversation = Conversation()


    var query = ""
    var title = ""
    var question = ""

    /**
     * Both stay empty until set, and AskCallback uses them to decrypt every response.
     */
    var apiKey = ""
    var apiIv = ""

    /**
     * All four timeouts come from one setting that defaults to 120 seconds, and it is read only
     * once, when the view model is created.
     */
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(
            AdPrefs.getInstance().getInt("key_query_timeout", 120).toLong(), TimeUnit.SECONDS
        )
        .readTimeout(
            AdPrefs.getInstance().getInt("key_query_timeout", 120).toLong(), TimeUnit.SECONDS
        )
        .writeTimeout(
            AdPrefs.getInstance().getInt("key_query_timeout", 120).toLong(), TimeUnit.SECONDS
        )
        .callTimeout(
            AdPrefs.getInstance().getInt("key_query_timeout", 120).toLong(), TimeUnit.SECONDS
        )
        .build()

    val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Buyers get 3 turns of context and everyone else gets the free setting, 1 by default. With 5
     * conversations and a limit of 3 the sublist is indexes 2 to 4, and with fewer conversations
     * than the limit it starts at 0. toList copies only the list, so blanking answers below
     * changes the same Conversation objects held in conversations.
     */
    fun getContextMessages(): List<Conversation> {
        val contextLimit = if (BillingManager.getInstance()
                .hasPurchases()
        ) 3
        else AdPrefs.getInstance().getInt("key_free_context", 1)
        val msgList = conversations
            .subList(if (conversations.isNotEmpty() && conversations.size >= contextLimit) conversations.size - contextLimit else 0, conversations.size)
            .toList()

        // Only the latest conversation keeps its answer
        msgList.forEachIndexed { index, _ ->
            if (index < msgList.size - 1) {
                msgList[index].answer = ""
            }
        }
        return msgList
    }

    /**
     * Keeps the question for the failure paths, then saves it as the user's message after 600 ms;
     * the pending answer record that the answer fills follows it.
     */
    suspend fun saveQuestion(msg: String) {
        question = msg
        SaveHistoryCoroutine(true, this, msg, 0, 1, true).invoke()
    }

    companion object {
        /**
         * Fire-and-forget save in viewModelScope with no delay before saving; it is cancelled if
         * the view model is cleared.
         */
        fun ComplexChatViewModel.launchSaveHistory(
            messageText: String,
            messageType: Int,
            messageStatus: Int,
            addPendingAnswer: Boolean
        ) {
            viewModelScope.launch {
                SaveHistoryCoroutine(false, this@launchSaveHistory, messageText, messageType, messageStatus, addPendingAnswer).invoke()
            }
        }

        /**
         * Speaks only when auto-read is on, in the stored language tag or the device language. Any
         * exception is printed and swallowed, so speech problems never interrupt answer handling.
         */
        fun ComplexChatViewModel.speakAnswer(answer: String) {
            if (PrefsHelper.getInstance().getBoolean("key_auto_read_result", false)) {
                try {
                    SpeechPlayer.getInstance()
                        .speak(answer, Locale.forLanguageTag(PrefsHelper.getInstance().getString("key_cur_language", Locale.getDefault().language.also {
                            Logger.log("device default lang = $it")
                        })), SpeechCallback())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

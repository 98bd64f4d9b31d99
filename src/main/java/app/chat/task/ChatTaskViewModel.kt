/*
 * Holds the chat screen's state: it sends a question plus recent context to a remote service,
 * decrypts and parses the reply, and saves both question and answer into chat history through
 * HistoryRepository. Asking posts loading flags, saves the question (which also creates the
 * session and a placeholder answer record), and enqueues an OkHttp call. The callback either fills
 * the placeholder with the answer, spends one credit and may speak it aloud, or stores an error
 * message. Each outcome is also reported to RequestLogger, AnswerReport, EventBus and Analytics.
 */
package app.chat.task

import analytics.Analytics
import analytics.AnswerResult
import analytics.QuestionRequest
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import billing2.BillingManager
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.data.bean.ChatResponse
import com.ai.chat.bot.aichat.main.ui.chat.bean.Conversation
import com.ai.chat.bot.aichat.main.ui.chat.bean.RequestData
import com.helper.basic.ext.helper.PrefsHelper
import common.AdPrefs
import common.DateUtils
import crypto.CipherUtil
import entity.ChatMessage
import entity.SessionInfo
import event.EventBus
import json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import report.RequestLogger
import repository.HistoryRepository
import speech.SpeechPlayer
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

class ChatTaskViewModel(val application: Application, val historyRepository: HistoryRepository) : ViewModel() {
    val allHistory = historyRepository.allHistory.asLiveData()
    val sessions = historyRepository.sessions.asLiveData()
    val historyItems = MutableLiveData<List<ChatMessage>>()
    val currentRecord = MutableLiveData<ChatMessage>()
    var session: SessionInfo? = null
    val tempList= mutableListOf<ChatMessage>()
    val tempItems= ArrayList<ChatMessage>()
    var query = ""
    val isLoading = MutableLiveData<Boolean>()
    val isLoadingLive: LiveData<Boolean> = isLoading
    val answerReady = MutableLiveData<Boolean>()
    val answerReadyLive: LiveData<Boolean> = answerReady

    /**
     * Only answered exchanges are appended here (when the response code is 0), so the context sent
     * with a new question holds completed question and answer pairs.
     */
    val conversations = ArrayList<Conversation>()

    var retryCount = 0
    /**
     * Fixed once per ViewModel instance and sent as the sessionId of every RequestLogger report,
     * so all requests from this screen share one id.
     */
    val startTime = System.currentTimeMillis()
    /**
     * Replaced at the start of each ask and completed by the response callback, which reads it
     * later from OkHttp's callback thread.
     */
    var currentConversation = Conversation()
    var currentQuestion = ""

    init {
        isLoading.value = false
        answerReady.value = false
    }

    var apiKey = ""
    var apiIv = ""

    /**
     * All four timeouts come from the same preference, default 120 seconds. They are read once
     * when the client is built, so a later change applies only to a new ViewModel.
     */
    val httpClient = OkHttpClient.Builder().apply {
        val timeout = AdPrefs.instance().getInt("key_query_timeout", 120).toLong()
        connectTimeout(timeout, TimeUnit.SECONDS)
        readTimeout(AdPrefs.instance().getInt("key_query_timeout", 120).toLong(), TimeUnit.SECONDS)
        writeTimeout(AdPrefs.instance().getInt("key_query_timeout", 120).toLong(), TimeUnit.SECONDS)
        callTimeout(AdPrefs.instance().getInt("key_query_timeout", 120).toLong(), TimeUnit.SECONDS)
    }.build()

    val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Speaks only when the auto-read preference is on. The saved language tag wins over the device
     * language, and any player error is printed without reaching the caller.
     */
    private fun autoReadResult(content: String) {
        if (PrefsHelper.instance().getBoolean("key_auto_read_result", false)) {
            try {
                val player = SpeechPlayer.instance()
                val language = Locale.getDefault().language
                Logger.log("device default lang = $language")
                player.speak(content, Locale.forLanguageTag(PrefsHelper.instance().getString("key_cur_language", language)), SpeechCallback())
            } catch (e: Exception) {
               e.printStackTrace()
            }
        }
    }

    private fun showMessage(content: String, type: Int, state: Int, create: Boolean) {
        saveHistory(content, type, state, create, false)
    }

    private fun getContextConversations(): List<Conversation> {
        // Paying users get 3 past exchanges as context. Others get the remotely set free amount,
        // default 1.
        val ctx = if(BillingManager.getInstance().hasPurchases()) 3 else AdPrefs.instance().getInt("key_free_context", 1)
        // Takes the last ctx entries, or the whole list when it is shorter. For example, ctx 3
        // with 5 entries gives subList(2, 5), while ctx 3 with 2 entries gives both, and an empty
        // list gives an empty result.
        val list = if(conversations.isEmpty() || conversations.size < ctx)
            conversations.subList(0, conversations.size)
        else conversations.subList(conversations.size - ctx, conversations.size)
        // The copy is a new list, but it holds the same Conversation objects, so clearing answers
        // below also changes the entries kept in conversations.
        val ctxList = list.toList()
        // only the latest conversation in the context keeps its answer
        ctxList.forEachIndexed { index, conversation ->
            if(index < ctxList.size - 1)
                conversation.answer = ""
        }
        return ctxList
    }

    /**
     * Runs on the IO dispatcher inside viewModelScope, so the work stops if the ViewModel is
     * cleared. The caller gets control back before anything is written.
     */
    private fun saveHistory(content: String, type: Int, state: Int, create: Boolean, saveReady: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The pause is applied only when a question is first saved.
                if(create) delay(600)
                // With no session yet, a new one is inserted, titled with this content. The id
                // returned by insertSession becomes sessionId, and session is then replaced by the
                // stored row looked up by that id.
                val sessionId = session?.id ?: run {
                    val newSession = SessionInfo(title = content)
                    session = newSession
                    historyRepository.insertSession(newSession).apply {
                        session = historyRepository.findSessionById(this)
                    }
                }
                // Any type other than 1 is stored as a new message row.
                if(type != 1){
                    val message = ChatMessage(sessionId = sessionId, type = type, content = content, state = state)
                    historyRepository.insertMessage(message)
                }else{
                    session?.let {
                        it.title = content
                        historyRepository.updateSession(it)
                        Logger.log("update session id = $sessionId, first msg = $content")
                    }
                    currentRecord.value?.let {
                        it.content = content
                        it.sessionId = sessionId
                        it.type = type
                        it.state = state
                        historyRepository.insertMessage(it)
                    }
                }
                // Set only when a question is asked. It creates the empty type 1, state 0 record
                // that the later answer or error save fills in.
                if(saveReady){
                    viewModelScope.launch {
                        withContext(Dispatchers.IO) {
                            val sessionId = session?.id ?: run {
                                val newSession = SessionInfo(title = "")
                                session = newSession
                                historyRepository.insertSession(newSession).apply {
                                    session = historyRepository.findSessionById(this)
                                }
                            }
                            // The generated id is copied back onto the object so the later insert
                            // of this same record carries it.
                            val chat = ChatMessage(sessionId = sessionId, type = 1, state = 0).apply {
                                val id = historyRepository.insertMessage(this)
                                this.id = id
                            }
                            // postValue is used because this runs off the main thread.
                            currentRecord.postValue(chat)
                        }
                    }
                }
            }
        }
    }

    fun ask(query: String) {
        val data = RequestData()
        data.query = query
        data.conversation = getContextConversations()
        // Only paying users may pick a model from preferences. Everyone else is sent model 3.
        data.model = if(BillingManager.getInstance().hasPurchases()) PrefsHelper.instance().getInt("key_chat_model", 3)
        else 3
        currentQuestion = query

        val json = JsonUtils.toJson(data)
        Logger.log("request json = $json")

        val reqParam = RequestLogger.newParam().apply {
            sessionId = "$startTime"
            // The logged query has the context conversations appended as JSON only when there is
            // context.
            this.query = if(data.conversation.isEmpty()) query else
                query + JsonUtils.toJson(data.conversation)
        }
        val hasPurchase = BillingManager.getInstance().hasPurchases()
        val credits = PrefsHelper.instance().getInt("key_current_credits", AdPrefs.instance().getInt("key_default_credits", 20))

        // The event string is built from a second call to getContextConversations. By this point
        // the first call has already cleared every answer but the latest, so older entries add
        // empty ctx_answer values.
        val builder = StringBuilder(currentQuestion)
        getContextConversations().forEach {
            builder.append("&ctx_answer=").append(it.answer).append("&ctx_question=").append(it.question)
        }
        val ctxQuery = builder.toString()
        val tempRequest = QuestionRequest(hasPurchase, ctxQuery, credits)
        // EventBus.post is sent from a new main-thread scope, not viewModelScope, so it is not
        // cancelled with the ViewModel.
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.post(tempRequest)
        }

        // postValue lets ask be called from any thread. Observers see loading start and any
        // earlier answerReady signal reset.
        isLoading.postValue(true)
        answerReady.postValue(false)
        currentConversation = Conversation()
        currentConversation.question = query
        // Saves the question as type 0, state 1, with the delay, and asks for a placeholder answer
        // record to be created.
        saveHistory(query, 0, 1, true, true)

        val s = System.currentTimeMillis()
        val body = json.toRequestBody(jsonMediaType)
        val request = Request.Builder()
            .url("https://service.example/chat_new")
            .addHeader("Content-Type", "application/json")
            .post(body).build()
        // The callbacks run on an OkHttp thread, which is why every LiveData update below uses
        // postValue.
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                Logger.log("on ask failed = ${e.message}")
                isLoading.postValue(false)
                // On a network failure the localized error text goes into the placeholder as type
                // 1, state 2, and the event is tracked with code -1.
                saveHistory(application.getString(R.string.chat_return_error), 1, 2, false, false)
                val rtMills = System.currentTimeMillis() - s
                androidx.room.AnswerReport.track(-1, rtMills, false)
                reqParam.apply {
                    queryResul = "0"
                    errorMsg = e.message
                    answer = ""
                    queryWaitTime = DateUtils.elapsed(1000L, s).toString()
                }
                RequestLogger.report(reqParam)

                val message = e.message ?: "on ask failed"
                val hasPurchase = BillingManager.getInstance().hasPurchases()
                val credits = PrefsHelper.instance().getInt("key_current_credits", AdPrefs.instance().getInt("key_default_credits", 20))
                // The failure reason is cut to its first 200 characters before being sent to
                // Analytics.
                val reason = if(message.length > 200) message.subSequence(0, 200) else message
                val obj = JSONObject().apply {
                    // An empty mode marks a paying user, and "free" marks everyone else.
                    put("mode", if(hasPurchase) "" else "free")
                    put("quota", credits)
                    put("reason", reason)
                }
                Analytics.track("qa_failed", obj)
            }
            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body is treated as an empty string, which then fails in decryption
                    // or parsing and goes to the catch below.
                    val str = response.body?.string() ?: ""
                    try {
                        Logger.log("on ask success = $str")
                        // The reply is decrypted with apiKey and apiIv and then parsed as a
                        // ChatResponse. Any failure in either step goes to the catch.
                        val de = CipherUtil.decrypt(apiKey, apiIv, str)
                        Logger.log("on ask success d = $de")
                        val answer = JsonUtils.fromJson(ChatResponse::class.java, de)
                        reqParam.apply {
                            queryResul = "0"
                            errorMsg = "code=${answer.code},msg=${answer.message}"
                            queryWaitTime = DateUtils.elapsed(1000L, s).toString()
                        }
                        val hasPurchase = BillingManager.getInstance().hasPurchases()
                        val credits = PrefsHelper.instance().getInt("key_current_credits", AdPrefs.instance().getInt("key_default_credits", 20))
                        val tempRequest = AnswerResult(hasPurchase, answer.data.answer, credits)
                        CoroutineScope(Dispatchers.Main).launch {
                            EventBus.post(tempRequest)
                        }
                        val spend = System.currentTimeMillis() - s
                        androidx.room.AnswerReport.track(answer.code, spend, true)
                        // Only code 0 counts as success. The exchange joins the context list, the
                        // answer fills the placeholder, and it is spoken if auto-read is on. One
                        // credit is then spent (for example 20 becomes 19), and answerReady is
                        // posted true.
                        if (answer.code == 0) {
                            currentConversation.answer = answer.data.answer!!
                            conversations.add(currentConversation)
                            reqParam.queryResul = "1"
                            reqParam.answer = answer.data.answer
                            showMessage(answer.data.answer!!, 1, 1, false)
                            autoReadResult(answer.data.answer!!)
                            var credits = PrefsHelper.instance().getInt("key_current_credits", AdPrefs.instance().getInt("key_default_credits", 20))
                            credits --
                            PrefsHelper.instance().putInt(credits, "key_current_credits")
                            answerReady.postValue(true)
                        } else {
                            reqParam.answer = answer.data.answer
                            showMessage(application.getString(R.string.chat_return_error), 1, 2, false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showMessage(application.getString(R.string.chat_return_error), 1, 2, false)
                        // A decryption or parse failure is tracked with code -2, and the raw body
                        // is recorded as the error message.
                        run<Unit> {
                            val runtimeElapsed = System.currentTimeMillis() - s
                            androidx.room.AnswerReport.track(-2, runtimeElapsed, true)
                            reqParam.apply {
                                queryResul = "0"
                                errorMsg = "code=-1,msg=$str"
                                answer = ""
                                queryWaitTime = DateUtils.elapsed(1000L, s).toString()
                            }
                        }
                    }
                } finally {
                    // The finally block clears loading and sends the report on every response
                    // path, including the parse-failure path. onFailure does both itself, since it
                    // never reaches here.
                    isLoading.postValue(false)
                    RequestLogger.report(reqParam)
                }
            }
        })
    }
}

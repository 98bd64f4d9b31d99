/*
 * Handles the reply to one ask request sent through OkHttp, updating the view model's LiveData,
 * the chat history and the request log for each outcome. A network failure, a non-zero server code
 * and a body that cannot be decrypted or parsed each reset the UI and save the question as a
 * failed record (type 1, status 2). Only code 0 publishes the answer, fills the pending answer
 * record, reads it aloud, takes one credit and sets answerReady. It depends on state set earlier
 * on the view model: question from saveQuestion, apiKey and apiIv for decryption, and
 * currentRecord holding the pending answer message.
 */
package app.chat.task

import analytics.Analytics
import analytics.AnswerResult
import androidx.lifecycle.viewModelScope
import androidx.room.AnswerReport
import app.chat.task.ComplexChatViewModel.Companion.launchSaveHistory
import app.chat.task.ComplexChatViewModel.Companion.speakAnswer
import billing2.BillingManager
import com.ai.chat.bot.aichat.data.bean.ChatResponse
import com.helper.basic.ext.helper.PrefsHelper
import com.helper.basic.ext.report.self.param.RequestParam
import common.AdPrefs
import json.JsonUtils
import logging.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import requestlog.RequestLogger
import tracking.AnswerTrackCoroutine
import uistate.UiState
import util.CipherUtil
import java.io.IOException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AskCallback(
    private val viewModel: ComplexChatViewModel,
    private val startTime: Long,
    private val requestParam: RequestParam
) :
    Callback {
    /**
     * OkHttp calls this on a worker thread, so every LiveData update here uses postValue rather
     * than setting value.
     */
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        Logger.log("on ask failed = ${e.message}")
        viewModel.uiState.postValue(UiState())
        viewModel.loading.postValue(false)

        // The question is copied into a local now, so the save that runs 600 ms later uses the
        // text as it stood when the call failed.
        val question = viewModel.question
        viewModel.viewModelScope.launch {
            // A network failure saves the question with type 1 and status 2, after the 600 ms
            // delay.
            SaveHistoryCoroutine(true, viewModel, question, 1, 2, false).invoke()
        }

        // -1 marks a network failure here; onResponse reports -2 when decrypting or parsing fails
        // and the server code otherwise. The last argument is false only on this path.
        AnswerReport.track(-1, System.currentTimeMillis() - startTime, false)

        requestParam.setQueryResul("0")
        requestParam.setErrorMsg(e.message)
        requestParam.setAnswer("")
        // Elapsed time in whole seconds, kept non-negative by abs; for example 2,750 ms becomes
        // "2".
        requestParam.setQueryWaitTime((abs(System.currentTimeMillis() - startTime) / 1000).toString())
        RequestLogger.log(requestParam)

        val reason = e.message ?: "on ask failed"
        val purchased = BillingManager.getInstance().hasPurchases()
        // Quota is the stored current credits, falling back to the default-credits setting, which
        // itself falls back to 20 when neither key is stored.
        val defaultCredits = AdPrefs.getInstance().getInt("key_default_credits", 20)
        val quota = PrefsHelper.getInstance().getInt("key_current_credits", defaultCredits)
        // Keeps at most the first 200 characters, since the end index is exclusive: a
        // 350-character message keeps characters 0 to 199.
        val reasonShort = if (reason.length > 200) reason.subSequence(0, 200) else reason
        val props = JSONObject()
        props.put("mode", if (purchased) "pro" else "free")
        props.put("quota", quota)
        props.put("reason", reasonShort)
        Analytics.track("qa_failed", props)
    }

    override fun onResponse(
        call: Call,
        response: Response
    ) {
        // Read before the try so the catch can put the raw body in the error message; a missing
        // body becomes an empty string.
        val resStr = response.body?.string() ?: ""
        try {
            Logger.log("on ask success = $resStr")
            // Any exception from decrypting or from parsing the JSON goes to the catch below.
            val res = CipherUtil.decrypt(viewModel.apiKey, viewModel.apiIv, resStr)
            Logger.log("on ask success d = $res")
            val resEntity: ChatResponse = JsonUtils.fromJson(ChatResponse::class.java, res)
            // Query result starts as "0" and only the code 0 branch changes it to "1".
            requestParam.setQueryResul("0")
            requestParam.setErrorMsg("code=" + resEntity.code + ",msg=" + resEntity.message)
            requestParam.setQueryWaitTime((abs(System.currentTimeMillis() - startTime) / 1000).toString())

            val purchased = BillingManager.getInstance().hasPurchases()
            val defaultCredits = AdPrefs.getInstance().getInt("key_default_credits", 20)
            val quota = PrefsHelper.getInstance().getInt("key_current_credits", defaultCredits)
            val answer = resEntity.data.answer
            val answerResult = AnswerResult(purchased, answer, quota)
            // Runs in a new scope on the main dispatcher rather than viewModelScope, so clearing
            // the view model does not cancel it.
            CoroutineScope(Dispatchers.Main).launch {
                AnswerTrackCoroutine(answerResult).invoke()
            }

            AnswerReport.track(resEntity.code, System.currentTimeMillis() - startTime, true)
            when (resEntity.code) {
                0 -> {
                    // UiState(1, answer) marks a shown answer, while an empty UiState() elsewhere
                    // resets the screen.
                    viewModel.uiState.postValue(UiState(1, resEntity.data.answer))
                    viewModel.currentConversation.setAnswer(resEntity.data.answer)
                    // Answered turns collected here are what getContextMessages reads to build the
                    // next request's context.
                    viewModel.conversations.add(viewModel.currentConversation)

                    requestParam.setQueryResul("1")
                    requestParam.setAnswer(resEntity.data.answer)
                    // Type 1 fills the pending currentRecord rather than inserting a row, and this
                    // save runs without the 600 ms delay.
                    viewModel.launchSaveHistory(resEntity.data.answer, 1, 1, false)
                    viewModel.speakAnswer(resEntity.data.answer)
                    // Takes one credit from the same stored value used for quota, for example 20
                    // becomes 19.
                    val credits = PrefsHelper.getInstance()
                        .getInt("key_current_credits", AdPrefs.getInstance().getInt("key_default_credits", 20))
                    PrefsHelper.getInstance().putInt(credits - 1, "key_current_credits")
                    viewModel.answerReady.postValue(true)
                }

                else -> {
                    // A non-zero code still stores the server's answer in the request log, but
                    // query result stays "0" and the question is saved as failed.
                    viewModel.uiState.postValue(UiState())
                    requestParam.setAnswer(resEntity.data.answer)
                    viewModel.launchSaveHistory(viewModel.question, 1, 2, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A decrypt or parse failure is handled like a non-zero code, but it is reported as -2
            // and the raw body goes into the error message.
            viewModel.uiState.postValue(UiState())
            viewModel.launchSaveHistory(viewModel.question, 1, 2, false)
            AnswerReport.track(-2, System.currentTimeMillis() - startTime, true)

            requestParam.setQueryResul("0")
            requestParam.setErrorMsg("code=-1,res=" + resStr)
            requestParam.setAnswer("")
            requestParam.setQueryWaitTime((abs(System.currentTimeMillis() - startTime) / 1000).toString())
        } finally {
            // Runs on every path through onResponse, so loading always ends and the request is
            // logged once; onFailure logs its own request separately.
            viewModel.loading.postValue(false)
            RequestLogger.log(requestParam)
        }
    }
}

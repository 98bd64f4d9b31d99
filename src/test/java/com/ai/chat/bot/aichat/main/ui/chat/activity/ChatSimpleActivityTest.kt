/*
 * Drives the chat screen under Robolectric against StandInServer and checks answers, credit
 * spending, stored history, the send button, error handling, message actions, the interval enter
 * ad and opening a stored session. start builds the activity with a session id extra and waits
 * until the view model has an API key. ask types a question, taps send and waits on the pending
 * answer bubble. The viewModel and texts getters look up live state on every call, because each
 * start assigns a new activity. The tests expect a starting balance of 20 credits.
 */
package com.ai.chat.bot.aichat.main.ui.chat.activity

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdTests
import app.chat.task.ComplexChatViewModel
import chat.session.model.ChatMessage
import chat.session.model.SessionInfo
import com.ai.assistant.powerful.chat.bot.audience.nativeads.full.NativeIntAd
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.app.App
import com.helper.basic.ext.helper.PrefsHelper
import common.AdPrefs
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleUntil
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ChatSimpleActivityTest {
    /**
     * The cast only holds because App is the application class Robolectric creates for the
     * manifest.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * JUnit makes a new instance for every test, so each test gets its own server, and stop closes
     * it afterwards.
     */
    private val server = StandInServer()
    private lateinit var activity: ChatSimpleActivity
    /**
     * A getter, so each read asks the provider for the ComplexChatViewModel scoped to whichever
     * activity start built last.
     */
    private val viewModel get() = ViewModelProvider(activity)[ComplexChatViewModel::class.java]
    /**
     * Holds every adapter item's content in order, including the start tip, the questions and the
     * answers.
     */
    private val texts get() = activity.messageAdapter.data.map { it.content }

    @After
    fun stop() = server.close()

    private fun start(sessionId: Long = -1) {
        // The default of -1 opens a new session, while a stored session's id loads that session.
        val intent = Intent(app, ChatSimpleActivity::class.java).putExtra("key_session_id", sessionId)
        activity = Robolectric.buildActivity(ChatSimpleActivity::class.java, intent).setup().get()
        // Every test waits here, because sending before the view model holds an API key would race
        // start-up.
        idleUntil { viewModel.apiKey.isNotEmpty() }
    }

    // types and sends the question; gives the text that fills its pending bubble
    private fun ask(question: String): String {
        view<EditText>(R.id.et_input).setText(question)
        view<View>(R.id.btn_send).performClick()
        // The last item right after the click is the pending answer. The same object is filled in
        // later, so the reference is kept instead of reading last() again.
        val bubble = activity.messageAdapter.data.last()
        // Status 1 marks a finished message, the same test stored() applies. Waiting for loading
        // to end as well keeps the next ask from overlapping this one.
        idleUntil { bubble.status == 1 && viewModel.loadingState.value == false }
        return bubble.content!!
    }

    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    /**
     * The default of 20 matches the balance the tests expect before any spending.
     */
    private fun credits() = PrefsHelper.getInstance().getInt("key_current_credits", 20)

    /**
     * Blocks on the IO dispatcher for the first history emission. It then flattens the messages of
     * every session, keeps the finished ones and pairs type with content, where type 0 is a
     * question and 1 an answer.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { app.getRepository().historyFlow.first() }
        .flatMap { it.messages }.filter { it.status == 1 }.map { it.type to it.content }

    @Test
    fun questionsAreAnsweredWithContextSpendACreditEachAndAreStored() {
        start()
        // A new session shows only the start tip.
        assertEquals(listOf(activity.getString(R.string.chat_start_tips)), texts)
        assertEquals("Answer to \"Why rain?\"", ask("Why rain?"))
        assertEquals(19, credits())
        // Storing can trail the screen, so the check polls instead of asserting once.
        idleUntil { stored().containsAll(listOf(0 to "Why rain?", 1 to "Answer to \"Why rain?\"")) }
        // The second answer names the first question, which shows the earlier exchange was sent
        // along as context.
        assertEquals("Answer to \"And snow?\", following \"Why rain?\"", ask("And snow?"))
        assertEquals(18, credits())
        // The count is 5: the tip, two questions and two answers.
        assertEquals(5, texts.size)
    }

    @Test
    fun sendStaysDisabledForBlankInput() {
        start()
        val send = view<View>(R.id.btn_send)
        val input = view<EditText>(R.id.et_input)
        // An empty input starts with send disabled.
        assertFalse(send.isEnabled)
        ask("hi")
        assertEquals("", input.text.toString())
        assertFalse(send.isEnabled)
        // A disabled send button is also dimmed to half opacity.
        assertEquals(0.5f, send.alpha)
        input.setText("hi")
        assertTrue(send.isEnabled)
        input.setText("  ")
        assertFalse(send.isEnabled)
        // Input made only of spaces and newlines counts as blank.
        input.setText(" \n ")
        assertFalse(send.isEnabled)
    }

    @Test
    fun errorCodeUnreadableBodyAndNoServerShowTheErrorAndSpendNothing() {
        start()
        val error = activity.getString(R.string.chat_return_error)
        // The first failure is a correctly encrypted body that carries an error code.
        server.routes["/chat_new"] = { StandInServer.Reply(200, server.encrypt(server.answerJson(1, "busy", ""))) }
        assertEquals(error, ask("one"))
        // The second failure is a body that cannot be decrypted.
        server.routes["/chat_new"] = { StandInServer.Reply(200, "not encrypted") }
        assertEquals(error, ask("two"))
        // The third failure comes from closing the server, so the request cannot connect.
        server.close()
        assertEquals(error, ask("three"))
        // Failures are reported as analytics events whose message starts with qa_failed.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsSdk").any { it.msg.startsWith("qa_failed") })
        // None of the three failed asks spent a credit.
        assertEquals(20, credits())
    }

    @Test
    fun creditsTextAndColourFollowTheCount() {
        // The count is set before start so the first display reads 6.
        PrefsHelper.getInstance().putInt(6, "key_current_credits")
        start()
        val view = view<TextView>(R.id.tv_credits)
        fun shows(count: Int, colour: Int) {
            assertEquals(activity.getString(R.string.remaining_messages, count), view.text.toString())
            assertEquals(activity.getColor(colour), view.currentTextColor)
        }
        // The colour is checked only at these counts: 6 is green, 5 yellow and 2 red.
        shows(6, R.color.main_color_green)
        ask("one")
        shows(5, R.color.main_color_yellow)
        // Writing the preference does not update the view by itself; the refresh button rereads
        // it.
        PrefsHelper.getInstance().putInt(2, "key_current_credits")
        view<View>(R.id.btn_refresh).performClick()
        shows(2, R.color.main_color_red)
        view<View>(R.id.btn_credits).performClick()
        // The looper is idled so the credits dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!
        assertEquals(activity.getString(R.string.remaining_messages, 2), message.text.toString())
    }

    @Test
    fun messageTapsAndButtonsCopyShareReadAndDelete() {
        start()
        val answer = ask("Copy me")
        val list = view<RecyclerView>(R.id.recycler_view)
        // taps a button of the message, or with no id the message itself
        fun tap(position: Int, id: Int?) {
            // The list is given a size and laid out before every tap, so view holders exist for
            // the current adapter items, including after a deletion.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 1600)
            val item = list.findViewHolderForAdapterPosition(position)!!.itemView
            (if (id == null) item else item.findViewById<View>(id)!!).performClick()
        }
        // Position 0 is the start tip, 1 the question and 2 the answer.
        tap(1, R.id.btn_send_copy)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals("Copy me", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast())
        tap(2, R.id.btn_receive_share)
        // Share starts a chooser whose wrapped send intent carries the answer text.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(answer, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        tap(2, R.id.btn_receive_read)
        val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The init callback is fired by hand with SUCCESS, after which the screen speaks the
        // answer.
        speech.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(answer, speech.lastSpokenText)
        // Tapping the answer itself copies it, replacing the copied question.
        tap(2, null)
        assertEquals(answer, clipboard.primaryClip!!.getItemAt(0).text)
        tap(1, R.id.btn_send_delete)
        // Deleting the question leaves the tip and the answer.
        assertEquals(listOf(activity.getString(R.string.chat_start_tips), answer), texts)
    }

    @Test
    fun enterAdKeptLoadedShowsOnEveryIntervalOfAsksAndClosesBackToTheChat() {
        // Resets the ad state with the served ads config.
        AdTests.reset(File("stubs/server/ads_config.json").readText())
        AdPrefs.getInstance().putInt(2, "key_ads_interval")
        // With no think time the answers arrive at once, so the five asks run quickly.
        server.thinkMs = 0
        start()
        val shownOn = (1..5).filter { n ->
            ask("question $n")
            // Without a started activity, no ad followed this ask.
            val intent = shadowOf(activity).nextStartedActivity ?: return@filter false
            // The ad screen is built from the intent the chat started and then closed with its own
            // close button.
            val ad = Robolectric.buildActivity(NativeIntAd::class.java, intent).setup().get()
            ad.findViewById<View>(R.id.ad_native_close)!!.performClick()
            assertTrue(ad.isFinishing)
            true
        }
        // the third ask follows two answers; the fifth shows the ad loaded again after the first show
        assertEquals(listOf(3, 5), shownOn)
        // Closing the ad returns to the chat, which keeps running.
        assertFalse(activity.isFinishing)
        // Each of the two closes is logged once under AiChat.
        assertEquals(2, ShadowLog.getLogsForTag("AiChat").count { it.msg == "on enter ads closed" })
    }

    @Test
    fun storedSessionSeedsTheContextUpToTheHiddenColumnName() {
        val repository = app.getRepository()
        // Inserts a session and one finished question, keeping the new session's id for start.
        val id = runBlocking(Dispatchers.IO) {
            repository.dao.insertSession(SessionInfo(title = "earlier")).also {
                repository.saveMessage(ChatMessage(sessionId = it, type = 0, content = "Why rain?", status = 1))
            }
        }
        // The test captures whatever reaches this thread's uncaught handler during start-up and
        // restores the old handler in finally, so later tests are not affected.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        var error: Throwable? = null
        thread.setUncaughtExceptionHandler { _, e -> error = e }
        try {
            start(id)
            idleUntil { error != null }
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        // Walks the cause chain and passes if any frame of any cause is in getSessionWithMessages.
        assertTrue(generateSequence(error) { it.cause }.any { e -> e.stackTrace.any { it.methodName == "getSessionWithMessages" } })
        // After that failure no context was seeded and the list holds no items, not even the start
        // tip.
        assertTrue(viewModel.conversations.isEmpty())
        assertTrue(texts.isEmpty())
    }
}

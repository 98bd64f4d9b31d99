/*
 * Runs a single chat screen: it builds the view binding by hand from the inflated layout, lists
 * messages in a RecyclerView through ChatAdapter, and wires up input, sending, credits and ads. A
 * send adds the user bubble, may show an "enter" ad, posts the question with a short slice of
 * earlier conversations through the view model's OkHttp client with AskCallback, and then adds a
 * pending answer bubble. Results come back through the view model's LiveData: uiState fills the
 * answer bubble, loadingState gates the send button, and answerReadyState raises the stored ask
 * count that the next send reads to decide on the ad. The credit count comes from CreditsViewModel
 * and is refreshed on resume, after each answer and from the refresh button.
 */
package com.ai.chat.bot.aichat.main.ui.chat.activity

import adapter.ChatAdapter
import adcallback.ShowListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.chat.task.AskCallback
import app.chat.task.ComplexChatViewModel
import app.chat.task.ComplexChatViewModelFactory
import app.chat.task.initParser
import app.chat.task.loadSessionById
import app.ui.handlers.ChatCallbackHandler
import app.ui.handlers.ChatMessageHandler
import billing2.BillingManager
import chat.session.model.ChatMessage
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.app.App
import com.ai.chat.bot.aichat.base.BaseActivity
import com.ai.chat.bot.aichat.main.ui.chat.bean.Conversation
import com.ai.chat.bot.aichat.main.ui.chat.bean.RequestData
import com.flurry.android.FlurryAgent
import com.google.android.gms.internal.ads.UserLocale
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.helper.basic.ext.helper.PrefsHelper
import com.helper.basic.ext.helper.ViewLookup
import com.helper.basic.ext.report.self.param.RequestParam
import common.AdPrefs
import common.ServerUrl
import databinding.ActivityChatBinding
import dialog.CreditsDialog
import json.JsonUtils
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import util.KeyboardUtils
import viewmodel.CreditsViewModel

/**
 * Messages of type 0 are the user's and type 1 are answers; status 0 marks an answer still waiting
 * for its text.
 */
class ChatSimpleActivity : BaseActivity() {
    private val creditsViewModel by viewModels<CreditsViewModel>()
    /**
     * Its data list is changed in place, so every add or edit must be followed by the matching
     * notifyItem call or the list and the screen drift apart.
     */
    val messageAdapter = ChatAdapter(ArrayList())
    private lateinit var binding: ActivityChatBinding

    /**
     * The factory casts applicationContext to App, so the first access throws ClassCastException
     * if the application class is anything else.
     */
    private val chatViewModel by viewModels<ComplexChatViewModel> {
        ComplexChatViewModelFactory(
            applicationContext as App, (applicationContext as App).getRepository()
        )
    }

    /**
     * The binding must be assigned before any observer or listener touches it, and the session id
     * at the end decides between restoring a stored session and showing the welcome bubble.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent, and each required child is then looked up and
        // packed into ActivityChatBinding by hand.
        val view = layoutInflater.inflate(R.layout.activity_chat, null, false)
        // names the first view the layout lacks
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // A missing view throws at once, with its resource name, rather than failing later on a
        // null field.
        val bottomNativeLayout = ViewLookup.findChildViewById(R.id.bottom_native_layout, view) as FrameLayout?
            ?: throw missingView(R.id.bottom_native_layout)
        val btnBack = ViewLookup.findChildViewById(R.id.btn_back, view) as AppCompatImageView?
            ?: throw missingView(R.id.btn_back)
        val btnCredits = ViewLookup.findChildViewById(R.id.btn_credits, view) as ConstraintLayout?
            ?: throw missingView(R.id.btn_credits)
        val btnRefresh = ViewLookup.findChildViewById(R.id.btn_refresh, view) as AppCompatImageView?
            ?: throw missingView(R.id.btn_refresh)
        val btnSend = ViewLookup.findChildViewById(R.id.btn_send, view) as AppCompatImageView?
            ?: throw missingView(R.id.btn_send)
        ViewLookup.findChildViewById(R.id.chat_input_layout, view) as ConstraintLayout?
            ?: throw missingView(R.id.chat_input_layout)
        val etInput = ViewLookup.findChildViewById(R.id.et_input, view) as AppCompatEditText?
            ?: throw missingView(R.id.et_input)
        val recyclerView = ViewLookup.findChildViewById(R.id.recycler_view, view) as RecyclerView?
            ?: throw missingView(R.id.recycler_view)
        ViewLookup.findChildViewById(R.id.toolbar_layout, view) as ConstraintLayout?
            ?: throw missingView(R.id.toolbar_layout)
        val topNativeLayout = ViewLookup.findChildViewById(R.id.top_native_layout, view) as FrameLayout?
            ?: throw missingView(R.id.top_native_layout)
        val tvCredits = ViewLookup.findChildViewById(R.id.tv_credits, view) as AppCompatTextView?
            ?: throw missingView(R.id.tv_credits)
        ViewLookup.findChildViewById(R.id.tv_title, view) as AppCompatTextView?
            ?: throw missingView(R.id.tv_title)
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        binding = ActivityChatBinding(
            root, bottomNativeLayout, btnBack, btnCredits, btnRefresh,
            btnSend, etInput, recyclerView, topNativeLayout, tvCredits
        )
        setContentView(root)
        // LinkedHashMap keeps the keys in the order they are put.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["lang"] = UserLocale.language()
        params["timezone"] = UserLocale.timeZone()
        params["country"] = UserLocale.country()
        FlurryAgent.logEvent("page_chat_simple", params)
        binding.btnBack.setOnClickListener {
            finish()
        }
        // Results that arrive while the list is empty are dropped; a code of 1 means success, and
        // any other code shows the error string instead.
        chatViewModel.uiState.observe(this) { result ->
            if (messageAdapter.itemCount > 0) {
                val item = messageAdapter.getItem(messageAdapter.itemCount - 1)

                val text = if (result.code == 1) {
                    result.content
                } else {
                    getString(R.string.chat_return_error)
                }
                // fill the pending answer bubble, else append a new one
                if (item.type == 1 && item.status == 0) {
                    item.status = 1
                    item.content = text
                    messageAdapter.notifyItemChanged(messageAdapter.itemCount - 1)
                } else {
                    val model = ChatMessage(type = 1, content = text, status = 1)
                    messageAdapter.data.add(model)
                    messageAdapter.notifyItemInserted(messageAdapter.itemCount - 1)
                }
                binding.recyclerView.scrollToPosition(messageAdapter.itemCount - 1)
            }
        }
        chatViewModel.loadingState.observe(this) {
            // Send is enabled only when no request is running and the trimmed input is not blank;
            // otherwise it is drawn at half alpha.
            binding.btnSend.isEnabled = !it && binding.etInput.text.toString().trim().isNotEmpty()
            binding.btnSend.alpha = if (binding.btnSend.isEnabled) 1f else 0.5f
        }
        // Send and Done are consumed here without sending; messages go out only through btnSend.
        binding.etInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE
            ) {
                true
            } else {
                false
            }
        }
        chatViewModel.answerReadyState.observe(this) {
            // Each true counts one answered ask: credits are refreshed and key_ask_count goes up
            // by one, so a stored 3 becomes 4.
            if (it == true) {
                creditsViewModel.refreshRemainingCount()
                val askTimes = PrefsHelper.getInstance().getInt("key_ask_count", 0) + 1
                PrefsHelper.getInstance().putInt(askTimes, "key_ask_count")
            }
        }
        // The parser is set up in the view model's scope, so the work is tied to the view model's
        // lifetime and not to this activity.
        chatViewModel.viewModelScope.launch { chatViewModel.initParser() }
        binding.btnSend.setOnClickListener {
            sendMessage(binding.etInput.text.toString().trim())
        }
        // Send starts disabled until the input holds non-blank text.
        binding.btnSend.isEnabled = false
        binding.btnSend.alpha = 0.5f
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // While a request is running, typing does not re-enable send; the loadingState
                // observer rechecks the input once loading ends.
                if (chatViewModel.loadingState.value != true) {
                    binding.btnSend.isEnabled = s.toString().trim().isNotEmpty()
                    if (binding.btnSend.isEnabled) {
                        binding.btnSend.alpha = 1f
                    } else {
                        binding.btnSend.alpha = 0.5f
                    }
                }
            }
        })
        val startTips = intent.getStringExtra("key_start_tips")
        startTips?.run {
            // The listener is already registered, so prefilled text enables send at once.
            binding.etInput.setText(this)
        }
        val linearLayoutManager = LinearLayoutManager(this)
        // Anchors short chats to the bottom, next to the input field.
        linearLayoutManager.stackFromEnd = true
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = messageAdapter
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.btnRefresh.setOnClickListener {
            creditsViewModel.refreshRemainingCount()
        }
        messageAdapter.addChildClickViewIds(
            R.id.btn_send_copy, R.id.btn_send_share, R.id.btn_receive_delete,
            R.id.btn_receive_copy, R.id.btn_receive_share, R.id.btn_send_delete
        )
        // Child clicks on the copy, share and delete buttons of both bubble kinds go to
        // ChatMessageHandler, and clicks on a whole item go to ChatCallbackHandler; both get this
        // activity.
        messageAdapter.setOnItemChildClickListener(ChatMessageHandler(this))
        messageAdapter.setOnItemClickListener(ChatCallbackHandler(this))
        creditsViewModel.remainingCount.observe(this) {
            // Thresholds: 6 or more is green, 3 to 5 is yellow, and 2 or less is red.
            if (it > 5) {
                binding.tvCredits.setTextColor(
                    ContextCompat.getColor(
                        this@ChatSimpleActivity, R.color.main_color_green
                    )
                )
            } else if (it > 2) {
                binding.tvCredits.setTextColor(
                    ContextCompat.getColor(
                        this@ChatSimpleActivity, R.color.main_color_yellow
                    )
                )
            } else {
                binding.tvCredits.setTextColor(
                    ContextCompat.getColor(
                        this@ChatSimpleActivity, R.color.main_color_red
                    )
                )
            }
            binding.tvCredits.text = getString(R.string.remaining_messages, it)
        }
        binding.btnCredits.setOnClickListener {
            showCreditsDialog()
        }
        // Buyers get no credits button; the refresh button is hidden in both cases.
        if (BillingManager.getInstance().hasPurchases()) {
            binding.btnCredits.visibility = View.GONE
            binding.btnRefresh.visibility = View.GONE
        } else {
            binding.btnCredits.visibility = View.VISIBLE
            binding.btnRefresh.visibility = View.GONE
        }
        // Posted so the keyboard is requested once the field is attached and laid out.
        binding.etInput.post {
            KeyboardUtils.showKeyboard(binding.etInput)
        }
        // -1 means no stored session; any id of 0 or more loads that session instead of the
        // welcome bubble.
        val sessionId = intent.getLongExtra("key_session_id", -1L)
        if (sessionId > -1L) {
            chatViewModel.viewModelScope.launch { chatViewModel.loadSessionById(sessionId) }
        } else {
            if (messageAdapter.data.isEmpty()) {
                val model = ChatMessage(
                    type = 1, content = getString(R.string.chat_start_tips), status = 1
                )
                messageAdapter.data.add(model)
                messageAdapter.notifyItemInserted(messageAdapter.itemCount - 1)
            }
        }
    }

    /**
     * Refreshes the credit count each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        creditsViewModel.refreshRemainingCount()
    }

    /**
     * Keyboard errors are printed and ignored, so the dialog still opens.
     */
    fun showCreditsDialog() {
        try {
            KeyboardUtils.hideKeyboard(binding.etInput)
        } catch (err: Exception) {
            err.printStackTrace()
        }
        CreditsDialog.show(supportFragmentManager)
    }

    /**
     * The order matters: the user bubble, the cleared input, the ad check, building and enqueuing
     * the request, and last the pending answer bubble that the uiState observer fills.
     */
    fun sendMessage(msg: String) {
        messageAdapter.data.add(ChatMessage(type = 0, content = msg, status = 1))
        messageAdapter.notifyItemInserted(messageAdapter.itemCount - 1)
        // Clearing the text fires afterTextChanged with blank input, which disables send even
        // before loading is set.
        binding.etInput.setText(null)
        // check enter ad
        val askTimes = PrefsHelper.getInstance().getInt("key_ask_count", 0)
        val interval = AdPrefs.getInstance().getInt("key_ads_interval", 2)
        if (askTimes > 0 && askTimes % interval == 0) {
            // The ad is shown without waiting; the request below goes out whether or not the ad
            // appears.
            AdManager.getInstance().showAd(this, "enter", false,
                    object : ShowListener {
                        override fun onAdShown() {
                            // setAdShowing is set to true on show and back to false on failure or
                            // close.
                            setAdShowing(true)
                            Logger.log("on enter show success")
                        }

                        override fun onShowFailed(errorCode: String) {
                            setAdShowing(false)
                            Logger.log("on enter show failed, code = $errorCode")
                        }

                        override fun onAdClicked() {
                            Logger.log("on enter ads clicked")
                        }

                        override fun onAdClosed() {
                            setAdShowing(false)
                            Logger.log("on enter ads closed")
                        }
                    }
                )
        }
        val data = RequestData()
        data.query = msg
        // Buyers send the last 3 conversations, others the stored count, which defaults to 1.
        val contextSize = if (BillingManager.getInstance().hasPurchases()) {
            3
        } else {
            AdPrefs.getInstance().getInt("key_free_context", 1)
        }
        val history = chatViewModel.conversations
        // With 5 conversations and a size of 3, this takes indices 2 to 4; with 2 conversations
        // and a size of 3, it takes both from 0. A size of 0 gives an empty list.
        val list = history.subList(
            if (history.isNotEmpty() && history.size >= contextSize) history.size - contextSize else 0,
            history.size
        ).toList()
        // only the newest conversation keeps its answer
        list.forEachIndexed { index, conversation ->
            if (index < list.size - 1) {
                conversation.answer = ""
            }
        }
        data.conversation = list
        val json = JsonUtils.toJson(data)
        Logger.log("request json = $json")
        val param = RequestParam()
        // The view model's start time serves as the session id for this report.
        param.sessionId = chatViewModel.startTime.toString()
        // With no context the query is the bare message; otherwise the context JSON is appended
        // after "||".
        param.query = if (data.conversation.isEmpty()) {
            msg
        } else {
            msg + "||" + JsonUtils.toJson(data.conversation)
        }
        // Setting loading disables the send button through the observer. answerReady is reset to
        // false so that the next true counts as one new ask.
        chatViewModel.loading.value = true
        chatViewModel.answerReady.value = false
        // The question is recorded and saved before the request goes out.
        chatViewModel.currentConversation = Conversation().apply { question = msg }
        chatViewModel.viewModelScope.launch { chatViewModel.saveQuestion(msg) }
        // Taken just before enqueuing and passed to AskCallback, which measures from it.
        val startTime = System.currentTimeMillis()
        val body = json.toRequestBody(chatViewModel.jsonMediaType)
        val request = Request.Builder()
            .url(ServerUrl.of("https://backend.example/chat_new"))
            .addHeader("Content-Type", "application/json")
            .method("POST", body)
            .build()
        // The Firebase Performance wrapper enqueues the call on OkHttp's dispatcher, so this
        // method returns at once and AskCallback runs later.
        FirebasePerfOkHttpClient.enqueue(
            chatViewModel.httpClient.newCall(request), AskCallback(chatViewModel, startTime, param)
        )
        // Pending answer bubble (type 1, status 0) that the result observer fills in place.
        // LiveData observers run on the main thread, so any result is delivered after this method
        // returns and finds the bubble already added.
        val model = ChatMessage(type = 1, content = msg, status = 0)
        messageAdapter.data.add(model)
        messageAdapter.notifyItemInserted(messageAdapter.itemCount - 1)
        // Keeps the newest bubble in view.
        binding.recyclerView.scrollToPosition(messageAdapter.itemCount - 1)
    }
}

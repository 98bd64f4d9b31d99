/*
 * Routes chat-message button taps to copy, delete, read-aloud and share actions. It also adapts
 * host to four other callbacks, each of which casts host to one type and forwards the call. The
 * click path resolves the message by position from the activity's messageAdapter, then branches on
 * the tapped view id. Ids outside the eight listed fall through with no action. onSuccess starts a
 * sync only when an enable value read under lock is true, the task's queue is non-empty and no
 * sync is flagged as running.
 */
package app.ui.handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.main.ui.chat.activity.ChatSimpleActivity
import com.ai.chat.bot.aichat.pdf.PdfGenerator
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.my.target.o2_2
import com.my.target.x6_2
import app.validation.SyncTask
import com.chad.library.adapter.base.BaseQuickAdapter
import analytics.Analytics
import functions.ValueConsumer
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import speech.SpeechPlayer
import util.ListenerGroup
import player.Player
import player.PlayerEvents

/**
 * Shared callback object whose behaviour depends on the type of [host]:
 * message child-click actions in ChatSimpleActivity, topic sync start,
 * toggle forwarding, PDF error forwarding and playback-suppression events.
 */
class ChatMessageHandler(private val host: Any) :
    OnItemChildClickListener,
    OnSuccessListener<SyncTask>,
    o2_2.b_2,
    ValueConsumer<Throwable>,
    ListenerGroup.Callback<PlayerEvents.Listener> {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only valid when host is a ChatSimpleActivity; any other host throws here.
        val activity = host as ChatSimpleActivity
        val messageAdapter = activity.messageAdapter
        // The adapter parameter is unused. The item comes from the activity's own adapter, so
        // position must match that list.
        val data = messageAdapter.getItem(position)
        when (view.id) {
            // Receive and send variants of each button share one branch, so both sides of the
            // conversation behave alike.
            R.id.btn_receive_copy, R.id.btn_send_copy -> {
                // Copy
                val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clip.setPrimaryClip(ClipData.newPlainText(data.content, data.content))
                androidx.activity.AppHelpers.showShortToast(R.string.copy_success, activity)
                Analytics.logEvent("message_copy")
            }

            // removeAt shifts every later row up by one position, so any position captured before
            // this call for a later row no longer points at the same message.
            R.id.btn_receive_delete, R.id.btn_send_delete -> {
                // Delete
                messageAdapter.removeAt(position)
                Analytics.logEvent("message_delete")
            }

            // The read button acts as a toggle. A tap while anything is being spoken stops speech
            // instead of starting this message, and null content is spoken as an empty string.
            R.id.btn_receive_read, R.id.btn_send_read -> {
                // Read
                if (SpeechPlayer.getInstance().isSpeaking()) {
                    SpeechPlayer.getInstance().stop()
                } else {
                    SpeechPlayer.getInstance().speak(data.content.orEmpty())
                }
                Analytics.logEvent("message_read")
            }

            R.id.btn_receive_share, R.id.btn_send_share -> {
                // Share
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, data.content)
                intent.type = "text/plain"
                // Wrapping the send intent in a chooser shows an app picker titled with
                // share_send_to on every share.
                activity.startActivity(
                    Intent.createChooser(intent, activity.resources.getText(R.string.share_send_to))
                )
                Analytics.logEvent("message_forward")
            }
        }
    }

    override fun onSuccess(result: SyncTask) {
        val messaging = host as FirebaseMessaging
        // The enable value is computed while holding the monitor of messaging.g. a() is called
        // first, then c is used when it is non-null, otherwise the result of messaging.a.j().
        val autoInit = messaging.g
        val enabled = synchronized(autoInit) {
            autoInit.a()
            autoInit.c ?: messaging.a.j()
        }
        // peek only inspects the head of the queue, so nothing is removed. An empty queue or a
        // false enable value skips syncing.
        if (enabled && result.queue.peek() != null) {
            // isSyncing is read under the task's own lock, and startSync is called only when that
            // flag is false.
            val syncing = synchronized(result) {
                result.isSyncing
            }
            if (!syncing) {
                result.startSync(0L)
            }
        }
    }

    override fun a(value: Boolean) {
        // Forwards to the static x6_2.b with host as its first argument.
        x6_2.b(host as x6_2, value)
    }

    /**
     * A null Throwable is passed to handleError unchanged.
     */
    override fun accept(value: Throwable?) {
        (host as PdfGenerator.ErrorHandler).handleError(value)
    }

    override fun invoke(listener: PlayerEvents.Listener) {
        val player = host as Player
        // Reports the player's current playbackSuppressionReason to the listener at call time.
        listener.onPlaybackSuppressionReasonChanged(player.playbackSuppressionReason)
    }
}

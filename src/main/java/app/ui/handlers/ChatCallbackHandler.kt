/*
 * Adapts one host object to six unrelated callback interfaces. Each callback casts host to the
 * single type it needs and forwards the call. The class keeps no state beyond host. Any callback
 * whose cast does not fit the host's runtime type throws ClassCastException, so each instance
 * should only be registered where its host type matches.
 */
package app.ui.handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
import androidx.activity.result.ActivityResultCallback
import com.ai.chat.bot.aichat.R
import com.ai.chat.bot.aichat.main.ui.chat.activity.ChatSimpleActivity
import com.ai.chat.bot.aichat.start.StartActivity
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.search.SearchBar
import com.my.target.xa_2
import com.my.target.za_2
import com.google.firebase.remoteconfig.internal.b_2
import com.chad.library.adapter.base.BaseQuickAdapter
import analytics.Analytics
import com.chad.library.adapter.base.listener.OnItemClickListener
import util.ListenerGroup
import player.Player
import player.PlayerEvents

/**
 * Shared callback object whose behaviour depends on the type of [host]:
 * message copy on item click, toggle forwarding, is-playing events,
 * start-screen activity results, touch exploration changes and fetch
 * continuation.
 */
class ChatCallbackHandler(private val host: Any) :
    TouchExplorationStateChangeListener,
    za_2.a_2,
    OnItemClickListener,
    ActivityResultCallback<Boolean>,
    ListenerGroup.Callback<PlayerEvents.Listener>,
    SuccessContinuation<Any?, b_2.a_2> {

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val activity = host as ChatSimpleActivity
        // The adapter parameter is ignored. The item is looked up on the activity's
        // messageAdapter, so position must index that adapter's list.
        val data = activity.messageAdapter.getItem(position)
        val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The message content serves as both the clip label and the clip text.
        clip.setPrimaryClip(
            ClipData.newPlainText(
                data.content,
                data.content
            )
        )
        androidx.activity.AppHelpers.showShortToast(R.string.copy_success, activity)
        // The analytics event uses the same name as the copy button in ChatMessageHandler, so both
        // copy paths are counted together.
        Analytics.logEvent("message_copy")
    }

    /**
     * Passes the boolean to the host's a unchanged.
     */
    override fun a(value: Boolean) {
        (host as xa_2).a(value)
    }

    override fun invoke(listener: PlayerEvents.Listener) {
        val player = host as Player
        // Reads isPlaying at call time, so each listener receives the player state as of its own
        // invocation.
        listener.onIsPlayingChanged(player.isPlaying())
    }

    /**
     * The result is ignored: continueLaunch runs whether the activity returned true or false.
     */
    override fun onActivityResult(result: Boolean) {
        (host as StartActivity).continueLaunch()
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        (host as SearchBar).setFocusableInTouchMode(enabled)
    }

    override fun then(result: Any?): Task<b_2.a_2> {
        // Ignores the preceding result and returns an already-completed task holding host itself.
        return Tasks.forResult(host as b_2.a_2)
    }
}

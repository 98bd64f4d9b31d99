/*
 * Copies the analytics device id to the clipboard under the label user_id, then shows the
 * copy_success toast.
 */
package listeners

import analytics.Analytics
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.activity.AppHelpers
import com.ai.chat.bot.aichat.R

// The about screen's copy button: copies the user id (the one tv_user_id shows) and says so.
// kind as in UpgradeBackClickListener.
class CopyClickListener(private val host: Activity, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // If the sdk or its deviceId is absent, the clip holds an empty string instead of failing.
        clipboard.setPrimaryClip(ClipData.newPlainText("user_id", Analytics.sdk?.deviceId ?: ""))
        AppHelpers.showShortToast(R.string.copy_success, host)
    }
}

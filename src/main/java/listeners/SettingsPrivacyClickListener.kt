/*
 * Opens the privacy_url string in an app that handles ACTION_VIEW; if none exists, startActivity
 * throws ActivityNotFoundException.
 */
package listeners

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.ai.chat.bot.aichat.R

// The settings screen's privacy button (btn_privacy): opens the privacy page.
class SettingsPrivacyClickListener(private val host: Activity, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) =
        host.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(host.getString(R.string.privacy_url))))
}

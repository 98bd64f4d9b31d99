/*
 * Starts AboutActivity on top of the host; settings stays open, so back returns to it.
 */
package listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ai.chat.bot.aichat.settings.AboutActivity

// The settings screen's about button (btn_about): opens the about screen.
class SettingsAboutClickListener(private val host: Activity, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = host.startActivity(Intent(host, AboutActivity::class.java))
}

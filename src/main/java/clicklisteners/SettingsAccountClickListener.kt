/*
 * Each click starts RestoreActivity from the host activity with an explicit intent, without
 * finishing the host.
 */
package clicklisteners

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ai.chat.bot.aichat.restore.RestoreActivity

// The settings screen's account button: opens the subscription restore screen.
class SettingsAccountClickListener(private val host: Activity, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = host.startActivity(Intent(host, RestoreActivity::class.java))
}

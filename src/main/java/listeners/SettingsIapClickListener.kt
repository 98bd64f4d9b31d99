/*
 * Starts UpgradeActivity over the host with an explicit intent and no extras, leaving settings on
 * the back stack.
 */
package listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ai.chat.bot.aichat.iap.UpgradeActivity

// The settings screen's upgrade button (btn_settings_iap): opens the upgrade screen.
class SettingsIapClickListener(private val host: Activity, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = host.startActivity(Intent(host, UpgradeActivity::class.java))
}

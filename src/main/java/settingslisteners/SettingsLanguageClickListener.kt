/*
 * Starts LanguageActivity from the host activity on every click; the clicked view is ignored, so
 * one listener can serve any button.
 */
package settingslisteners

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ai.chat.bot.aichat.settings.language.LanguageActivity

// The settings screen's language button (btn_language): opens the language list.
class SettingsLanguageClickListener(private val host: Activity) : View.OnClickListener {
    override fun onClick(v: View) = host.startActivity(Intent(host, LanguageActivity::class.java))
}

/*
 * Builds a mailto intent from string resources and starts it from the host activity.
 */
package viewlisteners

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.ai.chat.bot.aichat.R

// The settings screen's feedback buttons: starts an e-mail to the feedback
// address; kind 1 is btn_feedback, kind 2 btn_vip_feedback (a subscriber's feedback).
class SettingsFeedbackClickListener(private val host: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // ACTION_SENDTO with a mailto URI limits the choice to e-mail apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + host.getString(R.string.feedback_email)))
        // Any kind other than 2, not only 1, gets the ordinary subject.
        val subject = if (kind == 2) R.string.vip_feedback_subject else R.string.feedback_subject
        intent.putExtra(Intent.EXTRA_SUBJECT, host.getString(subject))
        host.startActivity(intent)
    }
}

/*
 * Each click calls share with the view's context, which sends a plain-text ACTION_SEND intent
 * carrying share_app_text formatted with the package name, wrapped in a chooser titled
 * share_send_to. share can also be called directly with any context.
 */
package aidetail

import android.content.Context
import android.content.Intent
import android.view.View
import com.ai.chat.bot.aichat.R

// A share button: shares the app (a text with its store page) through the system chooser.
class ShareClickListener : View.OnClickListener {
    override fun onClick(v: View) = share(v.context)

    companion object {
        @JvmStatic
        fun share(context: Context) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.packageName))
            intent.type = "text/plain"
            context.startActivity(Intent.createChooser(intent, context.resources.getText(R.string.share_send_to)))
        }
    }
}

/*
 * Passes the host activity to ShareClickListener.share on each click, whatever view was clicked.
 */
package settingslisteners

import aidetail.ShareClickListener
import android.app.Activity
import android.view.View

// The settings screen's share button (a click): shares the app.
class SettingsShareClickListener(private val host: Activity) : View.OnClickListener {
    override fun onClick(v: View) = ShareClickListener.share(host)
}

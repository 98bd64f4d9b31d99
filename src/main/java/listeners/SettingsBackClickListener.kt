/*
 * Each click finishes the host activity; the clicked view is ignored.
 */
package listeners

import android.app.Activity
import android.view.View

// The settings screen's back button: closes the screen (kind as in UpgradeBackClickListener).
class SettingsBackClickListener(private val host: Activity, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = host.finish()
}

/*
 * Finishes the host activity on any click, which closes the about screen it is set on.
 */
package actions

import android.app.Activity
import android.view.View

// The about screen's back button: closes the screen (kind as in listeners.UpgradeBackClickListener).
class AboutBackClickListener(private val host: Activity, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = host.finish()
}

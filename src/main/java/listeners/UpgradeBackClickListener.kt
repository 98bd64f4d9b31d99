/*
 * Each click finishes the host; neither the clicked view nor kind affects what happens.
 */
package listeners

import android.app.Activity
import android.view.View

// UpgradeActivity's back button: closes the screen. kind is the callers' action selector; this
// class has one action.
class UpgradeBackClickListener(private val host: Activity, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = host.finish()
}

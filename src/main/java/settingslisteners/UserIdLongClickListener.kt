/*
 * Runs a CopyClickListener built with the host activity and argument 1 whenever a long press
 * arrives.
 */
package settingslisteners

import android.app.Activity
import android.view.View
import listeners.CopyClickListener

// The long press on the about screen's user id label (tv_check_env): copies the user id, as the
// copy button does.
class UserIdLongClickListener(private val host: Activity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        CopyClickListener(host, 1).onClick(v)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}

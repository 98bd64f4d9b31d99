/*
 * Finishes the host activity on every click; the constructor takes kind before the activity, the
 * reverse of AboutBackClickListener.
 */
package aidetail

import android.app.Activity
import android.view.View

// The back button of the AI detail and task screens: closes the screen. kind (first here) is the
// callers' action selector; this class has one action.
class BackClickListener(kind: Int, private val host: Activity) : View.OnClickListener {
    override fun onClick(v: View) = host.finish()
}

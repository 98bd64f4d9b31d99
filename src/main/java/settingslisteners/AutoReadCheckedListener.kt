/*
 * Saves each switch change to key_auto_read_result in user_prefs with apply, so the write does not
 * block the UI thread.
 */
package settingslisteners

import android.widget.CompoundButton
import com.helper.basic.ext.helper.PrefsHelper

// The auto-read switch: stores whether answers are read aloud.
class AutoReadCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        PrefsHelper.getInstance().putBoolean("key_auto_read_result", isChecked, false)
}

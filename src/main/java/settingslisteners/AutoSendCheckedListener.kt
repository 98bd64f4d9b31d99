/*
 * Saves the switch's checked state under key_auto_send_result on every change, through
 * PrefsHelper's shared instance.
 */
package settingslisteners

import android.widget.CompoundButton
import com.helper.basic.ext.helper.PrefsHelper

// The auto-send switch: stores whether voice input is sent at once.
class AutoSendCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        PrefsHelper.getInstance().putBoolean("key_auto_send_result", isChecked, false)
}

/*
 * Dialog reading the remaining count from the activity-scoped CreditsViewModel, so it shares that
 * state with its host activity.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.ai.chat.bot.aichat.R
import viewmodel.CreditsViewModel

/** Shows the messages the user has left. */
class CreditsDialog : DialogFragment() {
    private val credits by activityViewModels<CreditsViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The message is fixed when the dialog is built; later changes to remainingCount do not
        // update it.
        credits.refreshRemainingCount()
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.remaining_messages, credits.remainingCount.value))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        @JvmStatic
        fun show(manager: FragmentManager) {
            // Shown under the tag credits, so the fragment manager can find it by that tag.
            CreditsDialog().show(manager, "credits")
        }
    }
}

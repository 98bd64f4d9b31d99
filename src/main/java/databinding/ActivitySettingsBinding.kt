package databinding

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

// The views of activity_settings that SettingsActivity uses, in the order of their ids.
class ActivitySettingsBinding(
    val root: ConstraintLayout,
    val btnAbout: AppCompatTextView,
    val btnAccount: AppCompatTextView,
    val btnBack: AppCompatImageView,
    val btnFeedback: AppCompatTextView,
    val btnLanguage: AppCompatTextView,
    val btnPrivacy: AppCompatTextView,
    val btnSettingsIap: AppCompatButton,
    val btnShare: AppCompatTextView,
    val btnVipFeedback: AppCompatTextView,
    val switchAutoRead: SwitchCompat,
    val switchAutoSend: SwitchCompat,
    val upgradeLayout: ConstraintLayout
)

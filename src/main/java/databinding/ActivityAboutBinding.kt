package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

// The views of activity_about that AboutActivity uses.
class ActivityAboutBinding(
    val root: ConstraintLayout,
    val btnBack: AppCompatImageView,
    val btnCopy: AppCompatTextView,
    val tvAppVersion: AppCompatTextView,
    val tvCheckEnv: AppCompatTextView,
    val tvUserId: AppCompatTextView
)

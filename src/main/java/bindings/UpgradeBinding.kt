package bindings

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

// The views of activity_upgrade.
class UpgradeBinding(val root: ConstraintLayout, val btnBack: AppCompatImageView)

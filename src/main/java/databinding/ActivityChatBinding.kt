package databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** The views of layout activity_chat that the chat screen keeps. */
class ActivityChatBinding(
    val root: ConstraintLayout,
    val bottomNativeLayout: FrameLayout,
    val btnBack: AppCompatImageView,
    val btnCredits: ConstraintLayout,
    val btnRefresh: AppCompatImageView,
    val btnSend: AppCompatImageView,
    val etInput: AppCompatEditText,
    val recyclerView: RecyclerView,
    val topNativeLayout: FrameLayout,
    val tvCredits: AppCompatTextView
)

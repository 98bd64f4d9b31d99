/*
 * Binding for the AI detail layout: the layout is inflated without a parent, and each required
 * view is looked up beneath its root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ai.chat.bot.aichat.R
import com.helper.basic.ext.helper.ViewLookup

// The views of activity_ai_detail (the AI detail and task screens).
class ActivityAiDetailBinding(
    val root: ConstraintLayout,
    val btnBack: AppCompatImageView,
    val btnShare: AppCompatTextView,
    val tvTitle: AppCompatTextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAiDetailBinding {
            val view = inflater.inflate(R.layout.activity_ai_detail, null, false)
            // Any missing id throws with its resource name, so a layout without btn_back,
            // btn_share or tv_title fails at inflate rather than later.
            fun <T : View> find(id: Int): T = ViewLookup.findChildViewById(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The cast requires the layout's top view to be a ConstraintLayout.
            return ActivityAiDetailBinding(view as ConstraintLayout, find(R.id.btn_back), find(R.id.btn_share), find(R.id.tv_title))
        }
    }
}

package app.ui.handlers

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * Maps a View to the sequence of its children, or null when it is not a
 * [ViewGroup].
 */
object ViewGroupMapper : (View) -> Sequence<View>? {
    /**
     * A non-group view gives null, not an empty sequence.
     */
    override fun invoke(v: View) = (v as? ViewGroup)?.children
}

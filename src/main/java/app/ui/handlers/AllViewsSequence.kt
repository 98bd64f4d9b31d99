package app.ui.handlers

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * Depth-first traversal of a View tree: yields the view itself, then every
 * descendant when it is a [ViewGroup].
 *
 * Usage:
 *   container.allViews().filter { it is Button }.forEach { … }
 */
fun View.allViews(): Sequence<View> = sequence {
    // The root is yielded before its children, so a leaf view yields only itself.
    yield(this@allViews)
    if (this@allViews is ViewGroup) {
        // Subtrees are walked lazily, only as far as the consumer pulls.
        yieldAll(this@allViews.children.flatMap { it.allViews() })
    }
}
